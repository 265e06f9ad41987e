/*
 * Renders a mixed list of search suggestions in a RecyclerView, with one row layout per item kind.
 * Each item's Type value serves as the view type: getItemViewType reads it, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder casts the holder back and calls
 * its bind. Brand, category, product and relevant-search rows pass their text through applyFilter,
 * which bolds the part matching the query last set by setFilter. Each clickable row stores its
 * model in its container's tag during bind, and the click handler reads that tag back and forwards
 * it to the shared SuggestionSearchListener.
 */
package fr.valnodor.aoc2.ui.shop.main.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalBrandSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalCategorySuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.LocalProductSuggestion;
import fr.valnodor.aoc2.data.suggestionsearch.local.PopularSearchModel;
import fr.valnodor.aoc2.data.suggestionsearch.local.SearchHistoryModel;
import fr.valnodor.aoc2.utils.CurrencyUtils;
import fr.valnodor.aoc2.utils.ImageViewUtils;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Uses the raw Adapter type, so every holder cast in onBindViewHolder depends on
 * onCreateViewHolder having built the class for the same view type.
 */
public class SuggestionsSearchListAdapter extends RecyclerView.Adapter {
    private final SuggestionSearchListener suggestionSearchListener;
    private final Context context;
    /**
     * Replaced as a whole by updateData; holders read from it by adapter position at bind time.
     */
    private List<SuggestionsSearchListItem> items;
    /**
     * Starts empty, so before any setFilter call applyFilter finds a zero-length match at index 0
     * and shows the text plain rather than parsed as HTML.
     */
    private String searchText = "";

