// Stand-in for the Capgemini deletable edit text widget (not served): only the members the app calls.
package com.capgemini.deletableedittext;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class DeletableEditText extends AppCompatEditText {
    public DeletableEditText(Context context, AttributeSet attrs) { super(context, attrs); }

    public interface ClearTextListener {
        void onTextCleared(DeletableEditText view);
    }
}
