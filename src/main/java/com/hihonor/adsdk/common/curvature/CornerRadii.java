/*
 * Mutable holder for a round rectangle's four corner radii and four per-corner curve scales.
 * CurvatureRoundUtils fills it in three steps: toCornerRadii sets the radii, fitCornerRadii
 * shrinks them and adds the scales, and appendCorners reads both. Each getter returns the field
 * its same-named setter writes, even where the field name differs, as getBottomRightScale reading
 * bottomRight.
 */
package com.hihonor.adsdk.common.curvature;

/**
 * Corner radii of a round rectangle and the curve scale of each corner
 */
class CornerRadii {
    private float bottomLeft;

    private float bottomLeftRadius;

    private float bottomRight;

    private float bottomRightRadius;

    private float bottomRightScale;

    private float bottomLeftScaleValue;

    private float topRight;

    private float topLeft;

    public float getBottomLeft() {
        return bottomLeftRadius;
    }

    public float getBottomLeftScale() {
        return bottomLeftScaleValue;
    }

    public float getBottomLeftValue() {
        return bottomLeft;
    }

    public float getBottomRightValue() {
        return bottomRightRadius;
    }

    public float getTopLeft() {
        return topLeft;
    }

    public float getBottomRightScaleValue() {
        return bottomRightScale;
    }

    public float getBottomRightScale() {
        return bottomRight;
    }

    public float getTopRight() {
        return topRight;
    }

    /**
     * The four radius setters (this one, setBottomLeftValue, setTopLeft and setTopRight) ignore 0,
     * negative and NaN values, so the previous value, 0 by default, stays.
     */
    public void setBottomLeft(float value) {
        if (value > 0.0F) {
            this.bottomLeftRadius = value;
        }

    }

    /**
     * The four scale setters store any value as given.
     */
    public void setBottomLeftScale(float value) {
        this.bottomLeftScaleValue = value;
    }

    public void setBottomLeftValue(float value) {
        if (value > 0.0F) {
            this.bottomLeft = value;
        }

    }

    public void setBottomRightValue(float value) {
        this.bottomRightRadius = value;
    }

    public void setTopLeft(float value) {
        if (value > 0.0F) {
            this.topLeft = value;
        }

    }

    public void setBottomRightScale(float value) {
        this.bottomRight = value;
    }

    public void setTopRight(float value) {
        if (value > 0.0F) {
            this.topRight = value;
        }

    }

    public void setBottomRightScaleValue(float value) {
        this.bottomRightScale = value;
    }
}
