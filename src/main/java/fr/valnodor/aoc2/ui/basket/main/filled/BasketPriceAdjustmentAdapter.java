/*
 * Lists order-level price adjustments in a RecyclerView. Each row shows a label and a value.
 * setItems reads the adjustment list and the currency from the same basket, so rows are always
 * formatted in that basket's currency. With no list, no rows are shown.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.basket.remote.PriceAdjustment;
import fr.valnodor.aoc2.utils.CurrencyUtils;

import java.util.List;

public class BasketPriceAdjustmentAdapter extends RecyclerView.Adapter<BasketPriceAdjustmentAdapter.PriceAdjustmentViewHolder> {

    private List<PriceAdjustment> orderPriceAdjustments;
    private String currency;

    /**
     * Replaces the data without notifying the adapter; the owner triggers the redraw.
     */
    public void setItems(LocalBasket basket) {
        this.orderPriceAdjustments = basket.getOrderPriceAdjustments();
        this.currency = basket.getCurrency();
    }

    @Override
    public PriceAdjustmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_price_adjustment, parent, false);
        return new PriceAdjustmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceAdjustmentViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return orderPriceAdjustments != null ? orderPriceAdjustments.size() : 0;
    }

    public class PriceAdjustmentViewHolder extends RecyclerView.ViewHolder {

        private final TextView priceAdjustmentLabel;
        private final TextView priceAdjustmentValue;

        private PriceAdjustmentViewHolder(View itemView) {
            super(itemView);
            priceAdjustmentLabel = itemView.findViewById(R.id.tv_price_adjustment_label);
            priceAdjustmentValue = itemView.findViewById(R.id.tv_price_adjustment_value);
        }

        public void bind(int position) {
            PriceAdjustment priceAdjustment = orderPriceAdjustments.get(position);

            // Null entries in the list are skipped, leaving the row as it was.
            if (null != priceAdjustment){
                priceAdjustmentLabel.setText(orderPriceAdjustments.get(position).getItem_text());

                // A price amount wins over a percentage and is formatted with the basket currency
                // code.
                if (priceAdjustment.getPrice() != null) {
                    priceAdjustmentValue.setText(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(currency, orderPriceAdjustments.get(position).getPrice()));
                } else if (priceAdjustment.getApplied_discount() != null && priceAdjustment.getApplied_discount().getPercentage() != null) {
                    priceAdjustmentValue.setText("-" + priceAdjustment.getApplied_discount().getPercentage().toString()+"%");
                }
            }
        }
    }

}
