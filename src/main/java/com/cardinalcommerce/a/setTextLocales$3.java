/*
 * Click handler that toggles the view from access$6700 of its owning screen. When that view is not
 * VISIBLE, it is made VISIBLE and the view from access$8000 shows the minus drawable at its end
 * side. When it is visible, the branch picked by counter parity collapses it and shows the plus
 * drawable. Static counters shared by every instance are recomputed on each path, and
 * onClick_enter and onClick_exit bracket the whole handler.
 */
package com.cardinalcommerce.a;

import android.view.View;

import com.cardinalcommerce.cardinalmobilesdk.R;
import com.dynatrace.android.callback.Callback;

/**
 * Toggles a collapsible section open or closed and swaps its plus/minus indicator.
 */
final class setTextLocales$3 implements setFontFeatureSettings.init {
    private static int counterA = 1;
    private static int counterB;
    private setTextLocales owner;

    setTextLocales$3(setTextLocales locales) {
        owner = locales;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);
        try {
            int current = counterB;
            // i is counterB + 111. With counterB at 0, counterA becomes 111.
            int i = (current & ~0x6f | ~current & 0x6f) + ((current & 0x6f) << 1);
            setTextLocales$3.counterA = i % 128;
            int i1 = i % 2;
            // The value 21 marks VISIBLE. Any other visibility, INVISIBLE or GONE, takes the
            // expand path.
            if ((setTextLocales.access$6700(owner).getVisibility() == 0 ? 21 : 40) != 21) {
                // Section is hidden: expand it.
                setTextLocales.access$6700(owner).setVisibility(0);
                setTextLocales.access$8000(owner)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
                int other = setTextLocales$3.counterA;
                int i2 = other & 0x27;
                int i3 = i2 + (other ^ 0x27 | i2);
                counterB = i3 % 128;
                int i4 = i3 % 2;
                Callback.onClick_exit();
                return;
            }
            // i3 comes to counterB + 105, since adding (i2 | -1) subtracts 1. With counterB still
            // 0 on a first click, i3 is 105, which is odd, so the view is set to GONE (8) with the
            // plus drawable.
            int i2 = counterB + 107 - 1;
            int i3 = (i2 & ~0) + (i2 | 0xffffffff);
            setTextLocales$3.counterA = i3 % 128;
            if ((i3 % 2 == 0 ? 0 : 1) != 0) {
                setTextLocales.access$6700(owner).setVisibility(8);
                setTextLocales.access$8000(owner)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
            } else {
                setTextLocales.access$6700(owner).setVisibility(49);
                setTextLocales.access$8000(owner)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 1);
            }
            int other = setTextLocales$3.counterA;
            int i4 = other & 0x49;
            int i5 = ((other ^ 0x49 | i4) << 1) - ~-((other | 0x49) & ~i4) - 1;
            counterB = i5 % 128;
            int i6 = i5 % 2;
            Callback.onClick_exit();
            return;
        } catch (Throwable e) {
            // onClick_exit runs before the rethrow, so enter and exit stay paired when a view call
            // throws.
            Callback.onClick_exit();
            throw e;
        }
    }
}
