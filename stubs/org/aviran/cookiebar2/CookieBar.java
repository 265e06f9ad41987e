// Stand-in for the CookieBar2 banner library (not served): shows the custom view over the activity content until dismissed.
package org.aviran.cookiebar2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class CookieBar {
    private static final String TAG = "org.aviran.cookiebar2.CookieBar";

    public static Builder build(Activity activity) { return new Builder(activity); }

    public static void dismiss(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View cookie = content == null ? null : content.findViewWithTag(TAG);
        if (cookie != null) content.removeView(cookie);
    }

    public interface CustomViewInitializer {
        void initView(View view);
    }

    public static class Builder {
        private final Activity activity;
        private int layoutRes, gravity;
        private int left, top, right, bottom;
        private CustomViewInitializer initializer;

        Builder(Activity activity) { this.activity = activity; }

        public Builder setCustomView(int layoutRes) { this.layoutRes = layoutRes; return this; }
        public Builder setCustomViewInitializer(CustomViewInitializer initializer) { this.initializer = initializer; return this; }
        public Builder setShiftLayout(View shiftLayout) { return this; }
        public Builder setShiftLayoutMargins(int left, int top, int right, int bottom) {
            this.left = left; this.top = top; this.right = right; this.bottom = bottom;
            return this;
        }
        /**
         * Ignored here: the banner stays until dismiss or the next show, whereas CookieBar2 by
         * default hides it after a short duration.
         */
        public Builder setEnableAutoDismiss(boolean enable) { return this; }
        /**
         * Ignored too: CookieBar2 lets a swipe remove the banner, but this stub never does.
         */
        public Builder setSwipeToDismiss(boolean enable) { return this; }
        public Builder setCookiePosition(int gravity) { this.gravity = gravity; return this; }

        public void show() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null) return;
            dismiss(activity);
            View cookie = LayoutInflater.from(activity).inflate(layoutRes, content, false);
            cookie.setTag(TAG);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            params.setMargins(left, top, right, bottom);
            if (initializer != null) initializer.initView(cookie);
            content.addView(cookie, params);
        }
    }
}
