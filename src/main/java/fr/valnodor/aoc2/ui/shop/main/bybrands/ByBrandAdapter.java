/*
 * Shows a mixed brand list in a RecyclerView. Each ByBrandItem carries an integer type that picks
 * both the layout and the view holder: banner, bold or plain title, nested top brands list,
 * section letter, plain brand name, single-choice brand, multi-choice refinement value, or a
 * selected-filters summary. getItemViewType reads the type from the shared items list,
 * onCreateViewHolder inflates for it, and onBindViewHolder casts the item's data to match, so a
 * type and its data class must agree. Clicks go to whichever listener the chosen constructor set:
 * ByBrandClickListener or BrandCriteriaClickListener. The adapter also maps positions to letters
 * for a LetterScroller.
 */
package fr.valnodor.aoc2.ui.shop.main.bybrands;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.brands.local.LocalBrand;
import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.data.productslist.filter.local.LocalRefinementValue;
import fr.valnodor.aoc2.ui.custom.letterscroller.LetterScroller;
import fr.valnodor.aoc2.ui.productslist.filter.AllSelectedFiltersViewHolder;
import fr.valnodor.aoc2.utils.ViewUtilsKt;

import java.util.List;

public class ByBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements LetterScroller.LetterScrollerMapper, AllSelectedFiltersViewHolder.OnAllSelectedFiltersViewHolderListener {

    /**
     * Holds the caller's list reference, which is shared with AllSelectedFiltersViewHolder and
     * scanned by findSelectedBrand.
     */
    private final List<ByBrandItem<?>> items;
    private final Context context;
    /**
     * The last checked brand among type 8 rows, kept so the next tap can uncheck it and keep one
     * brand selected.
     */
    private LocalBrand lastBrandSelected;
    /**
     * Only one of these two listeners is set, depending on which constructor ran; the other stays
     * null.
     */
    private ByBrandClickListener brandListener;
    private BrandCriteriaClickListener brandCriteriaClickListener;

    public ByBrandAdapter(final List<ByBrandItem<?>> items, final ByBrandClickListener brandListener, Context context) {
        this.items = items;
        this.brandListener = brandListener;
        this.context = context;
    }

