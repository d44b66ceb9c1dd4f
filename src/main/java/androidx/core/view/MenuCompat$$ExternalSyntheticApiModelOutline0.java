/*
 * Wraps platform constructors for display cutouts, window insets builders and insets animations,
 * plus one listener cast, as static methods on one class. Each method forwards its arguments
 * unchanged, and the class holds no state.
 */
package androidx.core.view;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

import java.util.List;

public final /* synthetic */ class MenuCompat$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ DisplayCutout m(Insets insets, Rect rect, Rect rect2, Rect rect3, Rect rect4) {
        return new DisplayCutout(insets, rect, rect2, rect3, rect4);
    }

    public static /* synthetic */ DisplayCutout m(Insets insets, Rect rect, Rect rect2, Rect rect3, Rect rect4, Insets insets2) {
        return new DisplayCutout(insets, rect, rect2, rect3, rect4, insets2);
    }

    /**
     * The raw List goes straight to the platform constructor, so its element type is not checked
     * here.
     */
    public static /* synthetic */ DisplayCutout m(Rect rect, List list) {
        return new DisplayCutout(rect, list);
    }

    public static /* synthetic */ WindowInsets.Builder m() {
        return new WindowInsets.Builder();
    }

    /**
     * Starts the builder from the given insets rather than from empty ones.
     */
    public static /* synthetic */ WindowInsets.Builder m(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static /* synthetic */ WindowInsetsAnimation.Bounds m(Insets insets, Insets insets2) {
        return new WindowInsetsAnimation.Bounds(insets, insets2);
    }

    public static /* synthetic */ WindowInsetsAnimation m(int i, Interpolator interpolator, long j) {
        return new WindowInsetsAnimation(i, interpolator, j);
    }

    /**
     * A null argument returns null, and a non-listener object throws ClassCastException.
     */
    public static /* synthetic */ WindowInsetsController.OnControllableInsetsChangedListener m(Object obj) {
        return (WindowInsetsController.OnControllableInsetsChangedListener) obj;
    }

    /**
     * Has an empty body, so calling it does nothing.
     */
    public static /* synthetic */ void m_4() {
    }

    public static /* synthetic */ void m$1() {
    }
}
