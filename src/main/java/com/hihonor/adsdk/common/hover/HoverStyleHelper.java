/*
 * Adds a hover highlight to views and builds mouse pointer icons. The applyHoverColor overloads
 * fill in a density-scaled 8 dp radius and a night-mode color, tag the view once, wrap a
 * HoverDrawable in a StateListDrawable and stack it over the existing background. Pointer icons
 * are built by reading a vendor constant on PointerIcon through reflection and calling methods
 * through ReflectInvoker, with the default system icon as the fallback. The remaining helpers read
 * the night mode, the cursor animation setting, the connected input devices and EditText line
 * heights.
 */
package com.hihonor.adsdk.common.hover;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Layout;
import android.view.InputDevice;
import android.view.PointerIcon;
import android.view.View;
import android.widget.EditText;

import com.hihonor.adsdk.base.R;
import com.hihonor.adsdk.common.ui.mouse.drawable.HoverDrawable;

import java.lang.reflect.Field;

public class HoverStyleHelper {

    public static final int HOVER_RADIUS_DP = 8;

    public static final int LIGHT_HOVER_COLOR = 0x07000000;
    public static final int DARK_HOVER_COLOR = 0x0DFFFFFF;
    public static final int DEFAULT_HOVER_COLOR = 0x0DFFFFFF;

    public static final int LIGHT_ICON_COLOR = 0x14000000;
    public static final int DARK_ICON_COLOR = 0x26FFFFFF;
    public static final int LIGHT_ICON_COLOR_ALT = 0x61000000;
    public static final int DARK_HOVER_TINT = 0x61FFFFFF;

    public static void applyDefaultHoverRadius(View view) {
        // Converts the 8 dp radius to pixels, so a density of 2.75 gives 22 px; the color then
        // comes from the current night mode.
        float density = view.getContext().getResources().getDisplayMetrics().density;
        applyHoverRadius(view, HOVER_RADIUS_DP * density);
    }

    public static void applyHoverRadius(View view, float radiusSize) {
        applyHoverColor(view, radiusSize, getHoverColor(view.getContext()));
    }

    public static void applyHoverColor(View view, int color) {
        // Uses the same density-scaled 8 dp radius, but with the caller's color instead of the
        // night-mode one.
        float density = view.getContext().getResources().getDisplayMetrics().density;
        applyHoverColor(view, HOVER_RADIUS_DP * density, color);
    }

    public static void applyHoverColor(View view, float radiusSize, int hoverColor) {
        applyHoverColor(view, radiusSize, hoverColor, null);
    }

    public static void applyHoverColor(View view, float radiusSize, int hoverColor, boolean drawSelected) {
        applyHoverColor(view, radiusSize, hoverColor, null, drawSelected);
    }

    public static void applyHoverColor(View view, float highLightSize, int hoverColor, Rect rect) {
        // A null or disabled view is skipped without being tagged, so a later call made once the
        // view is enabled still applies the style.
        if (view != null && view.isEnabled()) {
            // Stops a second call from wrapping the background in yet another layer.
            boolean isSet = markHoverEnabled(view);
            if (!isSet) {
                return;
            }
            Context context = view.getContext();
            addHoverLayer(view, createHoverStateDrawable(context, highLightSize, hoverColor, rect));
        }
    }

    public static void applyHoverColor(View view, float highLightSize, int hoverColor, Rect rect,
                                       boolean drawSelected) {
        if(view != null && view.isEnabled()) {
            boolean isSet = markHoverEnabled(view);
            if(!isSet){
                return;
            }

            Context context = view.getContext();
            addHoverLayer(view, createHoverStateDrawable(context, highLightSize, hoverColor, rect, drawSelected));
        }
    }

    public static StateListDrawable createHoverStateDrawable(Context context, float highLightSize, int hoverColor,
                                                             Rect rect) {
        return createHoverStateDrawable(context, highLightSize, hoverColor, rect, false);
    }

