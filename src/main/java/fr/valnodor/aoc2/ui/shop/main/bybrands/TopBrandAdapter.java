/*
 * Adapter for the most-seen brands, showing one text row with the brand name per item. Each row
 * view is tagged with its bound LocalBrand. The holder's click handler reads that tag and passes
 * the brand to the ByBrandClickListener.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.brands.local.LocalBrand;

import java.util.List;

public class TopBrandAdapter extends RecyclerView.Adapter<TopBrandAdapter.BrandNameViewHolder> {
    /**
     * The caller's list is kept by reference, so later changes to it show up on the next bind.
     */
    private List<ByBrandItem<LocalBrand>> items;
    private final ByBrandClickListener brandListener;

    TopBrandAdapter(@NonNull final List<ByBrandItem<LocalBrand>> list, @NonNull final ByBrandClickListener listener) {
        items = list;
        brandListener = listener;
    }

    @NonNull
    @Override
    public BrandNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_brand_name, parent, false);
        return new BrandNameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandNameViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (items != null) ? items.size() : 0;
    }

    public void setItems(@NonNull final List<ByBrandItem<LocalBrand>> items) {
        // The RecyclerView is not notified here, so the displayed rows change only after a notify
        // call or a rebind.
        this.items = items;
    }

    class BrandNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textView;
        private final View container;

        BrandNameViewHolder(@NonNull final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            container = itemView;
            // The holder itself handles clicks for its row.
            itemView.setOnClickListener(this);
        }

        void bind(final ByBrandItem<LocalBrand> item) {
            final LocalBrand data = item.getData();
            textView.setText(data.getName());

            // The tag is overwritten on every bind, so a recycled row always reports the brand it
            // currently shows.
            container.setTag(item.getData());
        }

        @Override
        public void onClick(View v) {
            // v is the row view tagged in bind, so the cast yields that row's brand.
            brandListener.onBrandClicked((LocalBrand) v.getTag());
        }
    }
}
