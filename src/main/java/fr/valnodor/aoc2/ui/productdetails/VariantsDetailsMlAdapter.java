/*
 * Shows a product's variants as a RecyclerView list, one row per VariantsDetails entry, with name,
 * image, price block, a check mark on the preselected row and, in some markets, a reference price.
 * The adapter is the click listener for every row. bind stores each row's variant id in the row's
 * tag, and for the preselected row also in currentlySelectedVariantId. onClick reads both back and
 * reports the current and clicked ids to the OnVariantItemClickListener. Brand flags given at
 * construction decide how a discounted price is colored and whether a discount tag appears.
 */
package fr.valnodor.aoc2.ui.productdetails;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productsdetails.local.VariantPriceDetails;
import fr.valnodor.aoc2.data.productsdetails.local.VariantsDetails;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.ProductUtils;

import java.util.List;

public class VariantsDetailsMlAdapter extends RecyclerView.Adapter<VariantsDetailsMlAdapter.VariantsDetailsViewHolder>
        implements View.OnClickListener {

    private final List<VariantsDetails> variantsDetailsList;
    private final OnVariantItemClickListener onVariantItemClickListener;
    /**
     * Set only while binding the row at selectedVariantIndex, so it stays null until that row has
     * been bound once; onClick passes it as the current selection.
     */
    private String currentlySelectedVariantId;
    /**
     * Final, so the check mark stays on the same position for the adapter's whole life, whatever
     * row is clicked.
     */
    private final int selectedVariantIndex;
    private final boolean shouldHideCrossedPrice;

    /**
     * When both brand flags are true the premium branch in bind wins, because it is tested first.
     */
    private boolean isPremiumBrand;
    private boolean isSpecialBrand;

    VariantsDetailsMlAdapter(List<VariantsDetails> variantsDetailsList, int selectedVariantIndex,
                           boolean shouldHideCrossedPrice, OnVariantItemClickListener onVariantItemClickListener,
                           boolean isPremiumBrand, boolean isSpecialBrand) {

        this.variantsDetailsList = variantsDetailsList;
        this.onVariantItemClickListener = onVariantItemClickListener;
        this.selectedVariantIndex = selectedVariantIndex;
        this.shouldHideCrossedPrice = shouldHideCrossedPrice;
        this.isPremiumBrand = isPremiumBrand;
        this.isSpecialBrand = isSpecialBrand;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the variant id that bind wrote for this row's current position, so a
        // recycled row reports the variant it now shows.
        String variantId = (String) v.getTag();
        onVariantItemClickListener.onVariantMlItemClicked(currentlySelectedVariantId, variantId);
    }

    @NonNull
    @Override
    public VariantsDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_variant_details_ml, parent, false);
        return new VariantsDetailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VariantsDetailsViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return variantsDetailsList.size();
    }

    public class VariantsDetailsViewHolder extends RecyclerView.ViewHolder {

        private final TextView variantName;
        private final TextView variantActualPrice;
        private final TextView variantOldPrice;
        private final TextView tvOriginalPrice;
        private final TextView tvDiscountTag;
        private final TextView tvLastPrice;
        private final ImageView variantImage;
        private final ImageView variantCheck;

        private final TextView variantReferencePrice;

        private final View variantDetailsItem;

        /**
         * Views are looked up once per holder and reused across rebinds; the single adapter
         * instance is set as the click listener of every row here.
         */
        private VariantsDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            variantDetailsItem = itemView;
            variantName = itemView.findViewById(R.id.tv_variant_name);
            variantActualPrice = itemView.findViewById(R.id.tv_variant_actual_price);
            variantOldPrice = itemView.findViewById(R.id.tv_variant_old_price);
            variantImage = itemView.findViewById(R.id.iv_variant_image);
            variantCheck = itemView.findViewById(R.id.iv_variant_check);
            variantReferencePrice = itemView.findViewById(R.id.tv_variant_reference_price);

            tvOriginalPrice = itemView.findViewById(R.id.tv_original_price);
            tvDiscountTag = itemView.findViewById(R.id.tv_discount_tag);
            tvLastPrice = itemView.findViewById(R.id.tv_last_price);
            itemView.setOnClickListener(VariantsDetailsMlAdapter.this);
        }

        /**
         * Picks one of three price layouts from which prices exist: actual and sales price give
         * the discounted layout, actual price alone the plain layout, and no actual price an empty
         * price text, even when a sales price is present.
         */
        public void bind(int position) {
            variantName.setText(variantsDetailsList.get(position).getVariantName());

            //Variant Details Price
            VariantPriceDetails variantPriceDetails = variantsDetailsList.get(position)
                    .getVariantPriceDetails();

            //When product is discounted
            if (variantPriceDetails.getActualPrice() != null && variantPriceDetails.getSalesPrice() != null) {
                // Discounted case: the actual price becomes the old price, and the sales price is
                // set as the current price after the brand branch.
                variantOldPrice.setVisibility(View.VISIBLE);
                variantOldPrice.setText(variantPriceDetails.getActualPrice());

                // Premium and special brands show the original-price label but no discount tag;
                // only the current-price color differs, red for premium and the dark primary color
                // for special.
                if(isPremiumBrand){
                    variantActualPrice.setTextColor(variantDetailsItem.getContext().getResources()
                            .getColor(R.color.colorRed));
                    tvDiscountTag.setVisibility(View.GONE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                } else if(isSpecialBrand){
                    variantActualPrice.setTextColor(variantDetailsItem.getContext().getResources()
                            .getColor(R.color.colorPrimaryDark));
                    tvDiscountTag.setVisibility(View.GONE);
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                } else {
                    variantActualPrice.setTextColor(variantDetailsItem.getContext().getResources()
                            .getColor(R.color.colorRed));
                    tvOriginalPrice.setVisibility(View.VISIBLE);
                    tvDiscountTag.setVisibility(View.VISIBLE);
                    // A supplied discount value wins; otherwise the tag text is computed from the
                    // cPrice and cSalesPrice pair.
                    if (variantPriceDetails.getDiscountValue() != null) {
                        tvDiscountTag.setText(variantPriceDetails.getDiscountValue());
                    } else {
                        tvDiscountTag.setText(ProductUtils.calculateActualDiscount(variantPriceDetails.getcPrice(), variantPriceDetails.getcSalesPrice()));
                    }
                }

                variantActualPrice.setText(variantPriceDetails.getSalesPrice());
                tvLastPrice.setVisibility(View.VISIBLE);

            } //When product is not discounted
            else if (variantPriceDetails.getActualPrice() != null && variantPriceDetails.getSalesPrice() == null) {
                // Plain case: the actual price alone is shown in the dark primary color and the
                // old price, last price, original-price label and discount tag are hidden.
                variantOldPrice.setVisibility(View.GONE);
                variantActualPrice.setText(variantPriceDetails.getActualPrice());
                tvLastPrice.setVisibility(View.GONE);
                tvOriginalPrice.setVisibility(View.GONE);
                tvDiscountTag.setVisibility(View.GONE);
                variantActualPrice.setTextColor(variantDetailsItem.getContext().getResources()
                        .getColor(R.color.colorPrimaryDark));
            } //When only unit price of variant given
            else if (variantPriceDetails.getActualPrice() == null) {
                // No actual price: the price text is blanked, so in the DE market the suffix step
                // below leaves just "*".
                variantActualPrice.setText("");
                variantActualPrice.setTextColor(variantDetailsItem.getContext().getResources()
                        .getColor(R.color.colorPrimaryDark));
                tvOriginalPrice.setVisibility(View.GONE);
                tvDiscountTag.setVisibility(View.GONE);
                variantOldPrice.setVisibility(View.GONE);
                tvLastPrice.setVisibility(View.GONE);
            }



            //Variant Image

            if(CollectionUtils.isNotEmpty(variantsDetailsList.get(position).getVariantImageUrl())) {
                // A load is started only when the variant's image URL is non-empty; otherwise no
                // load is requested for this bind.
                Glide.with(itemView.getContext())
                        .load(variantsDetailsList.get(position).getVariantImageUrl())
                        .into(variantImage);
            }


            if (position == selectedVariantIndex) {
                currentlySelectedVariantId = variantsDetailsList.get(position).getVariantId();
                variantCheck.setImageResource(R.drawable.ic_check);
            } else {
                // Resource id 0 clears the check icon, which a recycled holder may still show from
                // the selected row.
                variantCheck.setImageResource(0);
            }
            // Written on every bind so onClick reports the variant at this holder's current
            // position.
            variantDetailsItem.setTag(variantsDetailsList.get(position).getVariantId());

            // Runs after this bind has set both price texts and appends an asterisk to each, e.g.
            // "19.99" becomes "19.99*".
            if (MarketConfig.isDEMarket()) {
                variantOldPrice.setText(variantOldPrice.getText() + "*");
                variantActualPrice.setText(variantActualPrice.getText() + "*");
            }

            //Variant Reference Price
            if(MarketConfig.isDEMarket() || MarketConfig.isMiddleEastMarket()) {
                // The reference price is set and shown in the DE and Middle East markets only,
                // using the variant's formatted text.
                variantReferencePrice.setText(variantsDetailsList.get(position).getFormattedReferencePrice());
                variantReferencePrice.setVisibility(View.VISIBLE);
            }
        }
    }
}
