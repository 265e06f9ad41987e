// Stand-in for the 3-D Secure SDK's challenge screen button (obfuscated name as the SDK code writes it).
package com.cardinalcommerce.a;

import android.content.Context;
import android.widget.Button;

public class setHyphenationFrequency extends Button {
    public setHyphenationFrequency(Context context) { super(context); }
}
