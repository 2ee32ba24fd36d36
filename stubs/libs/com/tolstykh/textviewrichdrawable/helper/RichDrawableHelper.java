// Stand-in for textview-rich-drawable (com.tolstykh.textviewrichdrawable), which no registry here serves:
// only the members this app calls. It reads no attributes: drawables keep their intrinsic size.
package com.tolstykh.textviewrichdrawable.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;
import androidx.appcompat.content.res.AppCompatResources;
import com.tolstykh.textviewrichdrawable.DrawableEnriched;

public class RichDrawableHelper implements DrawableEnriched {
    private final Context context;
    /** start, top, end, bottom; 0 keeps the TextView's own drawable. */
    private final int[] vectorIds = new int[4];

    public RichDrawableHelper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
    }

    /** Sets the vector drawables chosen by the setters on [textView]. */
    public void apply(TextView textView) {
        Drawable[] drawables = textView.getCompoundDrawablesRelative();
        for (int i = 0; i < 4; i++) {
            if (vectorIds[i] != 0) drawables[i] = AppCompatResources.getDrawable(context, vectorIds[i]);
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    @Override public void setDrawableStartVectorId(int id) { vectorIds[0] = id; }

    @Override public void setDrawableTopVectorId(int id) { vectorIds[1] = id; }

    @Override public void setDrawableEndVectorId(int id) { vectorIds[2] = id; }

    @Override public void setDrawableBottomVectorId(int id) { vectorIds[3] = id; }

    /** -1: the drawable's own height. */
    @Override public int getCompoundDrawableHeight() { return -1; }

    /** -1: the drawable's own width. */
    @Override public int getCompoundDrawableWidth() { return -1; }
}
