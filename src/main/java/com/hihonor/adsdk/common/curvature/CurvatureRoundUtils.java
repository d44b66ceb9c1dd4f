/*
 * Builds rounded-rectangle Paths and clips canvases to them, drawing each corner either as three
 * cubic Bézier segments (the G2 style) or through the platform's Path.addRoundRect. Clip methods
 * delegate to create methods; the RectF overloads return an empty Path for null or empty input,
 * and the others pass coordinates to buildRoundRect for one radius or buildCurvatureRoundRect for
 * an eight-value radii array, which draw in a local box starting at (0,0). The G2 style needs
 * resourceRoundType, lazily loaded from resources, to equal ROUND_TYPE_G2. Separately, system
 * properties read by reflection drive the view-level mode queries and ViewEx.setG2Enable.
 */
package com.hihonor.adsdk.common.curvature;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.hihonor.adsdk.common.log.AdsLog;
import com.hihonor.adsdk.common.util.system.reflect.ReflectUtils;

import java.lang.reflect.Method;

/**
 * abstract of round curvature processing
 */
public class CurvatureRoundUtils {
    /**
     * Value of resourceRoundType that selects G2 curves; the builders also require their direction
     * argument to equal it, and initFromResources falls back to it when the resource is absent.
     */
    public static final int ROUND_TYPE_G2 = 1;

    /**
     * System property keys read through the reflected get method: the corner type is parsed as an
     * int, the two G2 parameters as floats.
     */
    private static final String KEY_ROUND_CORNER_TYPE = "hnagp_view_round_corner_type";
    private static final String KEY_G2_PARAM_A = "hnagp_view_round_corner_g2_param_a";
    private static final String KEY_G2_PARAM_B = "hnagp_view_round_corner_g2_param_b";
    private static final String SYSTEM_PROPERTIES_CLASS_NAME = "com.hihonor.android.os.SystemPropertiesEx";
    private static final String VIEW_EX_CLASS_NAME = "com.hihonor.android.view.ViewEx";
    private static final String SET_G2_ENABLE_METHOD_NAME = "setG2Enable";
    private static final String ENABLE_GRAPHICS_G2_NAME = "enableGraphicsG2";
    private static final String LOG_TAG = "HnCurvatureRoundUtils";

    /**
     * Length of both the radii array (four corners, an x and a y radius each, of which the G2 path
     * reads only the even indices) and the curve parameter array built by buildCurveParams.
     */
    private static final int CURVE_PARAM_COUNT = 8;
    private static final int CURVE_PARAM_INDEX_0 = 0;
    private static final int CURVE_PARAM_INDEX_1 = 1;
    private static final int CURVE_PARAM_INDEX_2 = 2;
    private static final int CURVE_PARAM_INDEX_3 = 3;
    private static final int CURVE_PARAM_INDEX_4 = 4;
    private static final int CURVE_PARAM_INDEX_5 = 5;
    private static final int CURVE_PARAM_INDEX_6 = 6;
    private static final int CURVE_PARAM_INDEX_7 = 7;
    /**
     * Divisor used for half-width and half-height.
     */
    private static final float CURVE_SCALE_BASE = 2.0f;
    /**
     * Upper clamp for a corner's curve scale; buildCurveParams keeps the scale within 1.0 to 1.16,
     * so a curve leaves each edge at most 1.16 radii from its corner.
     */
    private static final float MAX_CURVE_SCALE = 1.16f;
    /**
     * Multipliers of the corner radius that give the control and joint coordinates stored at
     * indices 1 to 7 of a curve parameter array.
     */
    private static final float BEZIER_COEF_1 = 0.836f;
    private static final float BEZIER_COEF_2 = 0.674f;
    private static final float BEZIER_COEF_3 = 0.046f;
    private static final float BEZIER_COEF_4 = 0.511f;
    private static final float BEZIER_COEF_5 = 0.133f;
    private static final float BEZIER_COEF_6 = 0.348f;
    private static final float BEZIER_COEF_7 = 0.22f;
    /**
     * Fallback G2 parameters passed to ViewEx.setG2Enable when either system property is missing
     * or does not parse.
     */
    private static final float DEFAULT_G2_PARAM_A = 1.728f;
    private static final float DEFAULT_G2_PARAM_B = 1.064f;

    /**
     * Resolved once during class initialization; when null, no property is read, so
     * systemRoundType keeps its last value (0 initially) and loadG2Params always uses the
     * defaults.
     */
    private static final Method systemPropertyGetMethod = ReflectUtils
            .getMethod("get", new Class[]{String.class}, SYSTEM_PROPERTIES_CLASS_NAME);

    /**
     * Corner type from the system property, refreshed by readSystemRoundType; 1 means G2 to
     * getCurvatureMode and getViewCurvatureMode.
     */
    private static int systemRoundType;

    private static float g2ParamA;

    private static float g2ParamB;

    /**
     * Corner type from resources, loaded only while it is still 0. The shape builders use G2
     * curves only when it equals ROUND_TYPE_G2, so before any successful load, such as when only a
     * null Context has been passed, they produce platform shapes.
     */
    private static int resourceRoundType;

    private CurvatureRoundUtils() {

    }

