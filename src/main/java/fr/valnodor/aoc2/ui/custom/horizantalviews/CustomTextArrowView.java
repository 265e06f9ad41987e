/*
 * Builds a one-line row by inflating its own layout and exposes only a title setter. All four
 * constructors run the same init, so the title reference exists before setTitle can be called.
 */
package fr.valnodor.aoc2.ui.custom.horizantalviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.valnodor.aoc2.R;

public class CustomTextArrowView extends LinearLayout {

    private TextView title;

    public CustomTextArrowView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomTextArrowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setTitle(String value) {
        title.setText(value);
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With this as root and attachToRoot true, the inflated children are added to this layout
        // and the call returns this layout, so the lookup below searches the new children.
        View customView = mInflater.inflate(R.layout.custom_text_arrow_view, this, true);
        title = customView.findViewById(R.id.tv_title);
    }

}
