package com.prineno.widget.supertooltips;

import android.view.View;

/**
 * The model of a tooltip: the view it shows, its background colour and how it comes in.
 */
public class ToolTip {

    public enum AnimationType {
        /** Slides down into place while fading in. */
        FROM_TOP
    }

    private View mContentView;
    private int mColor;
    private AnimationType mAnimationType;

    public ToolTip withContentView(View contentView) {
        mContentView = contentView;
        return this;
    }

    public ToolTip withColor(int color) {
        mColor = color;
        return this;
    }

    public ToolTip withAnimationType(AnimationType animationType) {
        mAnimationType = animationType;
        return this;
    }

    public View getContentView() {
        return mContentView;
    }

    public int getColor() {
        return mColor;
    }

    public AnimationType getAnimationType() {
        return mAnimationType;
    }
}