    /**
     * Clip the canvas based on the basic rectangle and corner type
     *
     * @param context Context information
     * @param canvas Drawing canvas
     * @param rectF Basic rectangle
     * @param radius Corner radius
     */
    @Deprecated
    public static void clipRoundRect(Context context, Canvas canvas, RectF rectF, float radius) {
        // A null canvas makes this a no-op; a null or empty rectF yields an empty Path, and
        // intersecting the clip with it leaves nothing drawable.
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createRoundRectPath(context, rectF, radius));
    }

    /**
     * Refreshes systemRoundType as a side effect, then needs both parameters present and
     * parseable; otherwise both take the defaults, so if A parses and B fails, the A already
     * assigned is overwritten.
     */
    private static void loadG2Params() {
        readSystemRoundType();

        if (systemPropertyGetMethod != null) {
            String paramA = (String) ReflectUtils
                    .invoke(null, systemPropertyGetMethod, new Object[]{KEY_G2_PARAM_A});

            String paramB = (String) ReflectUtils
                    .invoke(null, systemPropertyGetMethod, new Object[]{KEY_G2_PARAM_B});
            if (paramA != null && paramB != null) {
                try {
                    g2ParamA = Float.parseFloat(paramA);
                    g2ParamB = Float.parseFloat(paramB);
                    return;
                } catch (NumberFormatException exception) {
                    AdsLog.error(LOG_TAG, exception.toString());
                }
            }
        }

        g2ParamA = DEFAULT_G2_PARAM_A;
        g2ParamB = DEFAULT_G2_PARAM_B;
    }

    /**
     * A missing property or non-integer text sets 0 (with a log on parse failure); when the
     * reflected get method is null nothing changes.
     */
    private static void readSystemRoundType() {
        if (systemPropertyGetMethod != null) {
            String type = (String) ReflectUtils
                    .invoke(null, systemPropertyGetMethod, new Object[]{KEY_ROUND_CORNER_TYPE});
            if (type == null) {
                systemRoundType = 0;
                return;
            }

            try {
                systemRoundType = Integer.parseInt(type);
            } catch (NumberFormatException exception) {
                systemRoundType = 0;
                AdsLog.error(LOG_TAG, exception.toString());
            }
        }
    }

    /**
     * Clip the canvas based on the basic rectangle and corner type
     *
     * @param resources Context information
     * @param canvas Drawing canvas
     * @param rectF Basic rectangle
     * @param radius Corner radius
     */
    @Deprecated
    public static void clipRoundRect(Resources resources, Canvas canvas, RectF rectF, float radius) {
        // Same null and empty handling as the Context overload, but resourceRoundType is loaded
        // from these resources directly.
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createRoundRectPath(resources, rectF, radius));
    }

    /**
     * Clip the canvas based on the basic rectangle and corner type
     *
     * @param context Context information
     * @param canvas Drawing canvas
     * @param rectF Basic rectangle
     * @param radii Corner radius
     */
    @Deprecated
    public static void clipRoundRect(Context context, Canvas canvas, RectF rectF, float[] radii) {
        // radii follows the Path.addRoundRect layout of eight values, an x and a y radius per
        // corner; a null array or any other length gives a plain rectangular clip.
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createRoundRectPath(context, rectF, radii));
    }

    /**
     * Clip the canvas based on the basic rectangle and corner type
     *
     * @param resources Context information
     * @param canvas Drawing canvas
     * @param rectF Basic rectangle
     * @param radii Corner radius
     */
    @Deprecated
    public static void clipRoundRect(Resources resources, Canvas canvas, RectF rectF, float[] radii) {
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createRoundRectPath(resources, rectF, radii));
    }

    /**
     * direction selects the style rather than a Path.Direction: only ROUND_TYPE_G2 gives G2
     * corners, any other value gives Path.addRoundRect. A non-null path is reset and refilled,
     * except when rectF is null or empty, where a new empty Path is used and path is left
     * untouched.
     */
    public static void clipPathRoundRect(Context context, Canvas canvas, Path path, int direction, RectF rectF, float radius) {
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createPathRoundRect(context, path, direction, rectF, radius));
    }

    public static void clipPathRoundRect(Context context, Canvas canvas, Path path, int direction, RectF rectF, float[] radii) {
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createPathRoundRect(context, path, direction, rectF, radii));
    }

    /**
     * Same as the previous overload but combines the clip using op instead of the default
     * intersection.
     */
    public static void clipPathRoundRect(Context context, Canvas canvas, Path path, int direction, RectF rectF, float[] radii, Region.Op op) {
        if (canvas == null) {
            return;
        }

        canvas.clipPath(createPathRoundRect(context, path, direction, rectF, radii), op);
    }

    /**
     * create round rectangle by specify basic rectangle and corner radius
     *
     * @param context Context information
     * @param rectF basic rectangle
     * @param radius corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Context context, RectF rectF, float radius) {
        // RectF.isEmpty is true when left >= right or top >= bottom, so zero-size and inverted
        // rectangles return a fresh empty Path.
        if (rectF != null && !rectF.isEmpty()) {
            initFromContext(context);
            return createRoundRectPath(context, rectF.left, rectF.top, rectF.right, rectF.bottom, radius);
        }
        return new Path();
    }

    /**
     * create round rectangle by specify basic rectangle and corner radius
     *
     * @param resources Context information
     * @param rectF basic rectangle
     * @param radius corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Resources resources, RectF rectF, float radius) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromResources(resources);
            return createRoundRectPath(resources, rectF.left, rectF.top, rectF.right, rectF.bottom, radius);
        }
        return new Path();
    }

    /**
     * create round rectangle by specify basic rectangle and corner radius
     *
     * @param resources Context information
     * @param left left of basic rectangle
     * @param top top of basic rectangle
     * @param right right of basic rectangle
     * @param bottom bottom of basic rectangle
     * @param radius corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Resources resources, float left, float top, float right, float bottom,
                                           float radius) {
        // No emptiness check here: the coordinates go straight to buildRoundRect with direction
        // fixed to ROUND_TYPE_G2, so resourceRoundType alone decides the style.
        initFromResources(resources);
        return buildRoundRect(null, ROUND_TYPE_G2, left, top, right, bottom, radius);
    }

    /**
     * create round rectangle by specify basic rectangle and corner radius
     *
     * @param context Context information
     * @param left left of basic rectangle
     * @param top top of basic rectangle
     * @param right right of basic rectangle
     * @param bottom bottom of basic rectangle
     * @param radius corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Context context, float left, float top, float right, float bottom,
                                           float radius) {
        initFromContext(context);
        return buildRoundRect(null, ROUND_TYPE_G2, left, top, right, bottom, radius);
    }

    /**
     * create round rectangle by specify basic rectangle and each corner radius
     *
     * @param resources Context information
     * @param rectF basic rectangle
     * @param radii corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Resources resources, RectF rectF, float[] radii) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromResources(resources);
            return createRoundRectPath(resources, rectF.left, rectF.top, rectF.right, rectF.bottom, radii);
        }
        return new Path();
    }

    /**
     * create round rectangle by specify basic rectangle and each corner radius
     *
     * @param context Context information
     * @param rectF basic rectangle
     * @param radii corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Context context, RectF rectF, float[] radii) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromContext(context);
            return createRoundRectPath(context, rectF.left, rectF.top, rectF.right, rectF.bottom, radii);
        }
        return new Path();
    }

    /**
     * create round rectangle by specify basic rectangle and each corner radius
     *
     * @param resources Context information
     * @param left left of basic rectangle
     * @param top top of basic rectangle
     * @param right right of basic rectangle
     * @param bottom bottom of basic rectangle
     * @param radii corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Resources resources, float left, float top, float right, float bottom,
                                           float[] radii) {
        // Same as above with per-corner radii, going to buildCurvatureRoundRect.
        initFromResources(resources);
        return buildCurvatureRoundRect(null, ROUND_TYPE_G2, left, top, right, bottom, radii);
    }

    /**
     * create round rectangle by specify basic rectangle and each corner radius
     *
     * @param context Context information
     * @param left left of basic rectangle
     * @param top top of basic rectangle
     * @param right right of basic rectangle
     * @param bottom bottom of basic rectangle
     * @param radii corner radius
     * @return path for drawing canvas
     */
    @Deprecated
    public static Path createRoundRectPath(Context context, float left, float top, float right, float bottom,
                                           float[] radii) {
        initFromContext(context);
        return buildCurvatureRoundRect(null, ROUND_TYPE_G2, left, top, right, bottom, radii);
    }

    /**
     * Lets the caller supply the Path to refill and the direction selector; the Deprecated
     * overloads always pass ROUND_TYPE_G2 and a null Path.
     */
    public static Path createPathRoundRect(Context context, Path path, int direction, RectF rectF, float radius) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromContext(context);
            return buildRoundRect(path, direction, rectF.left, rectF.top, rectF.right, rectF.bottom, radius);
        }
        return new Path();
    }

    public static Path createPathRoundRect(Context context, Path path, int direction, float left, float top, float right, float bottom,
                                           float radius) {
        initFromContext(context);
        return buildRoundRect(path, direction, left, top, right, bottom, radius);
    }

    /**
     * Resources counterparts of the Context overloads; they load resourceRoundType from the given
     * resources without going through a Context.
     */
    static Path createPathRoundRect(Resources resources, Path path, int direction, RectF rectF, float radius) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromResources(resources);
            return buildRoundRect(path, direction, rectF.left, rectF.top, rectF.right, rectF.bottom, radius);
        }
        return new Path();
    }

    static Path createPathRoundRect(Resources resources, Path path, int direction, RectF rectF, float[] radii) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromResources(resources);
            return buildCurvatureRoundRect(path, direction, rectF.left, rectF.top, rectF.right, rectF.bottom, radii);
        }
        return new Path();
    }

    public static Path createPathRoundRect(Context context, Path path, int direction, RectF rectF, float[] radii) {
        if (rectF != null && !rectF.isEmpty()) {
            initFromContext(context);
            return buildCurvatureRoundRect(path, direction, rectF.left, rectF.top, rectF.right, rectF.bottom, radii);
        }
        return new Path();
    }

    public static Path createPathRoundRect(Context context, Path path, int direction, float left, float top, float right, float bottom,
                                           float[] radii) {
        initFromContext(context);
        return buildCurvatureRoundRect(path, direction, left, top, right, bottom, radii);
    }

    /**
     * Builds a rectangle with one radius for every corner into dst, reset first, or into a new
     * Path. G2 corners are drawn when resourceRoundType and direction both equal ROUND_TYPE_G2 and
     * the shape is not a square whose diameter reaches its width; otherwise Path.addRoundRect is
     * used.
     */
    private static Path buildRoundRect(Path dst, int direction, float left, float top, float right, float bottom,
                                       float radius) {
        // Truncated to int, so a rectangle 100.7 wide is curved as 100 wide, while the addRect and
        // addRoundRect branches use the exact floats.
        int width = (int) (right - left);
        int height = (int) (bottom - top);
        Path path;
        if (dst == null) {
            path = new Path();
        } else {
            path = dst;
            path.reset();
        }

        // Zero and negative radii (Float.compare also ranks -0.0 below 0) give a plain clockwise
        // rectangle.
        if (Float.compare(radius, 0) <= 0) {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            return path;
        }

        float diameter = radius * 2;
        float halfWidth = width / CURVE_SCALE_BASE;
        float halfHeight = height / CURVE_SCALE_BASE;
        // Example: a 100x100 square with radius 50 has diameter 100, equal to its width, so it
        // goes to addRoundRect and becomes a circle; radius 40 (diameter 80), or any non-square
        // size, takes the G2 branch.
        if (resourceRoundType == ROUND_TYPE_G2
                && direction == ROUND_TYPE_G2
                && (width != height || Float.compare(diameter, width) < 0)) {
            // Clamps an oversized radius to half the smaller side: on 200x100 with radius 80 the
            // diameter 160 exceeds 100, so realRadius = min(100, 50) = 50.
            float realRadius = (diameter > width || diameter > height) ? Math.min(halfWidth, halfHeight)
                    : radius;
            // The scale is min(height, width) / diameter with the unclamped diameter. For 200x100
            // with radius 20 it is 100 / 40 = 2.5, capped at 1.16, giving params 23.2, 16.72,
            // 13.48, 0.92, 10.22, 2.66, 6.96, 4.4. For radius 80 it is 100 / 160 = 0.625, raised
            // to 1.0, so each curve spans 50 and the left and right edges get no straight segment.
            appendG2Corners(buildCurveParams(realRadius, width, height, diameter),
                    width, height, path);
            if (left > 0 || top > 0) {
                path.offset(left, top);
            }
        } else {
            path.addRoundRect(left, top, right, bottom, radius, radius, Path.Direction.CW);
        }

        return path;
    }

    /**
     * Per-corner variant of buildRoundRect: a null radii array or one without exactly eight
     * entries gives a plain rectangle. With G2 selected only the x radii at indices 0, 2, 4 and 6
     * are used; a square whose four radii match and reach half its width, and any non-G2 call, go
     * to Path.addRoundRect with the full array.
     */
    private static Path buildCurvatureRoundRect(Path dst, int direction, float left, float top, float right, float bottom,
                                                float[] radii) {
        Path path;
        if (dst == null) {
            path = new Path();
        } else {
            path = dst;
            path.reset();
        }

        if (radii == null || radii.length != CURVE_PARAM_COUNT) {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            return path;
        }

        if (resourceRoundType == ROUND_TYPE_G2 && direction == ROUND_TYPE_G2) {
            int width = (int) (right - left);
            int height = (int) (bottom - top);
            // toCornerRadii drops 0, negative and NaN entries, leaving those corners at 0, which
            // appendCorners draws as sharp corners.
            CornerRadii cornerRadii = toCornerRadii(radii, width, height);
            // Example: 100x100 with all radii 50 passes none of these tests and becomes a platform
            // circle; all radii 30, one radius differing, or a non-square box take the G2 path.
            if (width != height
                    || Float.compare(cornerRadii.getBottomLeftValue(), cornerRadii.getTopRight()) != 0
                    || Float.compare(cornerRadii.getTopRight(), cornerRadii.getTopLeft()) != 0
                    || Float.compare(cornerRadii.getTopLeft(), cornerRadii.getBottomLeft()) != 0
                    || Float.compare(cornerRadii.getBottomLeftValue(), width / CURVE_SCALE_BASE) < 0) {
                // fitCornerRadii must run before appendCorners: it shrinks radii that overflow an
                // edge and stores the per-corner scales that appendCorners reads.
                fitCornerRadii(cornerRadii, width, height);
                appendCorners(cornerRadii, path, width, height);
                if (left > 0 || top > 0) {
                    path.offset(left, top);
                }
                return path;
            }
        }

        path.addRoundRect(left, top, right, bottom, radii, Path.Direction.CW);
        return path;
    }

    /**
     * Traces the outline clockwise on screen, starting on the left edge: the corner at (0,0) uses
     * radii[0], (width,0) radii[2], (width,height) radii[4] and (0,height) radii[6], each with the
     * scale fitCornerRadii stored for it. A zero radius becomes a moveTo or lineTo to the exact
     * corner point; a curved corner is three cubics from buildCurveParams, mirrored by subtracting
     * from width or height.
     */
    private static void appendCorners(CornerRadii cornerRadii, Path dst, float width, float height) {
        float[] bottomLeftScalePoints = null;
        float[] topRightPoints = null;
        float[] topLeftScalePoints = null;
        float[] bottomLeftPoints = null;

        float value = cornerRadii.getBottomLeftValue();
        if (Float.compare(value, 0) <= 0) {
            dst.moveTo(0, 0);
        } else {
            // The three cubics are symmetric about the corner's diagonal: with radius 20 and scale
            // 1.16 the curve starts at (0, 23.2), passes (2.66, 10.22) and (10.22, 2.66), and ends
            // at (23.2, 0).
            bottomLeftScalePoints = buildCurveParams(value, cornerRadii.getBottomRightValue());
            dst.moveTo(0, bottomLeftScalePoints[CURVE_PARAM_INDEX_0]);
            dst.cubicTo(0, bottomLeftScalePoints[CURVE_PARAM_INDEX_1],
                    bottomLeftScalePoints[CURVE_PARAM_INDEX_3], bottomLeftScalePoints[CURVE_PARAM_INDEX_2],
                    bottomLeftScalePoints[CURVE_PARAM_INDEX_5], bottomLeftScalePoints[CURVE_PARAM_INDEX_4]);
            dst.cubicTo(bottomLeftScalePoints[CURVE_PARAM_INDEX_7], bottomLeftScalePoints[CURVE_PARAM_INDEX_6],
                    bottomLeftScalePoints[CURVE_PARAM_INDEX_6], bottomLeftScalePoints[CURVE_PARAM_INDEX_7],
                    bottomLeftScalePoints[CURVE_PARAM_INDEX_4], bottomLeftScalePoints[CURVE_PARAM_INDEX_5]);
            dst.cubicTo(bottomLeftScalePoints[CURVE_PARAM_INDEX_2], bottomLeftScalePoints[CURVE_PARAM_INDEX_3],
                    bottomLeftScalePoints[CURVE_PARAM_INDEX_1], 0, bottomLeftScalePoints[CURVE_PARAM_INDEX_0], 0);
        }

        float topRightValue = cornerRadii.getTopRight();
        if (Float.compare(topRightValue, 0) <= 0) {
            dst.lineTo(width, 0);
        } else {
            topRightPoints = buildCurveParams(topRightValue, cornerRadii.getBottomRightScaleValue());
            // The straight top segment is drawn only when the previous corner's curve ends before
            // this one starts, so overlapping corners get no reversed line; with no previous curve
            // it is always drawn.
            if (bottomLeftScalePoints == null
                    || bottomLeftScalePoints[CURVE_PARAM_INDEX_0] < width - topRightPoints[CURVE_PARAM_INDEX_0]) {
                dst.lineTo(width - topRightPoints[CURVE_PARAM_INDEX_0], 0);
            }

            dst.cubicTo(width - topRightPoints[CURVE_PARAM_INDEX_1], 0,
                    width - topRightPoints[CURVE_PARAM_INDEX_2], topRightPoints[CURVE_PARAM_INDEX_3],
                    width - topRightPoints[CURVE_PARAM_INDEX_4], topRightPoints[CURVE_PARAM_INDEX_5]);
            dst.cubicTo(width - topRightPoints[CURVE_PARAM_INDEX_6], topRightPoints[CURVE_PARAM_INDEX_7],
                    width - topRightPoints[CURVE_PARAM_INDEX_7], topRightPoints[CURVE_PARAM_INDEX_6],
                    width - topRightPoints[CURVE_PARAM_INDEX_5], topRightPoints[CURVE_PARAM_INDEX_4]);
            dst.cubicTo(width - topRightPoints[CURVE_PARAM_INDEX_3], topRightPoints[CURVE_PARAM_INDEX_2],
                    width, topRightPoints[CURVE_PARAM_INDEX_1], width, topRightPoints[CURVE_PARAM_INDEX_0]);
        }

        float topLeftValue = cornerRadii.getTopLeft();
        if (Float.compare(topLeftValue, 0) <= 0) {
            dst.lineTo(width, height);
        } else {
            topLeftScalePoints = buildCurveParams(topLeftValue, cornerRadii.getBottomRightScale());
            // Same guard for the right edge, measured against height.
            if (topRightPoints == null
                    || topRightPoints[CURVE_PARAM_INDEX_0] < height - topLeftScalePoints[CURVE_PARAM_INDEX_0]) {
                dst.lineTo(width, height - topLeftScalePoints[CURVE_PARAM_INDEX_0]);
            }

            dst.cubicTo(width, height - topLeftScalePoints[CURVE_PARAM_INDEX_1],
                    width - topLeftScalePoints[CURVE_PARAM_INDEX_3],
                    height - topLeftScalePoints[CURVE_PARAM_INDEX_2],
                    width - topLeftScalePoints[CURVE_PARAM_INDEX_5],
                    height - topLeftScalePoints[CURVE_PARAM_INDEX_4]);
            dst.cubicTo(width - topLeftScalePoints[CURVE_PARAM_INDEX_7],
                    height - topLeftScalePoints[CURVE_PARAM_INDEX_6],
                    width - topLeftScalePoints[CURVE_PARAM_INDEX_6],
                    height - topLeftScalePoints[CURVE_PARAM_INDEX_7],
                    width - topLeftScalePoints[CURVE_PARAM_INDEX_4],
                    height - topLeftScalePoints[CURVE_PARAM_INDEX_5]);
            dst.cubicTo(width - topLeftScalePoints[CURVE_PARAM_INDEX_2],
                    height - topLeftScalePoints[CURVE_PARAM_INDEX_3],
                    width - topLeftScalePoints[CURVE_PARAM_INDEX_1], height,
                    width - topLeftScalePoints[CURVE_PARAM_INDEX_0], height);
        }

        float bottomLeftValue = cornerRadii.getBottomLeft();
        if (Float.compare(bottomLeftValue, 0) <= 0) {
            dst.lineTo(0, height);
        } else {
            bottomLeftPoints = buildCurveParams(bottomLeftValue, cornerRadii.getBottomLeftScale());
            // Same guard for the bottom edge, comparing the previous corner's start with this
            // corner's start.
            if (topLeftScalePoints == null
                    || width - topLeftScalePoints[CURVE_PARAM_INDEX_0] > bottomLeftPoints[CURVE_PARAM_INDEX_0]) {
                dst.lineTo(bottomLeftPoints[CURVE_PARAM_INDEX_0], height);
            }

            dst.cubicTo(bottomLeftPoints[CURVE_PARAM_INDEX_1], height,
                    bottomLeftPoints[CURVE_PARAM_INDEX_2], height - bottomLeftPoints[CURVE_PARAM_INDEX_3],
                    bottomLeftPoints[CURVE_PARAM_INDEX_4], height - bottomLeftPoints[CURVE_PARAM_INDEX_5]);
            dst.cubicTo(bottomLeftPoints[CURVE_PARAM_INDEX_6], height - bottomLeftPoints[CURVE_PARAM_INDEX_7],
                    bottomLeftPoints[CURVE_PARAM_INDEX_7], height - bottomLeftPoints[CURVE_PARAM_INDEX_6],
                    bottomLeftPoints[CURVE_PARAM_INDEX_5], height - bottomLeftPoints[CURVE_PARAM_INDEX_4]);
            dst.cubicTo(bottomLeftPoints[CURVE_PARAM_INDEX_3], height - bottomLeftPoints[CURVE_PARAM_INDEX_2],
                    0, height - bottomLeftPoints[CURVE_PARAM_INDEX_1],
                    0, height - bottomLeftPoints[CURVE_PARAM_INDEX_0]);
        }

        // close adds the left edge from the last point back to the starting moveTo point.
        dst.close();
    }

    /**
     * Draws all four corners from one shared parameter array inside a local box from (0,0) to
     * (width,height), in the same clockwise order and mirroring as appendCorners. Each straight
     * edge is added only when twice corners[0] is below that side's length, and close supplies the
     * left edge.
     */
    private static void appendG2Corners(float[] corners, float width, float height, Path dst) {
        dst.moveTo(0, corners[CURVE_PARAM_INDEX_0]);
        dst.cubicTo(0, corners[CURVE_PARAM_INDEX_1], corners[CURVE_PARAM_INDEX_3], corners[CURVE_PARAM_INDEX_2],
                corners[CURVE_PARAM_INDEX_5], corners[CURVE_PARAM_INDEX_4]);
        dst.cubicTo(corners[CURVE_PARAM_INDEX_7], corners[CURVE_PARAM_INDEX_6], corners[CURVE_PARAM_INDEX_6],
                corners[CURVE_PARAM_INDEX_7], corners[CURVE_PARAM_INDEX_4], corners[CURVE_PARAM_INDEX_5]);
        dst.cubicTo(corners[CURVE_PARAM_INDEX_2], corners[CURVE_PARAM_INDEX_3], corners[CURVE_PARAM_INDEX_1], 0,
                corners[CURVE_PARAM_INDEX_0], 0);

        if (corners[CURVE_PARAM_INDEX_0] < width - corners[CURVE_PARAM_INDEX_0]) {
            dst.lineTo(width - corners[CURVE_PARAM_INDEX_0], 0);
        }

        dst.cubicTo(width - corners[CURVE_PARAM_INDEX_1], 0, width - corners[CURVE_PARAM_INDEX_2],
                corners[CURVE_PARAM_INDEX_3], width - corners[CURVE_PARAM_INDEX_4],
                corners[CURVE_PARAM_INDEX_5]);
        dst.cubicTo(width - corners[CURVE_PARAM_INDEX_6],
                corners[CURVE_PARAM_INDEX_7], width - corners[CURVE_PARAM_INDEX_7],
                corners[CURVE_PARAM_INDEX_6], width - corners[CURVE_PARAM_INDEX_5],
                corners[CURVE_PARAM_INDEX_4]);
        dst.cubicTo(width - corners[CURVE_PARAM_INDEX_3],
                corners[CURVE_PARAM_INDEX_2], width, corners[CURVE_PARAM_INDEX_1],
                width, corners[CURVE_PARAM_INDEX_0]);

        if (corners[CURVE_PARAM_INDEX_0] < height - corners[CURVE_PARAM_INDEX_0]) {
            dst.lineTo(width, height - corners[CURVE_PARAM_INDEX_0]);
        }

        dst.cubicTo(width, height - corners[CURVE_PARAM_INDEX_1],
                width - corners[CURVE_PARAM_INDEX_3], height - corners[CURVE_PARAM_INDEX_2],
                width - corners[CURVE_PARAM_INDEX_5], height - corners[CURVE_PARAM_INDEX_4]);
        dst.cubicTo(width - corners[CURVE_PARAM_INDEX_7],
                height - corners[CURVE_PARAM_INDEX_6],
                width - corners[CURVE_PARAM_INDEX_6], height - corners[CURVE_PARAM_INDEX_7],
                width - corners[CURVE_PARAM_INDEX_4], height - corners[CURVE_PARAM_INDEX_5]);
        dst.cubicTo(width - corners[CURVE_PARAM_INDEX_2],
                height - corners[CURVE_PARAM_INDEX_3],
                width - corners[CURVE_PARAM_INDEX_1], height,
                width - corners[CURVE_PARAM_INDEX_0], height);

        if (width - corners[CURVE_PARAM_INDEX_0] > corners[CURVE_PARAM_INDEX_0]) {
            dst.lineTo(corners[CURVE_PARAM_INDEX_0], height);
        }

        dst.cubicTo(corners[CURVE_PARAM_INDEX_1], height, corners[CURVE_PARAM_INDEX_2],
                height - corners[CURVE_PARAM_INDEX_3], corners[CURVE_PARAM_INDEX_4],
                height - corners[CURVE_PARAM_INDEX_5]);
        dst.cubicTo(corners[CURVE_PARAM_INDEX_6], height - corners[CURVE_PARAM_INDEX_7],
                corners[CURVE_PARAM_INDEX_7], height - corners[CURVE_PARAM_INDEX_6],
                corners[CURVE_PARAM_INDEX_5], height - corners[CURVE_PARAM_INDEX_4]);
        dst.cubicTo(corners[CURVE_PARAM_INDEX_3], height - corners[CURVE_PARAM_INDEX_2], 0,
                height - corners[CURVE_PARAM_INDEX_1], 0, height - corners[CURVE_PARAM_INDEX_0]);

        dst.close();
    }

    /**
     * Takes the x radius of each corner from the Path.addRoundRect-style array; the setters reject
     * 0, negative and NaN values, leaving those radii at 0.
     */
    private static CornerRadii toCornerRadii(float[] corners, float width, float height) {
        CornerRadii result = new CornerRadii();

        result.setBottomLeftValue(corners[CURVE_PARAM_INDEX_0]);
        result.setTopRight(corners[CURVE_PARAM_INDEX_2]);
        result.setTopLeft(corners[CURVE_PARAM_INDEX_4]);
        result.setBottomLeft(corners[CURVE_PARAM_INDEX_6]);

        return result;
    }

    /**
     * If the two radii sharing any edge add up to more than that edge, all four are divided by the
     * largest overflow ratio. Example: 200x100 with all radii 80 has a horizontal sum of 160,
     * which fits, and a vertical sum of 160 > 100, so scale = max(0.8, 1.6) = 1.6 and every radius
     * becomes 50.
     */
    private static void fitCornerRadii(CornerRadii cornerRadii, float width, float height) {
        float bottomLeft = cornerRadii.getBottomLeftValue();
        float topRight = cornerRadii.getTopRight();
        float topLeft = cornerRadii.getTopLeft();
        float bottomRight = cornerRadii.getBottomLeft();

        float horizontalSum = Math.max(bottomLeft + topRight, topLeft + bottomRight);
        float verticalSum = Math.max(bottomLeft + bottomRight, topRight + topLeft);

        if (horizontalSum > width || verticalSum > height) {
            float scale = Math.max(horizontalSum / width, verticalSum / height);
            cornerRadii.setBottomLeftValue(bottomLeft / scale);
            cornerRadii.setTopRight(topRight / scale);
            cornerRadii.setTopLeft(topLeft / scale);
            cornerRadii.setBottomLeft(bottomRight / scale);
        }

        // Each corner's curve scale is the smaller of the two side lengths divided by the sum of
        // the radii along that side, using the values read at the start of this method. In the
        // example each is min(100 / 160, 200 / 160) = 0.625, which buildCurveParams later raises
        // to 1.0.
        float bottomLeftScale = Math.min(height / (bottomLeft + bottomRight), width / (bottomLeft + topRight));
        float topRightScale = Math.min(width / (bottomLeft + topRight), height / (topRight + topLeft));
        float topLeftScale = Math.min(height / (topRight + topLeft), width / (topLeft + bottomRight));
        float bottomRightScale = Math.min(width / (topLeft + bottomRight), height / (bottomLeft + bottomRight));

        // Stored where appendCorners reads them: BottomRightValue for the (0,0) corner,
        // BottomRightScaleValue for (width,0), BottomRightScale for (width,height),
        // BottomLeftScale for (0,height).
        cornerRadii.setBottomRightValue(bottomLeftScale);
        cornerRadii.setBottomRightScaleValue(topRightScale);
        cornerRadii.setBottomRightScale(topLeftScale);
        cornerRadii.setBottomLeftScale(bottomRightScale);
    }

    /**
     * Returns eight distances from a corner, all proportional to corner: index 0 is scale times
     * corner, where the curve leaves each edge, and indices 1 to 7 are the fixed coefficients
     * times corner. The scale is clamped to 1.0 to 1.16, and a NaN scale becomes 1.16 because the
     * first test is a negated comparison.
     */
    private static float[] buildCurveParams(float corner, float scale) {
        float curveScale = scale;
        if (!(curveScale < MAX_CURVE_SCALE)) {
            curveScale = MAX_CURVE_SCALE;
        }

        if (curveScale < 1.0f) {
            curveScale = 1.0f;
        }

        float[] params = new float[CURVE_PARAM_COUNT];
        params[CURVE_PARAM_INDEX_0] = curveScale;
        params[CURVE_PARAM_INDEX_1] = BEZIER_COEF_1;
        params[CURVE_PARAM_INDEX_2] = BEZIER_COEF_2;
        params[CURVE_PARAM_INDEX_3] = BEZIER_COEF_3;
        params[CURVE_PARAM_INDEX_4] = BEZIER_COEF_4;
        params[CURVE_PARAM_INDEX_5] = BEZIER_COEF_5;
        params[CURVE_PARAM_INDEX_6] = BEZIER_COEF_6;
        params[CURVE_PARAM_INDEX_7] = BEZIER_COEF_7;

        for (int i = CURVE_PARAM_INDEX_0; i < CURVE_PARAM_COUNT; i++) {
            params[i] *= corner;
        }

        return params;
    }

    /**
     * The scale is the smaller side divided by the diameter; more room per corner means a longer
     * curve, up to the 1.16 cap.
     */
    private static float[] buildCurveParams(float corner, float w, float h, float diameter) {
        return buildCurveParams(corner, Math.min(h / diameter, w / diameter));
    }

    /**
     * A null context leaves resourceRoundType unchanged; otherwise resources are consulted only
     * while it is still 0.
     */
    private static void initFromContext(Context context) {
        if (context == null) {
            return;
        }
        if (resourceRoundType == 0) {
            initFromResources(context.getResources());
        }
    }

    /**
     * Looks up the integer resource hn_uikit_round_type in the androidhnext package; getIdentifier
     * returns 0 when it is absent, and G2 is then assumed. A resource value of 0 is stored as is,
     * so the lookup repeats on later calls and the builders keep using platform shapes.
     */
    private static void initFromResources(Resources resources) {
        if (resources == null) {
            return;
        }
        if (resourceRoundType == 0) {
            int id = resources.getIdentifier("hn_uikit_round_type", "integer", "androidhnext");
            if (id > 0) {
                resourceRoundType = resources.getInteger(id);
            } else {
                resourceRoundType = ROUND_TYPE_G2;
            }
        }
    }

    /**
     * Get the curvature mode of global system
     *
     * @return 0 -> G2 curve mode
     */
    public static int getCurvatureMode() {
        // Re-reads the system property on each call and maps it inversely: type 1 (G2) returns 0,
        // and any other value, including 0 from a missing or unavailable property, returns 1.
        readSystemRoundType();
        return systemRoundType == ROUND_TYPE_G2 ? 0 : 1;
    }

    /**
     * Get the view curvature mode by view
     *
     * @param view specify view
     * @return 0 -> G2 curve mode
     */
    public static int getViewCurvatureMode(View view) {
        // When the system type is G2, the view is also switched to G2 through applyG2Round before
        // 0 is returned.
        readSystemRoundType();
        if (systemRoundType == ROUND_TYPE_G2) {
            applyG2Round(view, true);
            return 0;
        }

        // Otherwise the view's tag under the androidhnext id hn_enable_widgets_curvature_round
        // decides: only a Boolean false gives 0, while a missing or non-Boolean tag gives 1. view
        // must be non-null here, since its resources are read.
        int id = view.getResources().getIdentifier("hn_enable_widgets_curvature_round", "id", "androidhnext");
        Object tag = view.getTag(id);

        return (!(tag instanceof Boolean) || ((Boolean) tag)) ? 1 : 0;
    }

    /**
     * Enable G2 curvature mode to view
     *
     * @param view specify View
     * @param enable whether enable graphics g2 curvature mode
     */
    public static void applyG2Round(View view, boolean enable) {
        // loadG2Params re-reads systemRoundType and both parameters from system properties on
        // every call, so each call passes the current values to the view.
        loadG2Params();
        setViewG2Enable(view, enable, g2ParamA, g2ParamB);
    }

    /**
     * Update curvature information by specify view
     *
     * @param view specify View
     * @param enable whether enable graphics g2 curvature mode
     * @param param_A G2 curvature mode parameter a
     * @param param_B G2 curvature mode parameter b
     */
    public static void setViewG2Enable(View view, boolean enable, float param_A, float param_B) {
        // Calls the static ViewEx.setG2Enable(View, boolean, float, float) by reflection with a
        // null receiver; when the class cannot be found the call is skipped and only a debug log
        // is written.
        try {
            Class<?> clazz = Class.forName(VIEW_EX_CLASS_NAME);
            ReflectUtils
                    .invokeMethod(null,
                            SET_G2_ENABLE_METHOD_NAME,
                            new Class[]{View.class, boolean.class, float.class, float.class},
                            new Object[]{view, enable, param_A, param_B},
                            clazz);
        } catch (ClassNotFoundException e) {
            // Appending an empty string turns a null message into the text "null" for the log.
            AdsLog.debug(LOG_TAG, e.getMessage() + "");
        }
    }
}
