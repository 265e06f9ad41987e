/*
 * Runnable that puts the owning screen into a busy, non-interactive state. It disables the view
 * from access$7100 when that view is non-null and access$9100 is true. When access$7200 equals
 * "01", it makes the view from access$4600 non-focusable. It then disables the view from
 * access$7500, makes the view from access$8800 VISIBLE, and stops the whole window from taking
 * touches. Static counters shared by all instances are recomputed between steps, and their parity
 * picks between branches.
 */
package com.cardinalcommerce.a;

/**
 * Locks the screen against further input while work is in progress.
 */
final class setTextLocales$15 implements Runnable {
    private static int counterA;
    private static int counterB = 1;
    private setTextLocales owner;

    setTextLocales$15(setTextLocales locales) {
        owner = locales;
    }

    @Override
    public final void run() {
        // i2 equals counterA + 103. Starting from counterA at 0, counterB becomes 103.
        int current = setTextLocales$15.counterA;
        int i = current & 0x67;
        int i1 = current | 0x67;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        setTextLocales$15.counterB = i2 % 128;
        int i3 = i2 % 2;
        setHyphenationFrequency frequency = setTextLocales.access$7100(owner);
        int i4 = 0;
        l1: {
            // The null check guards the later call on the same accessor. When it is null, the
            // disable step is skipped and only the steps after l1 run.
            if ((frequency != null ? 1 : 0) == 1) {
                int other = setTextLocales$15.counterB;
                int i5 = other & 0x75;
                // i6 equals counterB + 117. With counterB at 103 it is 220, which is even, so the
                // else-if test on access$9100 runs.
                int i6 = i5 - ~-(-(other ^ 0x75 | i5)) - 1;
                setTextLocales$15.counterA = i6 % 128;
                if ((i6 % 2 != 0 ? 39 : 67) != 67) {
                    boolean z = setTextLocales.access$9100(owner);
                    int i7;
                    try {
                        int i8 = 84 / 0;
                        i7 = z ? 4 : 65;
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (i7 != 4) {
                        break l1;
                    }
                } else if ((setTextLocales.access$9100(owner) ? 0 : 1) == 1) {
                    break l1;
                }
                setTextLocales.access$7100(owner).setEnabled(false);
                int other1 = setTextLocales$15.counterB;
                int i7 = (other1 ^ 0x7d | other1 & 0x7d) << 1;
                int i8 = -(~other1 & 0x7d | other1 & ~0x7d);
                int i9 = (i7 & i8) + (i8 | i7);
                setTextLocales$15.counterA = i9 % 128;
                int i10 = i9 % 2;
            }
        }
        // equals is called on the value from access$7200, so that value must be non-null. Only an
        // exact "01" match makes the access$4600 view non-focusable.
        if ((setTextLocales.access$7200(owner).equals("01") ? 0 : 1) != 1) {
            int other = setTextLocales$15.counterB;
            int i5 = other ^ 0x2f;
            int i6 = (other & 0x2f) << 1;
            int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
            setTextLocales$15.counterA = i7 % 128;
            int i8 = i7 % 2;
            setTextLocales.access$4600(owner).setFocusable(false);
            int i9 = setTextLocales$15.counterA + 101 - 1 - 1;
            setTextLocales$15.counterB = i9 % 128;
            int i10 = i9 % 2;
        }
        // These final steps run whatever the earlier checks decided.
        setTextLocales.access$7500(owner).setEnabled(false);
        setTextLocales.access$8800(owner).setVisibility(0);
        // FLAG_NOT_TOUCHABLE: the window stops receiving touch events.
        owner.getWindow().setFlags(16, 16);
        int other = setTextLocales$15.counterB;
        int i5 = other & 0xb;
        // i6 equals counterB + 11. i4 is the constant 0 and serves as the even-case value in the
        // test below, where an even i6 returns.
        int i6 = i5 + (other ^ 0xb | i5);
        setTextLocales$15.counterA = i6 % 128;
        if ((i6 % 2 != 0 ? 1 : i4) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
