// Stand-in for the 3-D Secure SDK's follow-up action on challenge field focus (obfuscated name as the SDK code writes it): shows the keyboard.
package com.cardinalcommerce.a;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class setTextLocales$4$4 implements Runnable {
    private final setTextLocales$4 outer;

    setTextLocales$4$4(setTextLocales$4 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        EditText field = setTextLocales.access$4600(outer.this$0);
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }
}
