package com.evdevex.charts;

/**
 * A mutable width and height, in pixels.
 */
public class Size {

    /**
     * A size of 0 by 0. It is shared, so it must never be passed to a mutator.
     */
    public static final Size EMPTY = new Size(0, 0);

    float mWidth;

    float mHeight;

    /**
     * Neither value is checked: a negative or NaN width or height is kept as given.
     */
    public Size(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setWidth(float width) {
        mWidth = width;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        mHeight = height;
    }
}
