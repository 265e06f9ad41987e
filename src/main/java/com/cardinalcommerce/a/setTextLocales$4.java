/*
 * Focus-change listener for the view from access$4600 of its owning screen. When that view gains
 * focus, and only while it is both enabled and focusable, the listener posts a setTextLocales$4$4
 * built with itself to the view. View.post queues it to run later instead of inside the focus
 * callback. Losing focus changes nothing except the counters. Static counters shared by all
 * instances are recomputed on each call, and their parity chooses between branches.
 */
package com.cardinalcommerce.a;

import android.view.View;

/**
 * When the field gains focus and is enabled and focusable, posts a follow-up action to it.
 */
final class setTextLocales$4 implements setFontFeatureSettings.getInstance {
    private static int counterA;
    private static int counterB = 1;
    final setTextLocales this$0;

    setTextLocales$4(setTextLocales locales) {
        this$0 = locales;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = counterA;
        // i1 equals counterA + 121. With counterA at 0, counterB becomes 121.
        int i1 = (i ^ 0x7a) + ((i & 0x7a) << 1) - 0 - 1;
        setTextLocales$4.counterB = i1 % 128;
        int i2 = i1 % 2;
        l1: {
            // z is true when focus was gained. When it is false, control skips straight to the
            // final counter update.
            if ((z ? 1 : 0) != 0) {
                i += 25;
                int i3 = i - 1;
                // i4 is the incremented i minus 2, that is counterA + 23.
                int i4 = (i3 & ~0) + (i3 | 0xffffffff);
                setTextLocales$4.counterB = i4 % 128;
                int i5 = i4 % 2;
                if ((setTextLocales.access$4600(this$0).isEnabled() ? 36 : 4) != 4) {
                    int i6 = counterA;
                    // i7 equals counterA + 77. With counterA at 0 it is 77, which is odd, so the
                    // else-if isFocusable test runs.
                    int i7 = ((i6 | 0x4e) << 1) - (i6 ^ 0x4e) - 0 - 1;
                    setTextLocales$4.counterB = i7 % 128;
                    if ((i7 % 2 == 0 ? 6 : 64) != 64) {
                        boolean focusable = setTextLocales.access$4600(this$0).isFocusable();
                        try {
                            int i8 = 81 / 0;
                        } catch (Throwable e) {
                            throw e;
                        }
                        if (!focusable) {
                            break l1;
                        }
                    } else if (!setTextLocales.access$4600(this$0).isFocusable()) {
                        break l1;
                    }
                    // Reached only when the view is enabled and focusable. If either check fails,
                    // control breaks out of l1 and nothing is posted.
                    setTextLocales.access$4600(this$0).post(new setTextLocales$4$4(this));
                    int current = setTextLocales$4.counterB;
                    int i8 = current & ~0x7b | ~current & 0x7b;
                    int i9 = -(-((current & 0x7b) << 1));
                    int i10 = (i8 ^ i9) + ((i9 & i8) << 1);
                    counterA = i10 % 128;
                    int i11 = i10 % 2;
                }
            }
        }
        int current = setTextLocales$4.counterB;
        // i3 equals counterB + 19. An even result returns normally.
        int i3 = (current & 0x13) + (current | 0x13);
        counterA = i3 % 128;
        if ((i3 % 2 != 0 ? 88 : 53) != 88) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
