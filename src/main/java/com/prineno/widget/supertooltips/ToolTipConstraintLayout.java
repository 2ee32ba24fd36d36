package com.prineno.widget.supertooltips;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prineno.R;

/**
 * A single {@link ToolTipView} is added or removed from the view hierarchy at any given time. When a ToolTip is added, this view first adds a scrim view as a child and then adds the tooltip view, the scrim
 * receives click events and removes the current tooltip.
 */
public class ToolTipConstraintLayout extends ConstraintLayout {

    private ToolTipView mCurrentToolTipView;
    private FrameLayout mToolTipScrim;

    public ToolTipConstraintLayout(Context context) {
        this(context, null);
    }

    public ToolTipConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolTipConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The scrim is built and added only once, then kept as a child and reused by every later
     * tooltip.
     */
    private void createScrimIfNecessary() {
        if (mToolTipScrim == null) {
            final Resources resources = getContext().getResources();

            // create scrim view
            mToolTipScrim = new FrameLayout(getContext());
            mToolTipScrim.setId(R.id.tooltip_scrim_id);
            mToolTipScrim.setBackgroundColor(0x33000000);

            // layout the scrim
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mToolTipScrim.setLayoutParams(layoutParams);
            // The scrim starts hidden and fully transparent; it only covers the layout once
            // something shows it.
            mToolTipScrim.setVisibility(View.GONE);
            mToolTipScrim.setAlpha(0.f);
            mToolTipScrim.setElevation(resources.getDimensionPixelSize(R.dimen.tooltip_scrim_elevation));

            // set a listener to know when the scrim has been touched (and then remove the current tip)
            mToolTipScrim.setOnClickListener(v -> {
                // The null check is needed because the scrim outlives each tooltip and can be
                // clicked when no tooltip is set.
                if (mCurrentToolTipView != null) {
                    mCurrentToolTipView.remove(true);
                    mCurrentToolTipView = null;
                }
            });

            // add the scrim to the view hierarchy
            addView(mToolTipScrim);
        }
    }

    /**
     * Attaches a ToolTip to the provided view, creating the ToolTip view if none is shown.
     *
     * @param toolTip the model
     * @param view the view the ToolTip will be displayed for
     */
    public void showToolTipForView(ToolTip toolTip, View view) {
        // only show a tooltip if none is currently displayed
        if (mCurrentToolTipView == null) {
            // The scrim must exist before the tooltip is created, because it is handed to the
            // tooltip below and added as a child first.
            createScrimIfNecessary();

            // create tooltip
            mCurrentToolTipView = new ToolTipView(getContext());
            mCurrentToolTipView.setId(R.id.tooltip_content_id);
            mCurrentToolTipView.setScrimView(mToolTipScrim);
            mCurrentToolTipView.setToolTip(toolTip, view);
            addView(mCurrentToolTipView);
        }
    }

    public ToolTipView getCurrentToolTipView() {
        return mCurrentToolTipView;
    }

    /**
     * Does nothing when no tooltip is shown. Clearing the reference lets the next
     * showToolTipForView call create a new tooltip.
     */
    public void removeToolTip(boolean animate) {
        if (mCurrentToolTipView != null) {
            mCurrentToolTipView.remove(animate);
            mCurrentToolTipView = null;
        }
    }

    public boolean isToolTipVisible() {
        // A tooltip that exists but is not VISIBLE counts as not visible.
        return mCurrentToolTipView != null && mCurrentToolTipView.getVisibility() == VISIBLE;
    }
}
