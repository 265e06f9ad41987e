/*
 * Click handler that opens or closes a section of its owning screen. If the view returned by
 * access$8100 is VISIBLE (0), it is set to GONE (8) and the view from access$9000 gets the plus
 * drawable at its end side. Otherwise the view is made VISIBLE and gets the minus drawable. Two
 * static counters, shared by every instance, are recomputed on each click, and their parity picks
 * which branch performs the visibility test.
 */
package com.cardinalcommerce.a;

import android.view.View;

import com.cardinalcommerce.cardinalmobilesdk.R;
import com.dynatrace.android.callback.Callback;

/**
 * Toggles a collapsible section open or closed and swaps its plus/minus indicator.
 */
final class setTextLocales$1 implements setFontFeatureSettings.init {
    private static int counterA = 1;
    private static int counterB;
    private setTextLocales owner;

    setTextLocales$1(setTextLocales locales) {
        owner = locales;
    }

    @Override
    public final void onClick(View view) {
        // Callback.onClick_enter is paired with onClick_exit on both returns and in the outer
        // catch, so an exception from a view call still closes the callback before it is rethrown.
        Callback.onClick_enter(view);
        try {
            // Starting from counterA at 1, i is 60, so counterB becomes 60. The even value makes
            // the first test false, and control goes to the else-if visibility check.
            int i = setTextLocales$1.counterA + 60 - 1;
            counterB = i % 128;
            l1: {
                if ((i % 2 != 0 ? 0 : 1) != 1) {
                    int visibility = setTextLocales.access$8100(owner).getVisibility();
                    int i1;
                    try {
                        int i2 = 61 / 0;
                        i1 = visibility == 0 ? 1 : 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (i1 != 1) {
                        break l1;
                    }
                } else if ((setTextLocales.access$8100(owner).getVisibility() == 0 ? 0 : 1) == 1) {
                    // Breaking out of l1 skips the collapse code and lands on the expand path, so
                    // any visibility other than VISIBLE expands the section.
                    break l1;
                }
                // Section is visible: collapse it.
                setTextLocales.access$8100(owner).setVisibility(8);
                setTextLocales.access$9000(owner)
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.plus, 0);
                int i1 = setTextLocales$1.counterA + 99 - 1 - 1;
                counterB = i1 % 128;
                int i2 = i1 % 2;
                Callback.onClick_exit();
                return;
            }
            // Section is hidden: expand it.
            setTextLocales.access$8100(owner).setVisibility(0);
            setTextLocales.access$9000(owner)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.minus, 0);
            // i4 works out to counterA + 7. For counterA 1, i1 is 1, i2 is 6, i3 is 2 and i4 is 8,
            // so counterB becomes 8, and the even result returns normally.
            int current = setTextLocales$1.counterA;
            int i1 = current & 7;
            int i2 = (current | 7) & ~i1;
            int i3 = -(-(i1 << 1));
            int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
            counterB = i4 % 128;
            if ((i4 % 2 != 0 ? 78 : 69) == 78) {
                try {
                    ((setTextLocales$1) null).baseHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            Callback.onClick_exit();
            return;
        } catch (Throwable e) {
            Callback.onClick_exit();
            throw e;
        }
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
