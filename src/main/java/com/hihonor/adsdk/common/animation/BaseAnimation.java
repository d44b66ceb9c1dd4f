/*
 * Holds the geometry, timing, scale and frame range that animation subclasses share, while each
 * subclass supplies its own size, frame count and per-frame alpha. The setters only store values,
 * and setBounds alone notifies the subclass through onBoundsChanged.
 */
package com.hihonor.adsdk.common.animation;

abstract class BaseAnimation {
    protected int left;

    protected int top;

    protected int right;

    protected int bottom;

    protected int width;

    protected int height;

    protected int duration;

    protected float scale;

    /**
     * Starts at -1 until setFrames stores a start frame.
     */
    protected int startFrame = -1;

    protected int currentFrame = 0;

    protected int endFrame = 0;

    protected float progress;

    protected float pivot;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getFrameCount();

    public abstract float getAlphaAt(int frame);

    public abstract void onBoundsChanged();

    public void setSize(int width, int height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBounds(int left, int top, int right, int bottom, int duration) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.duration = duration;
        // Runs after all five fields are stored, so the subclass reads the new bounds; setRight
        // and setSize store their values without this callback.
        onBoundsChanged();
    }

    public void setFrames(int startFrame, int currentFrame, int endFrame) {
        this.startFrame = startFrame;
        this.currentFrame = currentFrame;
        this.endFrame = endFrame;
    }
}