    /**
     * Criteria constructor: clicks on refinement rows and on the selected-filters summary are sent
     * to brandCriteriaClickListener.
     */
    public ByBrandAdapter(final List<ByBrandItem<?>> items, final BrandCriteriaClickListener brandCriteriaClickListener, Context context) {
        this.items = items;
        this.brandCriteriaClickListener = brandCriteriaClickListener;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 1 and 5 share a holder but use bold or plain title layouts; types 6 and 8 share a
        // layout but use different holders; type 4 and any unknown type become plain brand name
        // rows.
        switch (viewType) {
            case 0: {
                final View view = inflater.inflate(R.layout.item_brand_banner, parent, false);
                return new BrandBannerViewHolder(view);
            }

            case 1: {
                final View view = inflater.inflate(R.layout.item_bold_title_section, parent, false);
                return new BrandTitleSectionViewHolder(view);
            }

            case 5: {
                final View view = inflater.inflate(R.layout.item_title_section, parent, false);
                return new BrandTitleSectionViewHolder(view);
            }

            case 2: {
                final View view = inflater.inflate(R.layout.item_brand_top_list, parent, false);
                return new BrandTopBrandsListViewHolder(view);
            }

            case 3: {
                final View view = inflater.inflate(R.layout.item_brand_section_letter, parent, false);
                return new BrandSectionLetterViewHolder(view);
            }

            case 8: {
                final View view = inflater.inflate(R.layout.item_brand_with_check, parent, false);
                return new BrandNameWithCheckViewHolder(view);
            }

            case 6: {
                final View view = inflater.inflate(R.layout.item_brand_with_check, parent, false);
                return new BrandWithCheckViewHolder(view);
            }

            case 7: {
                final View view = inflater.inflate(R.layout.item_all_selected_filters, parent, false);
                // The summary holder gets this adapter as its listener and the whole items list,
                // which it reads by position.
                return new AllSelectedFiltersViewHolder(context, this, items, view);
            }

            case 4:
            default: {
                final View view = inflater.inflate(R.layout.item_brand_name, parent, false);
                return new BrandNameViewHolder(view);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case casts the item's data to what its holder expects (banner, brand, top brand
        // list, title or letter string, refinement value); the casts are unchecked, so a wrong
        // pairing fails only when the holder reads the data.
        switch (getItemViewType(position)) {
            case 0: {
                final BrandBannerViewHolder viewHolder = (BrandBannerViewHolder) holder;
                final ByBrandItem<LocalBanner> item = (ByBrandItem<LocalBanner>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            case 4: {
                final BrandNameViewHolder viewHolder = (BrandNameViewHolder) holder;
                final ByBrandItem<LocalBrand> item = (ByBrandItem<LocalBrand>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            case 2: {
                final BrandTopBrandsListViewHolder viewHolder = (BrandTopBrandsListViewHolder) holder;
                final ByBrandItem<List<ByBrandItem<LocalBrand>>> item = (ByBrandItem<List<ByBrandItem<LocalBrand>>>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            case 1:
            case 5: {
                final BrandTitleSectionViewHolder viewHolder = (BrandTitleSectionViewHolder) holder;
                final ByBrandItem<String> item = (ByBrandItem<String>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            case 6: {
                final BrandWithCheckViewHolder viewHolder = (BrandWithCheckViewHolder) holder;
                final ByBrandItem<LocalRefinementValue> item = (ByBrandItem<LocalRefinementValue>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            case 3: {
                final BrandSectionLetterViewHolder viewHolder = (BrandSectionLetterViewHolder) holder;
                final ByBrandItem<String> item = (ByBrandItem<String>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            case 8: {
                final BrandNameWithCheckViewHolder viewHolder = (BrandNameWithCheckViewHolder) holder;
                final ByBrandItem<LocalBrand> item = (ByBrandItem<LocalBrand>) items.get(position);
                viewHolder.bind(item);
                break;
            }
            // This holder is bound by position and looks up its data in the shared list itself.
            case 7: {
                ((AllSelectedFiltersViewHolder) holder).bind(position);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gives the letter scroller a letter for each row. Letter rows return their own text; banner,
     * title, top list and summary rows return "A" so they group with the first letter; refinement
     * rows use the first character of their label; all other rows use the brand initial. For
     * example, a refinement labelled "Alpha" gives "A".
     */
    @Override
    public String getStringForPosition(int position) {
        final ByBrandItem<?> item = items.get(position);

        switch (item.getType()) {
            case 3:
                return (String) item.getData();

            case 0:
            case 1:
            case 2:
            case 5:
            case 7:
                return "A";

            case 6:
                final LocalRefinementValue refinementValue = (LocalRefinementValue) item.getData();
                return refinementValue.getLabel().substring(0, 1);

            default:
                final LocalBrand brand = (LocalBrand) item.getData();
                return brand.getInitial() + "";
        }
    }

    @Override
    public void onResetAllFiltersClicked() {
        // Called by the summary holder and forwarded to the criteria listener, so it is only
        // reachable in criteria mode.
        brandCriteriaClickListener.onResetAllFiltersClicked();
    }

    @Override
    public void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue) {
        brandCriteriaClickListener.onInvalidateFilterBtnClicked(refinementValue);
    }

    /**
     * Callbacks for criteria mode: reset all filters, remove one filter, and toggle a refinement
     * row.
     */
    public interface BrandCriteriaClickListener {
        void onResetAllFiltersClicked();

        void onInvalidateFilterBtnClicked(LocalRefinementValue refinementValue);

        void onBrandClicked(LocalRefinementValue refinementValue);
    }


    /**
     * Shows one banner image; only a tap on the image, not on the whole row, opens its deep link.
     */
    class BrandBannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView ivBanner;
        private LocalBanner banner;

        BrandBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            ivBanner = itemView.findViewById(R.id.iv_banner);
            ivBanner.setOnClickListener(this);
        }

        void bind(final ByBrandItem<LocalBanner> item) {
            banner = item.getData();
            // Glide loads the image asynchronously into the recycled ImageView, so rebinding
            // replaces any earlier request.
            Glide.with(context)
                    .load(banner.getBannerUrl())
                    .into(ivBanner);
        }

        @Override
        public void onClick(View view) {
            // Uses the banner from the latest bind, so a recycled holder opens the link of the
            // item it currently shows.
            brandListener.onBrandBannerClicked(banner.getBannerDeepLink());
        }
    }

    class BrandTitleSectionViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        BrandTitleSectionViewHolder(@NonNull final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        void bind(final ByBrandItem<String> item) {
            if (item.getData() != null) {
                textView.setText(item.getData());
            }
        }
    }

    class BrandWithCheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textView;
        private final View container;
        private final ImageView imageView;

        BrandWithCheckViewHolder(@NonNull final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            container = itemView;
            imageView = itemView.findViewById(R.id.filter_option_selected);
            itemView.setOnClickListener(this);
        }

        void bind(final ByBrandItem<LocalRefinementValue> item) {
            final LocalRefinementValue filterOption = item.getData();
            // Shows the label with its hit count; for example, label "Alpha" with 12 hits reads
            // "Alpha (12)".
            textView.setText(filterOption.getLabel() + " (" + filterOption.getHitCount() + ")");
            // The tag holds the currently bound value, so onClick acts on the right item even
            // after the holder is recycled.
            container.setTag(item.getData());
            ViewUtilsKt.visibleOrGone(imageView, filterOption.isSelected());
        }

        @Override
        public void onClick(final View view) {
            final LocalRefinementValue brand = (LocalRefinementValue) view.getTag();
            // Toggles the shared value in place, tells the listener, and updates only this row's
            // check mark, so several values can be selected at once.
            brand.setSelected(!brand.isSelected());
            brandCriteriaClickListener.onBrandClicked(brand);
            ViewUtilsKt.visibleOrGone(imageView, brand.isSelected());
        }
    }

    class BrandSectionLetterViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView;

        BrandSectionLetterViewHolder(@NonNull final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
        }

        void bind(final ByBrandItem<String> item) {
            final String letter = item.getData();
            textView.setText(letter);
        }
    }

    class BrandNameWithCheckViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textView;
        private final View container;
        private final ImageView imageView;

        BrandNameWithCheckViewHolder(@NonNull final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            container = itemView;
            imageView = itemView.findViewById(R.id.filter_option_selected);
            itemView.setOnClickListener(this);
        }

        void bind(final ByBrandItem<LocalBrand> item) {
            final LocalBrand brand = item.getData();
            textView.setText(brand.getName());
            container.setTag(item.getData());
            // Records a brand that is already selected while binding, so the first tap knows which
            // one to clear.
            if (brand.isSelected()) lastBrandSelected = brand;
            ViewUtilsKt.visibleOrGone(imageView, brand.isSelected());
        }

        @Override
        public void onClick(final View view) {
            // Keeps one brand selected: find the selected brand if it is unknown, clear it and
            // refresh every row, then mark the tapped brand. Example: with A checked, tapping B
            // unchecks A, rebinds all rows, checks B and notifies the listener. Tapping A again
            // clears and then re-sets it, so A stays checked and the listener still fires.
            if (lastBrandSelected == null)
                lastBrandSelected = findSelectedBrand();
            if (lastBrandSelected != null)
                updateLastBrandSelected();

            final LocalBrand brand = (LocalBrand) view.getTag();
            lastBrandSelected = brand;
            brand.setSelected(true);
            brandListener.onBrandClicked(brand);
            ViewUtilsKt.visibleOrGone(imageView, brand.isSelected());
        }

        private void updateLastBrandSelected() {
            lastBrandSelected.setSelected(false);
            // Rebinding every row hides the old check mark, which may be on a different visible
            // row.
            notifyDataSetChanged();
        }

        private LocalBrand findSelectedBrand() {
            for (final ByBrandItem<?> item : items) {
                // Only type 8 rows are checked, and the first selected one found is returned.
                if (item.getType() == 8 && ((LocalBrand) item.getData()).isSelected())
                    return (LocalBrand) item.getData();
            }
            return null;
        }
    }

    class BrandNameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView textView;
        private final View container;

        BrandNameViewHolder(@NonNull final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_text);
            container = itemView;
            itemView.setOnClickListener(this);
        }

        void bind(final ByBrandItem<LocalBrand> item) {
            final LocalBrand brand = item.getData();
            textView.setText(brand.getName());
            container.setTag(item.getData());
        }

        @Override
        public void onClick(final View view) {
            // Forwards the brand stored in the tag at bind time.
            brandListener.onBrandClicked((LocalBrand) view.getTag());
        }
    }

    class BrandTopBrandsListViewHolder extends RecyclerView.ViewHolder {

        /**
         * Built once per holder with a null first argument and the browsing listener, which is
         * read when the holder is created; each bind then sets the items.
         */
        private final TopBrandAdapter adapter = new TopBrandAdapter(null, brandListener);

        BrandTopBrandsListViewHolder(@NonNull final View itemView) {
            super(itemView);

            final RecyclerView recyclerView = itemView.findViewById(R.id.rv_top_brands_list);
            // Each new holder adds its own divider decoration to its own nested list.
            recyclerView.addItemDecoration(new TopBrandsItemsVerticalDividerDecoration(context));
            recyclerView.setAdapter(adapter);
        }

        void bind(final ByBrandItem<List<ByBrandItem<LocalBrand>>> item) {
            final List<ByBrandItem<LocalBrand>> topBrands = item.getData();
            // Replaces the nested list's items and refreshes all of them on every bind.
            adapter.setItems(topBrands);
            adapter.notifyDataSetChanged();
        }
    }
}
