/*
 * A chip variant that shows a selected refinement value as text, and can also be configured purely
 * from XML. Its init override runs during the base constructor: it first inflates the text layout
 * through super.init and then binds the TextView. It then applies an optional label attribute and
 * a background colour.
 */
package fr.valnodor.aoc2.ui.custom.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.SystemUtils;

public class SelectedFilterItemWithText extends SelectedFilterItem {

    TextView textView;

    public SelectedFilterItemWithText(Context context) {
        super(context);
    }

    public SelectedFilterItemWithText(Context context, LocalRefinementValue refinementValue) {
        super(context);
        this.refinementValue = refinementValue;
        setSpecificData();
    }

    public SelectedFilterItemWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectedFilterItemWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        textView = findViewById(R.id.tv_selected_filter_with_text);
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.SelectedFilterItemWithText, 0, 0);
        try {
            String refinement = typedArray.getString(1);

            if (refinement != null) {
                String res = SystemUtils.getStringByName(context, refinement);
                if (StringUtils.isFilled(res)) {
                    textView.setText(res);
                } else {
                    textView.setText(refinement);
                }
            }
            int bgcolor = typedArray.getColor(0, Color.WHITE);
            this.container.setBackgroundColor(bgcolor);

        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void setSpecificData() {
        textView.setText(refinementValue.getLabel());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.selected_filter_item_layout_with_text;
    }


}
