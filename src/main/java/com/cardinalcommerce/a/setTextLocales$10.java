/*
 * Click handler for the cancel action. It records a screen label and an action label through
 * setTextMetricsParams.getSDKVersion().init, with no third argument, and then calls
 * setTextLocales.access$11200 on its owner. Static counters shared by all instances are recomputed
 * before and after that work, and their parity picks which branch runs it.
 */
package com.cardinalcommerce.a;

import android.view.View;

import com.dynatrace.android.callback.Callback;

/**
 * Logs the cancel action and hands it on to the challenge screen.
 */
final class setTextLocales$10 implements setFontFeatureSettings.init {
    private static int counterA;
    private static int counterB = 1;
    private setTextLocales owner;

    setTextLocales$10(setTextLocales locales) {
        owner = locales;
    }

    @Override
    public final void onClick(View view) {
        Callback.onClick_enter(view);
        try {
            // i2 is counterA + 7, because (c & 7) + (c | 7) equals c + 7. With counterA at 0, i2
            // is 7, which is odd, so the first branch is skipped.
            int current = setTextLocales$10.counterA;
            int i = current & 7;
            int i1 = -(-(current | 7));
            int i2 = (i ^ i1) + ((i1 & i) << 1);
            counterB = i2 % 128;
            if ((i2 % 2 == 0 ? 29 : 65) != 65) {
                setTextMetricsParams.getSDKVersion().init("Native Challenge Screen", "Cancel pressed", null);
                setTextLocales.access$11200(owner);
                try {
                    ((setTextLocales$10) null).baseHashCode();
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            // On the common path the log entry and the owner call each happen once, and in that
            // order, so the event is recorded before the screen acts on it.
            setTextMetricsParams.getSDKVersion().init("Native Challenge Screen", "Cancel pressed", null);
            setTextLocales.access$11200(owner);
            // i4 comes to counterB + 47. With counterB at 7, i4 is 54, which is even, so the check
            // below is false and the handler exits normally.
            int next = counterB;
            int i3 = (next & 0x30) + (next | 0x30);
            int i4 = ((i3 | 0xffffffff) << 1) - ~i3;
            setTextLocales$10.counterA = i4 % 128;
            if ((i4 % 2 != 0 ? 0 : 1) != 1) {
                try {
                    ((setTextLocales$10) null).baseHashCode();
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
