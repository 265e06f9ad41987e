// Stand-in for the 3-D Secure SDK's native challenge screen (obfuscated names as the SDK code writes them): the state its listener classes read.
package com.cardinalcommerce.a;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class setTextLocales extends Activity {
    private View detailsSection;
    private TextView detailsHeader;
    private View helpSection;
    private TextView helpHeader;
    private setHyphenationFrequency resendButton;
    private boolean lockResend;
    private String uiType;
    private EditText challengeField;
    private View submitButton;
    private View progress;

    static View access$8100(setTextLocales o) { return o.detailsSection; }
    static TextView access$9000(setTextLocales o) { return o.detailsHeader; }
    static View access$6700(setTextLocales o) { return o.helpSection; }
    static TextView access$8000(setTextLocales o) { return o.helpHeader; }
    static setHyphenationFrequency access$7100(setTextLocales o) { return o.resendButton; }
    static boolean access$9100(setTextLocales o) { return o.lockResend; }
    static String access$7200(setTextLocales o) { return o.uiType; }
    static EditText access$4600(setTextLocales o) { return o.challengeField; }
    static View access$7500(setTextLocales o) { return o.submitButton; }
    static View access$8800(setTextLocales o) { return o.progress; }
    static void access$11200(setTextLocales o) { o.finish(); }
}
