// Stand-in for textview-rich-drawable (com.tolstykh.textviewrichdrawable), which no registry here serves:
// only the members this app calls.
package com.tolstykh.textviewrichdrawable;

import androidx.annotation.DrawableRes;

/** A TextView whose compound drawables are vector resources at one size. */
public interface DrawableEnriched {
    void setDrawableStartVectorId(@DrawableRes int id);

    void setDrawableEndVectorId(@DrawableRes int id);

    void setDrawableTopVectorId(@DrawableRes int id);

    void setDrawableBottomVectorId(@DrawableRes int id);

    int getCompoundDrawableHeight();

    int getCompoundDrawableWidth();
}
