/*
 * Lists the quantities a basket line can be set to, marking the current one with a check. Each row
 * view carries its quantity as a tag. The adapter, as the shared click listener, unboxes that tag
 * and passes the number to the OnQuantityItemClickListener.
 */
package fr.valnodor.aoc2.ui.basket.main.filled;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;

import java.util.List;

public class BasketQuantityAdapter extends RecyclerView.Adapter<BasketQuantityAdapter.QuantityViewHolder> implements View.OnClickListener {

    private List<Integer> quantities;
    /**
     * Starts at -1 so no row shows the check until setItems supplies the real current quantity,
     * provided the list holds no -1.
     */
    private int currentQuantity = -1;
    private OnQuantityItemClickListener onQuantityItemClickListener;

    BasketQuantityAdapter(OnQuantityItemClickListener onQuantityItemClickListener) {
        this.onQuantityItemClickListener = onQuantityItemClickListener;
    }

    /**
     * Sets both values together so the check matches the list; it does not notify the adapter, and
     * a null list shows no rows.
     */
    public void setItems(List<Integer> quantities, int currentQuantity) {
        this.quantities = quantities;
        this.currentQuantity = currentQuantity;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer stored in bind, so the click reports the quantity value, not the
        // row position.
        int itemNumber = (Integer) view.getTag();
        onQuantityItemClickListener.onQuantityItemClickListener(itemNumber);
    }

    @Override
    public QuantityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quantity, parent, false);
        return new QuantityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuantityViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return quantities != null ? quantities.size() : 0;
    }

    public class QuantityViewHolder extends RecyclerView.ViewHolder {

        private TextView quantityItem;
        private View currentQuantityCheck;
        private View container;

        private QuantityViewHolder(View itemView) {
            super(itemView);
            quantityItem = itemView.findViewById(R.id.tv_quantity_item);
            currentQuantityCheck = itemView.findViewById(R.id.iv_current_quantity_check);
            container = itemView;
            container.setOnClickListener(BasketQuantityAdapter.this);
        }

        public void bind(int position) {
            quantityItem.setText(String.valueOf(quantities.get(position)));
            container.setTag(quantities.get(position));
            // The Integer is unboxed and compared by value: with quantities [1, 2, 3] and current
            // 2, only the second row shows the check.
            currentQuantityCheck.setVisibility(quantities.get(position) == currentQuantity ? View.VISIBLE : View.GONE);
        }
    }
}
