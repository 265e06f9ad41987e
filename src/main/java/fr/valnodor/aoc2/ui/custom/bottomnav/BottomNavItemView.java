/*
 * A compound navigation item that inflates its icon, label and count badge from a layout and fills
 * them from XML attributes at construction. Each constructor funnels into init, so the three child
 * views are always looked up before any public method can run. Callers then mark the item selected
 * or update the badge count.
 */
package fr.valnodor.aoc2.ui.custom.bottomnav;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;

public class BottomNavItemView extends ConstraintLayout {

    private ImageView icon;
    private TextView tvBadge;
    private TextView textView;

    public BottomNavItemView(Context context) {
        super(context);
        init(context, null);
    }

    public BottomNavItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomNavItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads two resource ids from the styleable array, then inflates the layout into this view and
     * binds the children. A zero id means the attribute was absent, so the layout's own text or
     * image is left untouched.
     */
    private void init(Context context, AttributeSet attrs) {
        // Load attributes
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.BottomNavItemView, 0, 0);

        int text = 0;
        int image = 0;
        try {
            // Styleable index 0 holds the icon drawable and index 1 the label string. Recycling in
            // finally releases the TypedArray even if a read throws.
            image = typedArray.getResourceId(0, 0);
            text = typedArray.getResourceId(1, 0);
        } finally {
            typedArray.recycle();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.custom_bottom_navigation_view, this, true);
        textView = view.findViewById(R.id.tv_nav_button_text);
        tvBadge = view.findViewById(R.id.tv_badge);
        icon = view.findViewById(R.id.nav_button_icon);
        if (text != 0) textView.setText(text);
        if (image != 0) icon.setImageResource(image);
    }

    /**
     * Only sets the icon's selected state. Nothing here clears it again, and the null check covers
     * an icon missing from the inflated layout.
     */
    public void setSelected() {
        if (icon != null)
            icon.setSelected(true);
    }

    /**
     * A positive count shows the badge with that number, so 3 displays "3". Zero or a negative
     * count hides the badge with GONE, which also frees its layout space.
     */
    public void enableBadge(int itemsCount) {
        if (itemsCount > 0) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(String.valueOf(itemsCount));
        } else tvBadge.setVisibility(View.GONE);
    }

}
