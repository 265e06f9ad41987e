/*
 * Shows a mixed product list in a RecyclerView, where every row comes from one shared List<Object>
 * and the runtime class of each element decides the row type. getItemViewType maps elements to
 * types, and that mapping drives holder creation, binding, item ids, full-span counting and click
 * handling. Product tile clicks go through the adapter's own onClick, which reads the row position
 * from the tile's tag; wishlist taps go through the product holder, and marketing banner taps
 * through the banner holder. addRecommendation builds the pager adapter before it appends the
 * recommendations row, and showLoadingRecommendations needs the RecyclerView captured in
 * onAttachedToRecyclerView.
 */
package fr.valnodor.aoc2.ui.productslist;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.banners.local.LocalMarketingBanner;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.network.wishlist.WishlistIconClickedListener;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.ui.base.decorator.grid.BaseGridDecorationAdapter;
import fr.valnodor.aoc2.ui.custom.banners.MarketingBannerCustomView;
import fr.valnodor.aoc2.ui.custom.basket.thumbnailbasket.BasketThumbnailView;
import fr.valnodor.aoc2.ui.custom.tiles.ProductTileView;
import fr.valnodor.aoc2.ui.custom.tiles.TileViewClickListener;
import fr.valnodor.aoc2.ui.recommendation.RecommendationsViewPagerAdapter;
import fr.valnodor.aoc2.utils.HtmlUtils;
import fr.valnodor.aoc2.utils.StringData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProductsAdapter
        extends BaseGridDecorationAdapter
        implements View.OnClickListener {

    /**
     * Row type codes returned by getItemViewType; any other value, including the -1 returned for
     * positions past the end, gets the loader layout in onCreateViewHolder and falls to the
     * default branch in getItemId and onBindViewHolder.
     */
    final static int VIEW_TYPE_PRODUCT = 1;

    final static int VIEW_TYPE_TOTAL = 2;

    final static int VIEW_TYPE_LOADER = 3;

    final static int VIEW_TYPE_BANNER = 4;

    final static int VIEW_TYPE_INVALID_SEARCH_TEXT = 5;

    final static int VIEW_TYPE_INVALID_SEARCH_RECOMMENDATIONS = 6;

    final static int VIEW_TYPE_MARKETING_BANNER = 7;

    final static int VIEW_TYPE_ONE_COLUMN_MARKETING_BANNER = 8;

    private final Context context;

    /**
     * Backing list shared with the caller and read by index everywhere: LocalProductMainDetails is
     * a product, Integer a total, Banner a banner, NoMatchTextQuery the no-result text, a List the
     * recommendations and LocalMarketingBanner a marketing banner, while anything else, null
     * included, is a loader; addRecommendation appends to it, so it must be mutable.
     */
    private final List<Object> items;

    private final OnProductClickListener onProductClickListener;

    private final WishListViewModel wishListViewModel;

    private final WishlistIconClickedListener wishlistIconClickedListener;

    /**
     * Null until addRecommendation runs; a recommendations row holder reads it once, when it is
     * constructed.
     */
    private RecommendationsViewPagerAdapter recommendationsViewPagerAdapter;

    /**
     * Set on attach; showLoadingRecommendations dereferences it, so that method must only be
     * called after the adapter is attached.
     */
    private RecyclerView recyclerView = null;


    ProductsAdapter(
            Context context,
            List<Object> items,
            OnProductClickListener onProductClickListener,
            WishListViewModel wishListViewModel,
            WishlistIconClickedListener wishlistIconClickedListener
    ) {

        this.context = context;
        this.items = items;
        this.onProductClickListener = onProductClickListener;
        this.wishListViewModel = wishListViewModel;
        this.wishlistIconClickedListener = wishlistIconClickedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_PRODUCT) {
            View view = inflater.inflate(R.layout.products_list_item_product, parent, false);
            return new ProductViewHolder(view);
        } else if (viewType == VIEW_TYPE_TOTAL) {
            View view = inflater.inflate(R.layout.products_list_item_text, parent, false);
            return new TotalViewHolder(view);
        } else if (viewType == VIEW_TYPE_BANNER) {
            View view = inflater.inflate(R.layout.products_list_item_banner, parent, false);
            return new ProductsAdapter.BannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_INVALID_SEARCH_TEXT) {
            View view = inflater.inflate(
                    R.layout.products_list_item_invalid_search_text, parent, false);
            return new InvalidSearchTextViewHolder(view);
        } else if (viewType == VIEW_TYPE_INVALID_SEARCH_RECOMMENDATIONS) {
            View view = inflater.inflate(
                    R.layout.products_list_item_invalid_search_recommendations, parent, false
            );

            return new InvalidSearchRecommendationsViewHolder(view);
        } else if (viewType == VIEW_TYPE_MARKETING_BANNER) {
            View view = inflater.inflate(R.layout.plp_marketing_banner_item, parent, false);
            return new MarketingBannerViewHolder(view);
        } else if (viewType == VIEW_TYPE_ONE_COLUMN_MARKETING_BANNER) {
            View view = inflater.inflate(R.layout.plp_one_column_marketing_banner_item, parent, false);
            return new MarketingBannerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.products_list_item_loader, parent, false);
            return new LoaderViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end return -1, so callers such as getItemId and
        // onBindViewHolder take their default branches.
        if (position < items.size()) {
            Object item = items.get(position);

            if (item instanceof LocalProductMainDetails) {
                return VIEW_TYPE_PRODUCT;
            } else if (item instanceof Integer) {
                return VIEW_TYPE_TOTAL;
            } else if (item instanceof Banner) {
                return VIEW_TYPE_BANNER;
            } else if (item instanceof NoMatchTextQuery) {
                return VIEW_TYPE_INVALID_SEARCH_TEXT;
            } else if (item instanceof List) {
                return VIEW_TYPE_INVALID_SEARCH_RECOMMENDATIONS;
            } else if (item instanceof LocalMarketingBanner) {
                LocalMarketingBanner localMarketingBanner = (LocalMarketingBanner) items.get(position);
                // A column count of exactly 1 selects the one-column layout; any other value,
                // including 0, gives the standard banner type.
                if (localMarketingBanner.getColumnsNbr() == 1) {
                    return VIEW_TYPE_ONE_COLUMN_MARKETING_BANNER;
                } else {
                    return VIEW_TYPE_MARKETING_BANNER;
                }
            } else {
                return VIEW_TYPE_LOADER;
            }
        }

        return -1;
    }

    @Override
    public long getItemId(int position) {
        long res;

        switch (getItemViewType(position)) {
            case VIEW_TYPE_PRODUCT:
                // Products use their own unique id, so a row keeps its id when rows before it are
                // inserted or removed.
                LocalProductMainDetails item = (LocalProductMainDetails) items.get(position);
                res = item.getUniqueId();
                break;
            case VIEW_TYPE_TOTAL:
                // Single-occurrence rows get the fixed ids 1 to 4, so ids only stay distinct while
                // the list holds at most one of each of these rows.
                res = 1;
                break;
            case VIEW_TYPE_LOADER:
                res = 2;
                break;
            case VIEW_TYPE_BANNER:
                // Banner ids come from the element's hashCode, so two banners that are equal by
                // hashCode share an id.
                res = items.get(position).hashCode();
                break;
            case VIEW_TYPE_INVALID_SEARCH_TEXT:
                res = 3;
                break;
            case VIEW_TYPE_INVALID_SEARCH_RECOMMENDATIONS:
                res = 4;
                break;
            case VIEW_TYPE_MARKETING_BANNER: // Marketing banners use the hashCode of the banner item as id.
            case VIEW_TYPE_ONE_COLUMN_MARKETING_BANNER:
                res = items.get(position).hashCode();
                break;
            default:
                // Reached only for out-of-range positions, where getItemViewType returned -1.
                res = super.getItemId(position);
        }

        return res;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_PRODUCT:
                ((ProductViewHolder) holder).bind(position);
                ((ProductViewHolder) holder).setIsRecyclable(false);
                break;
            case VIEW_TYPE_TOTAL:
                ((TotalViewHolder) holder).bind(position);
                break;
            case VIEW_TYPE_LOADER:
                ((LoaderViewHolder) holder).bind();
                break;
            case VIEW_TYPE_BANNER:
                ((BannerViewHolder) holder).bind(position);
                break;
            case VIEW_TYPE_INVALID_SEARCH_TEXT:
                ((InvalidSearchTextViewHolder) holder).bind(position);
                break;
            case VIEW_TYPE_INVALID_SEARCH_RECOMMENDATIONS:
                ((InvalidSearchRecommendationsViewHolder) holder).bind(position);
                break;
            case VIEW_TYPE_MARKETING_BANNER:
            case VIEW_TYPE_ONE_COLUMN_MARKETING_BANNER:
                ((MarketingBannerViewHolder) holder).bind(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Object> getItems() {
        // Returns the live list, not a copy, so any change the caller makes shows up here without
        // a notify call.
        return items;
    }

    @Override
    public int getNbFullSpansBeforePosition(int position) {
        // Counts how many rows before position take the full grid width. Worked example with
        // [total, product, marketing banner]: i=0 is a total, so fullSpans becomes 1; i=1 is a
        // product followed by a banner and (1+1)%2 is 0, so fullSpans becomes 2. With [total,
        // product, product, marketing banner] and position 3, the product at i=2 gives (2+1)%2 =
        // 1, so the result stays 1.
        int fullSpans = 0;

        // Guards the lookahead: for the last item nextType stays -1, so a product there never
        // counts as full span.
        int lastItemPos = items.size() - 1;

        for (int i = 0; i < position; i++) {
            int type = getItemViewType(i);
            int nextType = -1;

            if (i < lastItemPos) {
                nextType = getItemViewType(i + 1);
            }

            // Products and one-column banners are skipped unless the item is a product directly
            // followed by a standard marketing banner and i plus the spans counted so far is even;
            // every other row type, standard marketing banners included, always adds one.
            if (type == VIEW_TYPE_PRODUCT || type == VIEW_TYPE_ONE_COLUMN_MARKETING_BANNER) {
                // A product followed by a marketing banner counts as full span when its position is even.
                if (type != VIEW_TYPE_PRODUCT ||
                        nextType != VIEW_TYPE_MARKETING_BANNER ||
                        ((i + fullSpans) % 2 != 0)) {
                    continue;
                }
            }

            fullSpans++;
        }

        return fullSpans;
    }

    @Override
    public void onClick(View view) {
        if (null != onProductClickListener) {
            // The tag is the adapter position written by ProductViewHolder.bind, so it matches the
            // last binding of that tile.
            int pos = (int) view.getTag();

            // Only product rows trigger the listener; a tag that points at any other row type is
            // ignored.
            if (getItemViewType(pos) == VIEW_TYPE_PRODUCT) {
                onProductClickListener.onProductClicked((LocalProductMainDetails) items.get(pos));
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    void addRecommendation(List<LocalProductMainDetails> localRecommendations, final BasketThumbnailView.BasketThumbnailListener basketThumbnailListener) {
        // The count is read before the append, so it equals the index of the new recommendations
        // row.
        int itemCount = getItemCount();

        // The pager adapter has to exist before notifyItemInserted, because the recommendations
        // holder reads this field in its constructor when the new row is created.
        recommendationsViewPagerAdapter = new RecommendationsViewPagerAdapter(
                localRecommendations, basketThumbnailListener, true, wishListViewModel, wishlistIconClickedListener);
        recommendationsViewPagerAdapter.setItems(localRecommendations);
        recommendationsViewPagerAdapter.notifyDataSetChanged();
        items.add(localRecommendations);
        notifyItemInserted(itemCount);
    }

    void showLoadingRecommendations(boolean showLoader) {
        // Scans for the first no-result text row, where the progress bar is expected; the loop
        // stops after that first match.
        for (int i = 0; i < items.size(); i++) {
            if (getItemViewType(i) == VIEW_TYPE_INVALID_SEARCH_TEXT) {
                // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                // findViewByPosition returns null when the row is not laid out, and in that case
                // the call changes nothing.
                View recommendationsContainerItem = layoutManager.findViewByPosition(i);

                if (null != recommendationsContainerItem) {
                    ProgressBar pgLoadingRecommendations = recommendationsContainerItem
                            .findViewById(R.id.pg_loading_recommendations);

                    if (null != pgLoadingRecommendations) {
                        pgLoadingRecommendations
                                .setVisibility(showLoader ? View.VISIBLE : View.GONE);
                    }
                }

                break;
            }
        }
    }


    int getPositionForDefaultVariantId(String defaultVariantId) {
        int productPosition = -1;

        // Returns the index of the first product whose default variant id matches, or -1 when none
        // does; the argument must be non-null because equals is called on it.
        int size = items.size();

        for (int i = 0; i < size; i++) {
            if (getItemViewType(i) == VIEW_TYPE_PRODUCT) {
                LocalProductMainDetails item = (LocalProductMainDetails) items.get(i);

                if (defaultVariantId.equals(item.getDefaultVariantId())) {
                    productPosition = i;
                    break;
                }
            }
        }

        return productPosition;
    }


    class ProductViewHolder
            extends RecyclerView.ViewHolder
            implements TileViewClickListener {

        private final ProductTileView tileView;

        ProductViewHolder(View itemView) {
            super(itemView);

            tileView = itemView.findViewById(R.id.ptl_product);
            // Tile clicks are routed to the adapter's onClick instead of being handled in this
            // holder.
            tileView.setOnClickListener(ProductsAdapter.this);
        }

        void bind(int pos) {
            LocalProductMainDetails item = (LocalProductMainDetails) items.get(pos);
            tileView.setData(item, this, wishListViewModel);
            // The position tag is what onClick and onWishListIconClicked use to find the item
            // again, so it is rewritten on every bind.
            tileView.setTag(pos);
        }

        @Override
        public void onWishListIconClicked(ProductTileView productTileView) {
            // Builds the item to update and passes it to the wishlist listener.

            int position = (int) productTileView.getTag();
            // Reads the item at the position tagged in bind and copies its name, brand, category,
            // id and price fields into a new update object.
            LocalProductMainDetails item = (LocalProductMainDetails) items.get(position);

            WishListItemToUpdate wishListItemToUpdate = new WishListItemToUpdate(
                    item.getName(),
                    item.getBrand(),
                    item.getCategory(),
                    item.getProductId(),
                    item.getFormattedPrice(),
                    item.getSalesPrice(),
                    item.getCurrency()
            );

            wishlistIconClickedListener.onWishlistClicked(wishListItemToUpdate);
        }
    }

    class TotalViewHolder
            extends RecyclerView.ViewHolder {

        private final TextView textView;

        TotalViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.tv_text);
        }

        void bind(int pos) {
            // The element is an Integer, as getItemViewType guarantees for this row type, and it
            // is unboxed here.
            int total = (int) items.get(pos);

            Map<String, String> formatArgs = new HashMap<>();
            // The placeholder key includes the double braces, and the same total is also passed to
            // StringData as a separate argument.
            formatArgs.put("{{count}}", String.valueOf(total));

            StringData label = new StringData(
                    R.string.product_set_count,
                    formatArgs,
                    total
            );

            textView.setText(label.toString(context));
        }
    }

    static class LoaderViewHolder
            extends RecyclerView.ViewHolder {

        LoaderViewHolder(View itemView) {
            super(itemView);
        }

        void bind() {
            // Nothing to show
        }
    }

    class BannerViewHolder
            extends RecyclerView.ViewHolder {
        private final ImageView bannerElement;
        private final ConstraintLayout container;

        BannerViewHolder(View itemView) {
            super(itemView);

            bannerElement = itemView.findViewById(R.id.iv_banner_element);
            container = itemView.findViewById(R.id.bannerContainer);
        }

        void bind(int pos) {
            if (items.get(pos) != null) {
                bannerElement.setVisibility(View.VISIBLE);

                // Loads the banner URL with an enabled cross-fade transition.
                DrawableTransitionOptions transition = DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build());

                Glide.with(context)
                        .load(((Banner) items.get(pos)).getUrl())
                        .transition(transition)
                        .into(bannerElement);

                int res = ((Banner) items.get(pos)).getBackgroundRes();
                // A value of zero leaves the container background as it was; any other value is
                // passed straight to setBackgroundColor.
                if (res != 0) {
                    container.setBackgroundColor(res);
                }

                // LOGO banners get vertical padding and a fixed height; the else branch resets
                // both values so a holder that last showed a logo does not keep them.
                if (((Banner) items.get(pos)).getType() == BannerType.LOGO) {
                    int margin = (int) context.getResources().getDimension(R.dimen.margin_normal_x3);
                    bannerElement.setPadding(0, margin, 0, margin);
                    bannerElement.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.banner_logo_height);
                } else {
                    bannerElement.setPadding(0, 0, 0, 0);
                    bannerElement.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                }
            } else {
                bannerElement.setVisibility(View.GONE);
            }
        }
    }

    class InvalidSearchTextViewHolder
            extends RecyclerView.ViewHolder {

        private final TextView tvSearchQueryErrorText;
        private final TextView tvErrorContent;

        InvalidSearchTextViewHolder(View itemView) {
            super(itemView);

            tvSearchQueryErrorText = itemView.findViewById(R.id.tv_search_query_error_text);
            tvErrorContent = itemView.findViewById(R.id.tv_search_query_error_content);
        }

        void bind(int pos) {
            NoMatchTextQuery noMatchTextQuery = (NoMatchTextQuery) items.get(pos);
            Map<String, String> args = new HashMap<>();
            // The query term is wrapped in bold tags that HtmlCompat.fromHtml renders below.
            args.put("keyword", "<b>" + noMatchTextQuery.queryTerm + "</b>");
            StringData helpText = new StringData(R.string.products_plp_no_results_title, args);
            String helpResult = helpText.toString(context);

            // When the formatted string is null, the title view keeps whatever text it had before.
            if (helpResult != null) {
                tvSearchQueryErrorText.setText(HtmlCompat.fromHtml(helpResult, HtmlCompat.FROM_HTML_MODE_COMPACT));
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            // Builds the help block: a heading, a blank line, then three string resources shown as
            // a bullet list indented by the normal margin.
            spannableStringBuilder
                    .append(context.getString(R.string.products_plp_no_results_help_title))
                    .append("\n\n")
                    .append(HtmlUtils.makeBulletListFromStringResources(
                            (int) context.getResources().getDimension(R.dimen.margin_normal),
                            context,
                            R.string.products_plp_no_results_help_1,
                            R.string.products_plp_no_results_help_2,
                            R.string.products_plp_no_results_help_3));

            tvErrorContent.setText(spannableStringBuilder);
        }
    }

    class InvalidSearchRecommendationsViewHolder
            extends RecyclerView.ViewHolder {

        InvalidSearchRecommendationsViewHolder(View itemView) {
            super(itemView);

            TextView tvContent = itemView.findViewById(R.id.tv_search_query_error_recommendations_title);
            tvContent.setText(context.getResources()
                    .getString(R.string.products_plp_no_results_best_seller_title));

            ViewPager2 vpSearchQueryRecommendations =
                    itemView.findViewById(R.id.vp_search_query_error_recommendations);

            // The pager adapter is attached once, at construction, from the value
            // addRecommendation set; bind does nothing afterwards.
            vpSearchQueryRecommendations.setAdapter(recommendationsViewPagerAdapter);
        }

        public void bind(int position) {
            // Nothing to show
        }
    }


    class MarketingBannerViewHolder
            extends RecyclerView.ViewHolder
            implements MarketingBannerCustomView.OnBannerCustomViewListener {

        private final MarketingBannerCustomView banner;
        /**
         * Kept from the last bind so a click can forward that banner's link.
         */
        private LocalMarketingBanner bannerItem;

        MarketingBannerViewHolder(View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.bcv_marketing_banner);

            banner.setOnBannerCustomViewListener(this);
        }

        void bind(int pos) {
            // The item is stored before the null check, so after a null element bannerItem is null
            // and setData is skipped.
            bannerItem = ((LocalMarketingBanner) items.get(pos));
            if (items.get(pos) != null) {
                banner.setData(bannerItem);
            }
        }

        @Override
        public void onMarketingBannerClicked(String url) {
            // Forwards the stored banner's link, not the url argument passed in by the custom
            // view.
            onProductClickListener.onMarketingBannerClicked(bannerItem.getBannerLink());
        }
    }
}