    public SuggestionsSearchListAdapter(@NonNull final Context context,
                                        @NonNull final List<SuggestionsSearchListItem> suggestionsSearchItems,
                                        @NonNull final SuggestionSearchListener suggestionSearchListener) {
        this.context = context;
        items = suggestionsSearchItems;
        this.suggestionSearchListener = suggestionSearchListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == SuggestionsSearchListItem.Type.SCAN_SEARCH.val) {
            view = inflater.inflate(R.layout.scan_search_item, parent, false);
            return new ScanSearchViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.TITLE.val) {
            view = inflater.inflate(R.layout.suggestion_search_title_item, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.BRAND_ITEM.val) {
            view = inflater.inflate(R.layout.suggestion_search_brand_item, parent, false);
            return new BrandViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.CATEGORY_ITEM.val) {
            view = inflater.inflate(R.layout.suggestion_search_category_item, parent, false);
            return new CategoryViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.PRODUCT_ITEM.val) {
            view = inflater.inflate(R.layout.suggestion_search_product_item, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.PRODUCT_MORE_BTN_ITEM.val) {
            view = inflater.inflate(R.layout.suggestion_search_product_more_btn_item, parent, false);
            return new ProductMoreBtnViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.HISTORY_ITEM.val) {
            view = inflater.inflate(R.layout.simple_text_research_item, parent, false);
            return new HistoryViewHolder(view);
        } else if (viewType == SuggestionsSearchListItem.Type.POPULAR_SEARCH_ITEM.val) {
            view = inflater.inflate(R.layout.simple_text_research_item, parent, false);
            return new PopularSearchViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.simple_text_research_item, parent, false);
            return new RelevantResearchViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The enum's val is the integer RecyclerView keeps per row; the values must stay distinct
        // or two kinds would share a holder class.
        return items.get(position).getType().val;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each cast below mirrors a branch in onCreateViewHolder; a new Type needs a branch in
        // both, otherwise it falls into the RelevantResearchViewHolder cast.
        int viewType = getItemViewType(position);
        if (viewType == SuggestionsSearchListItem.Type.SCAN_SEARCH.val)
            ((ScanSearchViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.TITLE.val)
            ((TitleViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.BRAND_ITEM.val)
            ((BrandViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.CATEGORY_ITEM.val)
            ((CategoryViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.PRODUCT_ITEM.val)
            ((ProductViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.HISTORY_ITEM.val)
            ((HistoryViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.POPULAR_SEARCH_ITEM.val)
            ((PopularSearchViewHolder) holder).bind(position);
        else if (viewType == SuggestionsSearchListItem.Type.PRODUCT_MORE_BTN_ITEM.val)
            ((ProductMoreBtnViewHolder) holder).bind(position);
        else
            ((RelevantResearchViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Null is ignored and the previous query is kept. Any other value, including an empty one, is
     * stored and every row is rebound so the highlights follow the new text.
     */
    public void setFilter(String newText) {
        if (newText != null) {
            searchText = newText;
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first occurrence of searchText in a lowercased copy of the text and styles that
     * range bold and black in the original text. For example, with searchText "ice" and text "Rice
     * Cooker", the lowercased copy gives index 1, so characters 1 to 4 ("ice") are styled.
     */
    private void applyFilter(final TextView textView, final String textToFormat) {
        if (StringUtils.isFilled(textToFormat)) {
            final int start = textToFormat.toLowerCase().indexOf(searchText);
            if (start >= 0) {
                final Spannable spannable = new SpannableStringBuilder(textToFormat);
                final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                final ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLACK);
                spannable.setSpan(boldSpan, start, start + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(colorSpan, start, start + searchText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spannable);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(textToFormat, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(textToFormat));
                }
            }
        }
    }

    /**
     * Only swaps the reference and sends no change notification, so the rows follow the new list
     * after the next notify call, such as the one in setFilter.
     */
    void updateData(@NonNull final List<SuggestionsSearchListItem> suggestionsSearchListItemList) {
        items = suggestionsSearchListItemList;
    }

    /**
     * Brand row showing the highlighted name and the product count; a click reports the brand.
     */
    class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView suggestedBrandName;
        TextView suggestedBrandProductsCount;
        ConstraintLayout container;

        BrandViewHolder(@NonNull final View itemView) {
            super(itemView);
            suggestedBrandName = itemView.findViewById(R.id.suggestion_brand_name);
            suggestedBrandProductsCount = itemView.findViewById(R.id.suggestion_brand_count);
            container = itemView.findViewById(R.id.suggestion_search_brand_container);
        }

        public void bind(final int position) {
            final LocalBrandSuggestion brand = items.get(position).getBrandDescription();
            applyFilter(suggestedBrandName, brand.getName());
            // A count of 12 is shown as "(12)".
            suggestedBrandProductsCount.setText("(" + brand.getCount() + ")");
            // The tag is rewritten on every bind because a recycled holder may have shown another
            // brand; onClick reads it back.
            container.setOnClickListener(this);
            container.setTag(brand);
        }

        @Override
        public void onClick(View v) {
            suggestionSearchListener.onBrandSuggestionClicked((LocalBrandSuggestion) v.getTag());
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView suggestedCategoryName;
        TextView suggestedCategoryProductsCount;
        ConstraintLayout container;

        CategoryViewHolder(@NonNull final View itemView) {
            super(itemView);
            suggestedCategoryName = itemView.findViewById(R.id.suggestion_category_name);
            suggestedCategoryProductsCount = itemView.findViewById(R.id.suggestion_category_count);
            container = itemView.findViewById(R.id.suggestion_search_category_container);
        }


        public void bind(final int position) {
            final LocalCategorySuggestion category = items.get(position).getCategoryDescription();
            final String categoryName = category.getName();
            final String parentCategoryName = category.getParentName();
            // Appends a localized suffix from R.string.search_category_suggestion, with
            // {{parentCategory}} replaced by the parent's name. The combined string is then
            // highlighted, so a query matching the parent name is highlighted there too.
            final Map<String, String> params = new HashMap<>();
            params.put("{{parentCategory}}", parentCategoryName);
            String categoryNameWithParent = categoryName + new StringData(R.string.search_category_suggestion, params).toString(context);
            applyFilter(suggestedCategoryName, categoryNameWithParent);
            suggestedCategoryProductsCount.setText("(" + category.getCount() + ")");
            container.setOnClickListener(this);
            container.setTag(category);
        }

        @Override
        public void onClick(View v) {
            suggestionSearchListener.onCategorySuggestionClicked((LocalCategorySuggestion) v.getTag());
        }
    }

    /**
     * Product row with an image, highlighted name, brand, and one of three price layouts chosen by
     * which price fields are set.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productNameTv;
        TextView productBrandNameTv;
        TextView priceTv;
        TextView priceFromTv;
        TextView productSalesTv;
        ImageView productImageIV;
        ConstraintLayout container;

        ProductViewHolder(@NonNull final View itemView) {
            super(itemView);
            productNameTv = itemView.findViewById(R.id.suggestion_product_name);
            productBrandNameTv = itemView.findViewById(R.id.suggestion_product_brand_name);
            priceTv = itemView.findViewById(R.id.product_c_price_tv);
            priceFromTv = itemView.findViewById(R.id.price_from_tv);
            productSalesTv = itemView.findViewById(R.id.product_sales_price_tv);
            productImageIV = itemView.findViewById(R.id.suggestion_product_image);
            container = itemView.findViewById(R.id.suggestion_search_product_container);
        }

        public void bind(final int position) {
            final LocalProductSuggestion product = items.get(position).getProductDescription();

            // strike
            priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            applyFilter(productNameTv, product.getName());

            // With a null brand the text is cleared, so a recycled row's brand does not stay
            // visible.
            if (product.getBrandName() != null) {
                // Lowercased first so capitalizeWords receives the brand in a single case.
                productBrandNameTv.setText(StringUtils.capitalizeWords(product.getBrandName().toLowerCase()));
            } else {
                productBrandNameTv.setText("");
            }

            ImageViewUtils.setImageUrlResource(productImageIV, product.getImageUrl());

            // Three cases apply. A minimum price shows the "from" label with that price in the
            // sale field. Otherwise, a price and sale price together show the struck-through price
            // next to the sale price. Otherwise, only the price is shown, in the sale field.
            if (product.getMinPrice() != null) {
                priceFromTv.setVisibility(View.VISIBLE);
                priceTv.setVisibility(View.GONE);

                productSalesTv.setVisibility(View.VISIBLE);
                productSalesTv.setText(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(product.getCurrency(),
                        product.getMinPrice()));
            } else {
                if (product.getPrice() != null && product.getSalePrice() != null) {
                    priceFromTv.setVisibility(View.GONE);
                    priceTv.setVisibility(View.VISIBLE);
                    priceTv.setText(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(product.getCurrency(),
                            product.getPrice()));

                    productSalesTv.setVisibility(View.VISIBLE);
                    productSalesTv.setText(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(product.getCurrency(),
                            product.getSalePrice()));

                } else {
                    priceFromTv.setVisibility(View.GONE);
                    priceTv.setVisibility(View.GONE);

                    productSalesTv.setVisibility(View.VISIBLE);
                    productSalesTv.setText(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(product.getCurrency(),
                            product.getPrice()));
                }
            }

            // Set on each bind together with the tag so a recycled row reports the product it now
            // shows.
            container.setOnClickListener(this);
            container.setTag(product);
        }

        @Override
        public void onClick(View v) {
            suggestionSearchListener.onProductSuggestionClicked((LocalProductSuggestion) v.getTag());
        }
    }


    /**
     * The button carries no per-row data, so its listener is set once in the constructor and bind
     * has nothing to do.
     */
    class ProductMoreBtnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout container;
        MaterialButton moreProductBtn;

        public ProductMoreBtnViewHolder(@NonNull final View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.suggestion_search_product_more_container);
            moreProductBtn = itemView.findViewById(R.id.btn_more_product);
            moreProductBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            suggestionSearchListener.onProductMoreBtnClicked();
        }

        public void bind(int position) {
        }
    }

    /**
     * Relevant-search row; the tag is the suggestion string itself, cast back to String in
     * onClick.
     */
    class RelevantResearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView relevantResearch;
        ConstraintLayout container;

        RelevantResearchViewHolder(@NonNull final View itemView) {
            super(itemView);
            relevantResearch = itemView.findViewById(R.id.relevant_research_text_tv);
            container = itemView.findViewById(R.id.relevant_research_container);
        }

        public void bind(int position) {
            final String title = items.get(position).getRelevantResearch();
            applyFilter(relevantResearch, title);
            container.setTag(title);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            suggestionSearchListener.onRelevantResearchSuggestionClicked((String) v.getTag());
        }
    }

    /**
     * Popular and history rows reuse the relevant-research layout and ids but set their text
     * directly, without highlighting.
     */
    class PopularSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView popularResearch;
        ConstraintLayout container;

        public PopularSearchViewHolder(@NonNull final View itemView) {
            super(itemView);
            popularResearch = itemView.findViewById(R.id.relevant_research_text_tv);
            container = itemView.findViewById(R.id.relevant_research_container);
        }

        @Override
        public void onClick(View view) {
            suggestionSearchListener.onPopularSearchItemClicked((PopularSearchModel) view.getTag());
        }

        public void bind(int position) {
            final PopularSearchModel item = items.get(position).getPopularSearchModel();
            popularResearch.setText(item.getName());
            container.setTag(item);
            container.setOnClickListener(this);
        }
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView relevantResearch;
        ConstraintLayout container;

        HistoryViewHolder(@NonNull final View itemView) {
            super(itemView);
            relevantResearch = itemView.findViewById(R.id.relevant_research_text_tv);
            container = itemView.findViewById(R.id.relevant_research_container);
        }

        public void bind(int position) {
            final SearchHistoryModel history = items.get(position).getSearchHistoryModel();
            relevantResearch.setText(history.getText());
            container.setTag(history);
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            suggestionSearchListener.onHistoryItemClicked((SearchHistoryModel) v.getTag());
        }
    }

    /**
     * The listener is attached once at creation; the row carries no data, so bind is empty.
     */
    class ScanSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ConstraintLayout scanSearchContainer;

        ScanSearchViewHolder(@NonNull final View itemView) {
            super(itemView);
            scanSearchContainer = itemView.findViewById(R.id.scan_search_container);
            scanSearchContainer.setOnClickListener(this);
        }

        public void bind(int position) {
        }

        @Override
        public void onClick(View view) {
            suggestionSearchListener.onScanSearchClicked();
        }
    }

    /**
     * Section heading whose optional remove link asks the listener to clear the history.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView removeLinkTv;
        TextView suggestionSearchTv;

        TitleViewHolder(@NonNull final View itemView) {
            super(itemView);
            removeLinkTv = itemView.findViewById(R.id.remove_link);
            suggestionSearchTv = itemView.findViewById(R.id.suggestion_search_title);
        }

        public void bind(int position) {
            final SuggestionSearchTitle title = items.get(position).getSuggestionSearchTitle();
            // A nonzero pluralCount selects the plural form through StringData with no
            // placeholders, while zero uses the plain string resource; isUpperCase uppercases the
            // result in both cases.
            if (title.pluralCount != 0) {
                final StringData data = new StringData(title.title, new HashMap<>(), title.pluralCount);
                suggestionSearchTv.setText(title.isUpperCase ? Objects.requireNonNull(data.toString(context)).toUpperCase()
                        : data.toString(context));
            } else {
                suggestionSearchTv.setText(title.isUpperCase ? context.getResources().getString(title.title).toUpperCase()
                        : context.getResources().getString(title.title));
            }

            if (title.isUpperCase) {
                suggestionSearchTv.setTypeface(null, Typeface.BOLD);
            }

            // The listener is attached in both cases, but the link can only be tapped while it is
            // visible.
            if (title.showRemoveLink) {
                removeLinkTv.setVisibility(View.VISIBLE);
            } else {
                removeLinkTv.setVisibility(View.GONE);
            }
            removeLinkTv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            suggestionSearchListener.onRemoveHistory();
        }
    }
}
