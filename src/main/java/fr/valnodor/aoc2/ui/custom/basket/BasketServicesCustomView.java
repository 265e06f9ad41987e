/*
 * Shows one basket service as an image plus formatted text, with an optional divider below. Each
 * constructor inflates basket_service_item into this layout and caches its three children, after
 * which setData fills them and showSeparator toggles the divider.
 */
package fr.valnodor.aoc2.ui.custom.basket;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.model.basket.BasketService;
import fr.valnodor.aoc2.utils.HtmlUtils;

public class BasketServicesCustomView extends LinearLayout {


    private ImageView reinsuranceImg;
    private TextView tvReinsuranceContent;
    private View separator;

    public BasketServicesCustomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BasketServicesCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasketServicesCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and v
        // is this view itself; the lookups below search those children.
        View v = LayoutInflater.from(context).inflate(R.layout.basket_service_item, this, true);
        reinsuranceImg = v.findViewById(R.id.basket_services_img);
        tvReinsuranceContent = v.findViewById(R.id.basket_services_text_item);
        separator = v.findViewById(R.id.v_basket_service_separator);
    }

    public void setData(BasketService data) {
        Glide.with(this)
                .load(data.getServiceImage())
                .fitCenter()
                .into(reinsuranceImg);

        String contentHtml = data.getServiceContent();
        // When the content is null the text view is left untouched, so a reused view keeps
        // whatever text an earlier setData put there.
        if (contentHtml != null) {
            Spanned finalContent = HtmlUtils.formatCustomBasketFields(getContext(), contentHtml);
            tvReinsuranceContent.setText(finalContent);
        }
    }

    public void showSeparator(boolean show) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space.
        separator.setVisibility(show ? VISIBLE : GONE);
    }
}
