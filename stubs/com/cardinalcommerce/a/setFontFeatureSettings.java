// Stand-in for the 3-D Secure SDK's listener interfaces (obfuscated names as the SDK code writes them).
package com.cardinalcommerce.a;

import android.view.View;

public final class setFontFeatureSettings {
    interface init extends View.OnClickListener {}

    interface getInstance extends View.OnFocusChangeListener {}
}
