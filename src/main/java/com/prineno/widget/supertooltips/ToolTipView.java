package com.prineno.widget.supertooltips;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Shows a {@link ToolTip}'s content under the view it is for (over it when there is no room
 * below), above a scrim that {@link ToolTipConstraintLayout} owns.
 */
public class ToolTipView extends LinearLayout {

    private View mScrimView;

    public ToolTipView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setScrimView(View scrimView) {
        mScrimView = scrimView;
    }

    public void setToolTip(final ToolTip toolTip, final View view) {
        setBackgroundColor(toolTip.getColor());
        addView(toolTip.getContentView());

        // Drawn above the scrim, which is shown behind the tip.
        setElevation(mScrimView.getElevation());
        mScrimView.setVisibility(VISIBLE);
        mScrimView.animate().alpha(1f).start();

        // The position needs this view's measured size, so it is set just before the first draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                float y = place(view);
                if (toolTip.getAnimationType() == ToolTip.AnimationType.FROM_TOP) {
                    setY(y - getHeight());
                    setAlpha(0f);
                    animate().y(y).alpha(1f).start();
                }
                return true;
            }
        });
    }

    /**
     * Centres this view horizontally on the given view, inside the parent, and returns the top it
     * is given.
     */
    private float place(View view) {
        View parent = (View) getParent();
        int[] parentLocation = new int[2];
        int[] viewLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        view.getLocationInWindow(viewLocation);

        float left = viewLocation[0] - parentLocation[0] + (view.getWidth() - getWidth()) / 2f;
        float below = viewLocation[1] - parentLocation[1] + view.getHeight();
        float y = below + getHeight() <= parent.getHeight() ? below : Math.max(0f, below - view.getHeight() - getHeight());
        setX(Math.max(0f, Math.min(left, parent.getWidth() - getWidth())));
        setY(y);
        return y;
    }

    /**
     * Takes this view out of its parent and hides the scrim, fading both out when animated.
     */
    public void remove(boolean animate) {
        if (animate) {
            mScrimView.animate().alpha(0f).withEndAction(() -> mScrimView.setVisibility(GONE)).start();
            animate().alpha(0f).withEndAction(this::detach).start();
        } else {
            mScrimView.setAlpha(0f);
            mScrimView.setVisibility(GONE);
            detach();
        }
    }

    private void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }
}