    public static StateListDrawable createHoverStateDrawable(Context context, float highLightSize, int hoverColor,
                                                             Rect rect, boolean drawSelected) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        HoverDrawable drawable = new HoverDrawable(context, highLightSize, hoverColor);
        drawable.setDrawSelected(drawSelected);
        drawable.setHoverRect(rect);
        // The highlight is only shown while the view is enabled and hovered
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_hovered}, drawable);
        // The highlight fades in over 100 ms and fades out over 50 ms.
        stateListDrawable.setEnterFadeDuration(100);
        stateListDrawable.setExitFadeDuration(50);
        return stateListDrawable;
    }

    // Stacks the overlay on top of the view's current background
    public static void addHoverLayer(View view, Drawable overlayDrawable) {
        if(view == null || overlayDrawable == null) {
            return;
        }

        Drawable oldDrawable = view.getBackground();
        // Detaches the old background from the view before it is reused inside the new layer.
        view.setBackground(null);
        if(oldDrawable != null) {
            // Keeps the old drawable visible, without restarting it, because it still draws as the
            // bottom layer.
            oldDrawable.setVisible(true, false);
        }

        LayerDrawable layerDrawable;
        if(oldDrawable == null) {
            layerDrawable = new LayerDrawable(new Drawable[] {overlayDrawable});
        } else {
            // The overlay is placed last so that it draws above the old background.
            layerDrawable = new LayerDrawable(new Drawable[] {oldDrawable, overlayDrawable});
        }

        view.setBackground(layerDrawable);
    }

    // Returns false if the hover style was already applied to this view, otherwise marks it
    private static boolean markHoverEnabled(View view) {
        // The flag is kept in a view tag, so it applies per view and nothing here clears it.
        Object object = view.getTag(R.id.honorAdsIsHoverEnabled);
        if(object instanceof Boolean && (Boolean)object) {
            return false;
        }

        view.setTag(R.id.honorAdsIsHoverEnabled, true);
        return true;
    }

    public static boolean hasExternalMouse() {
        boolean mouseConnected = false;
        int[] deviceIds = InputDevice.getDeviceIds();

        // Returns true at the first external, non-virtual device whose name contains "Mouse"
        // (case-sensitive); below Android Q no device is checked, so the result is false.
        for (int id : deviceIds) {
            InputDevice device = InputDevice.getDevice(id);
            // 忽略虚拟设备和内置设备
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (device != null && !device.isVirtual() && device.isExternal()) {
                    String name = device.getName();
                    if (name != null && name.contains("Mouse")) {
                        mouseConnected = true;
                        break;
                    }
                }
            }
        }

        return mouseConnected;
    }

    public static PointerIcon createHoverIcon(View view) {
        // The same night-mode tint is passed as both of the last two arguments.
        int hoverIconTint = getHoverTint(view.getContext());
        return loadAnimateIcon(view, "TYPE_VENDOR_TEXT", 1.0f, 0, 0, hoverIconTint, hoverIconTint);
    }

    public static PointerIcon createHoverIcon(View view, float scale, int hoverViewPointerColor, int touchViewPointerColor, int hoverViewPointerStrokeColor, int touchViewPointerStrokeColor) {
        return loadAnimateIcon(view, "TYPE_VENDOR_ANIMATION", scale, hoverViewPointerColor, touchViewPointerColor, hoverViewPointerStrokeColor, touchViewPointerStrokeColor);
    }

    public static PointerIcon createHoverIcon(View view, int originX, int originY, int maxAlpha, int minAlpha) {
        return loadAnimateIcon(view, "TYPE_VENDOR_ANIMATION", 1.0f, originX, originY, maxAlpha, minAlpha);
    }

    public static void updateHoverIcon(View view) {
        // Calls a static update(View) on PointerIcon through ReflectInvoker, and its result is
        // ignored.
        ReflectInvoker.invoke(null, "update", new Class[]{View.class}, new Object[]{view}, PointerIcon.class);
    }

    // Resolves the vendor icon type by reflection and falls back to the default system icon
    private static PointerIcon loadAnimateIcon(View view, String animation, int originX, int originY) {
        PointerIcon animateIcon;
        int type;
        try {
            // getField finds only public fields; if the constant is absent or unreadable, the
            // default system icon is returned before any reflective call.
            Field typeField = PointerIcon.class.getField(animation);
            type = (int)typeField.get(null);
        } catch (Exception e) {
            return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_DEFAULT);
        }

        Class<?>[] argTypes = {
                View.class,
                int.class,
                int.class,
                int.class
        };

        Object[] args = {
                view,
                type,
                originX,
                originY
        };

        Object result = ReflectInvoker.invoke(null, "getAnimateIcon", argTypes, args, PointerIcon.class);
        // Any result other than a PointerIcon, null included, falls back to the default system
        // icon.
        if(result instanceof PointerIcon) {
            animateIcon = (PointerIcon) result;
        } else {
            animateIcon = PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_DEFAULT);
        }

        return animateIcon;
    }

    private static PointerIcon loadAnimateIcon(View view, String animation, float scale, int originX, int originY, int maxAlpha, int minAlpha) {
        PointerIcon animateIcon;
        int type;
        try {
            Field typeField = PointerIcon.class.getField(animation);
            type = (int)typeField.get(null);
        } catch (Exception e) {
            return PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_DEFAULT);
        }

        // These types are passed along with args to pick the method, so their order must match the
        // args array one for one.
        Class<?>[] argTypes = {
                View.class,
                int.class,
                float.class,
                int.class,
                int.class,
                int.class,
                int.class
        };

        Object[] args = {
                view,
                type,
                scale,
                originX,
                originY,
                maxAlpha,
                minAlpha
        };

        Object result = ReflectInvoker.invoke(null, "getAnimateIcon", argTypes, args, PointerIcon.class);
        // Same fallback as the shorter overload when the reflective call gives no PointerIcon.
        if(result instanceof PointerIcon) {
            animateIcon = (PointerIcon)result;
        } else {
            animateIcon = PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_DEFAULT);
        }

        return animateIcon;
    }

    public static void setIconHeight(PointerIcon pointerIcon, int height) {
        Class<?>[] argTypes = {
                int.class
        };

        Object[] args = {
                height
        };

        // Sets the height on the given icon instance by reflection, and nothing reports whether
        // the call worked.
        ReflectInvoker.invoke(pointerIcon, "setHeight", argTypes, args, PointerIcon.class);
    }

    public static int getHoverColor(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // Keeps only the night bits of uiMode.
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        int baseColor = DEFAULT_HOVER_COLOR;

        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                baseColor = DARK_HOVER_COLOR;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                baseColor = LIGHT_HOVER_COLOR;
                break;
            // UI_MODE_NIGHT_UNDEFINED and any other value keep DEFAULT_HOVER_COLOR.
            default:
                break;
        }

        return baseColor;
    }

    public static int getIconColor(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only an explicit night mode picks the dark color, and undefined falls to the light one,
        // unlike getHoverColor.
        return (nightMode == Configuration.UI_MODE_NIGHT_YES) ? DARK_ICON_COLOR : LIGHT_ICON_COLOR;
    }

    public static int getHoverTint(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int nightMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES ? DARK_HOVER_TINT : LIGHT_ICON_COLOR_ALT;
    }

    public static boolean isCursorAnimationEnabled(Context context) {
        if(context == null) {
            return false;
        }

        // A missing setting defaults to 1, so the animation counts as enabled; any stored value
        // other than 1 counts as disabled.
        return Settings.Global.getInt(context.getContentResolver(), "cursor_animation", 1) == 1;
    }

    public static int getLineHeightAt(EditText editText, float top){
        if(editText == null) {
            return -1;
        }

        int lineIndex = getLineIndexAt(editText, top);
        Layout editLayout = editText.getLayout();
        if(lineIndex >= 0 && editLayout != null) {
            // The height is the line's bottom minus its top, so a line from 40 to 88 gives 48 px.
            return editLayout.getLineBottom(lineIndex) - editLayout.getLineTop(lineIndex);
        }

        // -1 means no line was found: a null view, no layout yet, or a y position past the view's
        // height.
        return -1;
    }

    private static int getLineIndexAt(EditText textView, float top) {
        if(textView == null || textView.getLayout() == null) {
            return -1;
        }

        // A negative y is clamped to the first pixel row.
        float testY = Math.max(0, top);
        int textHeight = textView.getHeight();
        if(testY > textHeight){
            return -1;
        }

        // A y equal to the height becomes height - 1, so 100 on a 100 px view reads row 99, and
        // the scroll offset is then added so the layout line matches what is on screen.
        testY = Math.min(textHeight - 1, testY);
        int lineIndex = textView.getLayout().getLineForVertical((int) (testY + textView.getScrollY()));
        return lineIndex;
    }
}
