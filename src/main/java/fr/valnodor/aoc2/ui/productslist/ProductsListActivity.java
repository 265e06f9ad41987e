/*
 * Runs a product listing screen: a two-column grid of banners, products, a loader item and
 * recommendations, plus a sort-options list and a filter button, all fed by LiveData from a
 * Koin-provided view model. onCreate inflates the binding, wires click listeners, then calls init,
 * setObservers and setListeners before decoding the ProductListInfo JSON and calling onViewReady,
 * so the adapter and grid exist before any data arrives. Scroll events trigger paging near the end
 * of the list, hide or restore the sort-filter strip, bottom menu and search bar with translation
 * animations, and fade a back-to-top button. The activity mutates productsItems, the list it hands
 * to the adapter, and follows each change with a notify call on that adapter.
 */
package fr.valnodor.aoc2.ui.productslist;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.data.productslist.local.ProductListInfo;
import fr.valnodor.aoc2.data.productslist.remote.SortingOption;
import fr.valnodor.aoc2.databinding.ActivityProductsListBinding;
import fr.valnodor.aoc2.ui.base.decorator.linear.LinearDecorator;
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView;
import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivity;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.SystemUtils;
import fr.valnodor.aoc2.utils.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.koin.android.compat.ViewModelCompat;

/**
 * Implements AnimatorUpdateListener so it receives every frame of the back-to-top fade animator
 * started in backToTopAnimation.
 */
public class ProductsListActivity extends SearchableActivity<ProductsListActivityViewModelImpl> implements ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = "ProductsListActivity";
    /**
     * Used by the span lookup and the spacing decoration; init builds the GridLayoutManager with a
     * literal 2, and the two must stay equal for span sizes to add up to full rows.
     */
    private static final int NB_COLUMNS = 2;

    private ActivityProductsListBinding activityProductsListBinding;
    private GridLayoutManager grid;
    private ProductsAdapter adapter;
    private SortOptionsAdapter sortOptionsAdapter;
    /**
     * Holds items of mixed types in display order: up to two banners, then the response list, and
     * possibly a ProgressBar loader as the last element; init replaces it with a new empty list.
     */
    private List<Object> productsItems;
    private boolean isLoadingMoreItems;//state for loading indicator
    private final boolean shouldAnimateSortFilterButtons = true;
    /**
     * Decides how many of the NB_COLUMNS spans each adapter position takes; it reads the adapter
     * field, so it only works once init has created the adapter.
     */
    private final GridLayoutManager.SpanSizeLookup spanLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            int currentItemType = adapter.getItemViewType(position);
            // The lookup reads the type of the next position so that a type-1 item directly
            // followed by a type-7 item can take the whole row; the shift by one applies whenever a
            // next position exists in the adapter.
            int attachablePos = position + 1 < adapter.getItemCount() ? position + 1 : position;
            int nextItemType = adapter.getItemViewType(attachablePos);
            // tout type d'item autre que 1 et 8 prend toute la largeur
            if (currentItemType != 1 && currentItemType != 8) {
                return NB_COLUMNS;
            } else
                // l'item prend aussi toute la largeur si:
                // - il est de type 1 et que le suivant est de type 7
                // - et que l'on est sur la position paire dans la grille.
                if (currentItemType == 1
                        && nextItemType == 7
                        && (position + adapter.getNbFullSpansBeforePosition(position)) % NB_COLUMNS == 0) {
                    // Example: for position 3 with getNbFullSpansBeforePosition returning 1, (3 +
                    // 1) % 2 is 0, so the item starts a row and stretches; with a return of 0, 3 %
                    // 2 is 1 and the item keeps one column.
                    return NB_COLUMNS;
                } else {
                    // Type-8 items, and type-1 items that fail the test above, share a row with a
                    // neighbour.
                    return 1;
                }
        }
    };
    /**
     * Mirrors the view model's hasMore LiveData; showLoadMoreIndicator reads it before removing
     * the loader item.
     */
    private boolean hasMore;
    /**
     * True while a loader added by addLoaderSection is expected at the end of productsItems, so a
     * second show request adds nothing.
     */
    private boolean alreadyShowed = false;

    /**
     * Index of the last adapter position, recomputed on every scroll callback before the paging
     * check.
     */
    private int itemsCount = 0;
    /**
     * Pixel sizes read from dimension resources in init; they stay 0 until init has run, so the
     * animations and offsets computed from them need init first.
     */
    private int buttonsContainerHeight = 0;
    private int bottomMenuHeight = 0;
    private int searchBarHeight = 0;
    private int toolbarHeight = 0;
    private int bannerMarginTop = 0;
    /**
     * Number of banners placed at the head of productsItems, 0 to 2; recomputed only when the list
     * is fully rebuilt.
     */
    private int nbBannersToDisplay = 0;
    private int searchBarBottomMargin = 0;

    /**
     * Only one fade runs at a time: the previous animator is cancelled before a new one is
     * assigned here.
     */
    private ValueAnimator fadingAnimator = null;
    LinearLayout searchBar;
    SearchBarView searchBarView;
    LinearLayout backButtonContainer;
    /**
     * Set while a programmatic scroll brings the sort-filter strip back into place; onScrolled
     * skips hide/show logic while it is set, and the idle scroll state clears it and opens the
     * sort panel.
     */
    boolean autoScrollForSortFilterButtons = false;

    /**
     * These three flags record whether each bar is currently shown, so a scroll in the same
     * direction does not restart an animation already run.
     */
    private boolean sortFilterButtonsDisplayed = true;
    private boolean bottomMenuDisplayed = true;
    private boolean searchBarDisplayed = true;
    /**
     * Read from an integer resource in init; 0 before that.
     */
    private int fastAnimDuration = 0;
    private boolean shouldAnimateOnScrollDown = false;
    /**
     * init can run again when the list is reloaded; this flag keeps the item decorations from
     * being added a second time to the same RecyclerViews.
     */
    private boolean oneTimeSetupDone = false;
    /**
     * Set by onNewIntent so the next productsListElements emission re-runs init before the new
     * items are placed.
     */
    private boolean showMoreProductsRecyclerViewAction = false;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Raising the flag before the rebuild request makes the resulting list emission start
            // from a fresh adapter and grid.
            showMoreProductsRecyclerViewAction = true;
            params = intent.getStringExtra("key:data");
            ProductListInfo productInfo = new Gson().fromJson(params, ProductListInfo.class);
            viewModel.buildNewPlp(this, productInfo.getProductParentInfo());
        }
    }

    @Override
    public void onBackPressed() {
        viewModel.onBackRequested();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityProductsListBinding = ActivityProductsListBinding.inflate(getLayoutInflater());
        setContentView(activityProductsListBinding.getRoot());

        // The view model must be assigned before init, because the adapters are constructed with
        // it.
        viewModel = ViewModelCompat.getViewModel(this, ProductsListActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        activityProductsListBinding.setViewModel(viewModel);
        searchBar = findViewById(R.id.search_bar_container);
        searchBarView = findViewById(es.valnodor.sephoraspain.R.id.sv_search_bar);
        backButtonContainer = findViewById(R.id.back_button_container);
        searchBarView.setSearchBarListener(viewModel);

        backButtonContainer.setOnClickListener(v -> viewModel.onBackButtonClicked(this));

        activityProductsListBinding.btnFilter.setOnClickListener(v -> viewModel.onFilterButtonClicked());

        activityProductsListBinding.ivBackToTop.setOnClickListener(eve -> backToTop());

        activityProductsListBinding.toolbar.toolbarTitle.setOnClickListener(eve -> backToTop());

        // Order matters: init creates adapter, grid and sort adapter, which the observers and the
        // scroll listener registered in setObservers use as soon as data or scroll events arrive.
        init();
        setObservers();
        setListeners();

        // params holds the serialized ProductListInfo; it supplies both the bottom-menu affinity
        // and the parent info passed to onViewReady.
        ProductListInfo productInfo = new Gson().fromJson(params, ProductListInfo.class);

        configureBottomNavigation(null);
        highlightBottomItem(productInfo.getActivityAffinity());
        viewModel.deviceUniqueId = SystemUtils.getDeviceUniqueId(getApplicationContext());
        // Called last so every observer is registered before the view model starts publishing
        // results.
        viewModel.onViewReady(this, productInfo.getProductParentInfo());
    }

    @Override
    public void onWishListChanged(WishListVariantChangeData wishListUserDataRequest) {
        super.onWishListChanged(wishListUserDataRequest);
        String defaultVariantId;
        if (wishListUserDataRequest.getWishListItemToUpdate() == null) {
            return;
        } else {
            defaultVariantId = wishListUserDataRequest.getWishListItemToUpdate().getVariantId();
        }
        int defaultVariantIdIndex = adapter.getPositionForDefaultVariantId(defaultVariantId);
        if (defaultVariantIdIndex < 0) {
            return;
        }
        // The whole data set is redrawn, not just the found position.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setObservers() {
        super.setObservers();
        // Texte de la Toolbar
        viewModel.productsTitle.observe(this, toolbarTitle -> {
            if (toolbarTitle != null) {
                // Upper-cased with the configuration locale, so case rules follow the device
                // language.
                activityProductsListBinding.toolbar.toolbarTitle.setText(toolbarTitle.toUpperCase(getResources().getConfiguration().locale));
            }
        });

        // Couleur de fond de la page
        viewModel.backgroundColor.observe(this, this::setBackgroundColor);

        // Liste des produits
        viewModel.productsListElements.observe(this, this::populateProductsList);

        // Indicateur de chargement de produits dans la liste
        viewModel.isLoadingMore.observe(this, isLoadingMoreItems -> this.isLoadingMoreItems = isLoadingMoreItems);

        // Affichage de l'indicateur de chargement de produits dans la liste
        viewModel.showLoadMoreIndicator.observe(this, this::showLoadMoreIndicator);

        // Liste des options de tri
        viewModel.sortingOptionMutableLiveData.observe(this, this::populateSortingOptionSection);

        // A true value opens the sort panel, scrolling first if the strip is offset; false closes
        // it.
        viewModel.showSortOptions.observe(this, this::showSortOptionsOnClick);

        // Déclenche un scroll vers le premier produit de la liste
        viewModel.showFirstProductIndex.observe(this, this::showFirstProductIndex);

        // Active ou désactive le trie et le filtre des résultats
        viewModel.enableSortFilterButtons.observe(this, this::enableSortFilterButtons);

        // Affiche le terme de recherche si on est dans une recherche
        viewModel.resultQueryTerm.observe(this, this::showResultsQuery);

        // Gestion des recommandations
        viewModel.recommendations().observe(this, this::recommendations);
        // Toggles the recommendations loading state in the adapter.
        viewModel.loadingRecommendations().observe(this, this::loadingRecommendations);

        // Détermine s'il y a d'autres produits à charger
        viewModel.hasMore.observe(this, hasMore -> this.hasMore = hasMore);

        // Handles paging, the pinned or animated sort-filter strip, the bottom menu and search bar
        // visibility, and the back-to-top button.
        activityProductsListBinding.rvProductsListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastPosition = grid.findLastVisibleItemPosition();

                // Example: with 20 adapter items itemsCount is 19, so loading starts when position
                // 19 is the last visible one; dy != 0 skips the callback RecyclerView sends after
                // layout changes, which reports 0, 0.
                itemsCount = adapter.getItemCount() - 1;
                if (dy != 0 && lastPosition == itemsCount && !isLoadingMoreItems) {
                    // Re-arms the upward-scroll guard so the bars are not restored by the scroll
                    // that follows a page load.
                    shouldAnimateOnScrollDown = false;
                    viewModel.loadMoreProducts();
                }

                // While the first visible position is within the banners, for example 0 to 2 with
                // two banners, the strip is pinned below them instead of animated.
                if (grid.findFirstVisibleItemPosition() <= nbBannersToDisplay) {
                    activityProductsListBinding.cvFilterSortButtonsContainer.clearAnimation();
                    activityProductsListBinding.cvFilterSortButtonsContainer.setTranslationY(0);
                    adjustSortFilterPosition();
                } else {
                    // Prevents the programmatic scroll from showSortOptionsOnClick from hiding or
                    // restoring the bars.
                    if (autoScrollForSortFilterButtons) return;

                    // Scrolling down hides all three bars; each flag ensures its hide animation
                    // starts only once.
                    if (dy > 0) {
                        if (sortFilterButtonsDisplayed) {
                            sortFilterButtonsDisplayed = false;
                            animateSortFilterButtonsToOut();
                        }
                        if (bottomMenuDisplayed) {
                            bottomMenuDisplayed = false;
                            animateBottomMenuToOut();
                        }
                        if (searchBarDisplayed) {
                            searchBarDisplayed = false;
                            animateSearchBarToOut();
                        }
                    } else {
                        // the first upward scroll event only arms the animation, so the
                        // sort-filter buttons are not shown and hidden within the same scroll
                        if (shouldAnimateOnScrollDown) {
                            if (!sortFilterButtonsDisplayed) {
                                sortFilterButtonsDisplayed = true;
                                animateSortFilterButtonsToIn();
                            }
                            if (!bottomMenuDisplayed) {
                                bottomMenuDisplayed = true;
                                animateBottomMenuToIn();
                            }
                            if (!searchBarDisplayed) {
                                searchBarDisplayed = true;
                                animateSearchBarToIn();
                            }
                        } else {
                            shouldAnimateOnScrollDown = true;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstCompletelyVisibleItemPosition;
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE://stop
                        firstCompletelyVisibleItemPosition = grid.findFirstCompletelyVisibleItemPosition();
                        showBackToTop(firstCompletelyVisibleItemPosition != 0);
                        // Completes the deferred sort-panel opening once the auto scroll has
                        // stopped.
                        if (autoScrollForSortFilterButtons) {
                            autoScrollForSortFilterButtons = false;
                            openSortPanel(true);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING://dragging
                        showBackToTop(false);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING://flinging
                        break;
                }
            }
        });
    }

    /**
     * Builds the list, grid and sort-option views; called from onCreate and again from
     * populateProductsList when a reload is requested, each time with a new adapter and item list.
     */
    private void init() {
        fastAnimDuration = getResources().getInteger(R.integer.animation_duration_fast);
        productsItems = new ArrayList<>();

        adapter = new ProductsAdapter(this, productsItems, viewModel, wishListViewModel, viewModel);
        // Set on the new adapter before setAdapter attaches it, as RecyclerView requires for
        // stable ids.
        adapter.setHasStableIds(true);
        sortOptionsAdapter = new SortOptionsAdapter(viewModel);
        activityProductsListBinding.rvSortOption.setLayoutManager(new LinearLayoutManager(this));
        if (!oneTimeSetupDone) {
            activityProductsListBinding.rvSortOption.addItemDecoration(new LinearDecorator(this));
        }
        activityProductsListBinding.rvSortOption.setAdapter(sortOptionsAdapter);

        // The span lookup must be attached before the grid is given to the RecyclerView so the
        // first layout uses the custom span sizes.
        grid = new GridLayoutManager(this, 2);
        grid.setSpanSizeLookup(spanLookup);

        buttonsContainerHeight = getResources().getDimensionPixelSize(R.dimen.filter_sort_buttons_layout_height);
        bottomMenuHeight = getResources().getDimensionPixelSize(R.dimen.nav_bottom_navigation_bar_size);
        searchBarHeight = getResources().getDimensionPixelSize(R.dimen.search_bar_container_height);
        toolbarHeight = getResources().getDimensionPixelSize(R.dimen.custom_toolbar_size);
        bannerMarginTop = getResources().getDimensionPixelSize(R.dimen.sort_filter_margin_top);
        searchBarBottomMargin = getResources().getDimensionPixelSize(R.dimen.search_bar_margin);

        int gridItemSpacing = getResources().getDimensionPixelSize(R.dimen.grid_item_spacing);
        // Spacing decoration receives column count, item spacing, bottom menu height, banner top
        // margin and button strip height to inset the grid around the overlaid bars.
        if (!oneTimeSetupDone) {
            activityProductsListBinding.rvProductsListRecyclerView.addItemDecoration(new GridSpacingProductItemDecoration(
                    NB_COLUMNS, gridItemSpacing, 0, bottomMenuHeight, bannerMarginTop, buttonsContainerHeight));
        }
        activityProductsListBinding.rvProductsListRecyclerView.setLayoutManager(grid);
        // Fixed size lets RecyclerView skip remeasuring itself when items change.
        activityProductsListBinding.rvProductsListRecyclerView.setHasFixedSize(true);
        activityProductsListBinding.rvProductsListRecyclerView.setAdapter(adapter);

        initSearchElements();
        setupSearchAnimationsIds(R.id.products_list_container, R.id.onSearch, R.id.endSearch, R.id.onOpenSort);
        showBackToTop(false);
        // Set only after both decoration guards have been passed on the first run.
        oneTimeSetupDone = true;
        setTextButtonStyle();
    }

    @Override
    public void onCustomDialogCanceled() {
        //Not used
    }

    /**
     * If the strip is translated away, the list is scrolled by that translation, a negative value
     * scrolling upward, and the panel opens later in the idle state; otherwise it opens at once.
     */
    private void showSortOptionsOnClick(Boolean showSortOption) {
        if (showSortOption) {
            activityProductsListBinding.rvProductsListRecyclerView.stopScroll();
            if (activityProductsListBinding.cvFilterSortButtonsContainer.getTranslationY() != 0) {
                autoScrollForSortFilterButtons = true;
                activityProductsListBinding.rvProductsListRecyclerView.smoothScrollBy(0, (int) activityProductsListBinding.cvFilterSortButtonsContainer.getTranslationY());
            } else {
                openSortPanel(true);
            }
        } else {
            openSortPanel(false);
        }
    }

    /**
     * Lower-cases with Locale.ROOT before capitalizing, giving the same casing whatever the device
     * language; labels stay untouched if either string resolves to null.
     */
    private void setTextButtonStyle() {
        String sortText = new StringData(R.string.products_plp_filterBar_sort).toString(this);
        String filterText = new StringData(R.string.products_plp_filterBar_filter).toString(this);
        if (filterText != null && sortText != null) {
            activityProductsListBinding.btnSort.setText(StringUtils.capitalizeAllFirstLetter(sortText.toLowerCase(Locale.ROOT)));
            activityProductsListBinding.btnFilter.setText(StringUtils.capitalizeAllFirstLetter(filterText.toLowerCase(Locale.ROOT)));
        }
    }

    /**
     * The value is a color resource id resolved through getColor, not an ARGB value.
     */
    private void setBackgroundColor(final int color) {
        activityProductsListBinding.productsListContainer.setBackgroundColor(getResources().getColor(color));
    }

    private void showFirstProductIndex(final boolean showFirstProduct) {
        if (showFirstProduct) {
            // scroll to first item
            activityProductsListBinding.rvProductsListRecyclerView.scrollToPosition(0);
        }
    }

    private void enableSortFilterButtons(final boolean enable) {
        activityProductsListBinding.btnSort.setEnabled(enable);
        activityProductsListBinding.btnFilter.setEnabled(enable);
    }

    private void showResultsQuery(final String searchTerm) {
        searchBarView.setText(searchTerm);
    }

    /**
     * Only the first list of recommendations is handed to the adapter; an empty or null outer list
     * is ignored.
     */
    private void recommendations(final List<List<LocalProductMainDetails>> localProductsList) {
        if (!CollectionUtils.isEmpty(localProductsList)) {
            List<LocalProductMainDetails> localProducts = localProductsList.get(0);
            adapter.addRecommendation(localProducts, viewModel);
        }
    }

    private void loadingRecommendations(final boolean isLoading) {
        adapter.showLoadingRecommendations(isLoading);
    }

    /**
     * Either removes the trailing loader or replaces all items, then refreshes the adapter and
     * strip position.
     */
    private void populateProductsList(ProductsResponse productsResponse) {
        // Réinitialise les vues si un rechargement de la liste est demandé
        if (getReloadProductsRecyclerViewAction() || showMoreProductsRecyclerViewAction) {
            setReloadProductsRecyclerViewAction(false);
            showMoreProductsRecyclerViewAction = false;
            init();
        }
        // A response whose list is exactly one element equal to Integer 0, with items already
        // shown, only drops the last item, the loader; any other response rebuilds the list from
        // scratch.
        if (CollectionUtils.isNotEmpty(productsItems) && productsResponse.getList().size() == 1 && Objects.equals(productsResponse.getList().get(0), 0)) {
            productsItems.remove(productsItems.size() - 1);//Delete loader Item
        } else {
            productsItems.clear();
            // Banners come first so positions 0 to nbBannersToDisplay - 1 are banners, which the
            // scroll listener and adjustSortFilterPosition rely on.
            nbBannersToDisplay = 0;
            //Add banners at top
            //Maximum de deux banners
            if (productsResponse.getBanner1() != null) {
                productsItems.add(productsResponse.getBanner1());
                nbBannersToDisplay = 1;
            }
            if (productsResponse.getBanner2() != null) {
                productsItems.add(productsResponse.getBanner2());
                nbBannersToDisplay++;
            }
            //Add products
            productsItems.addAll(productsResponse.getList());
        }
        // A full refresh is used because either branch may change several positions.
        adapter.notifyDataSetChanged();

        // Re-pins the strip against the banners for the new content.
        adjustSortFilterPosition();
    }

    /**
     * Adds the loader once per display cycle; hiding removes it only while more pages remain,
     * otherwise nothing is removed here and alreadyShowed stays true.
     */
    private void showLoadMoreIndicator(boolean shouldShowLoadMoreIndicator) {
        if (shouldShowLoadMoreIndicator && !alreadyShowed) {
            addLoaderSection();
            alreadyShowed = true;
        } else if (!shouldShowLoadMoreIndicator && alreadyShowed) {
            // The loader is removed only while more pages remain; the adapter is notified of the
            // removal.
            if (hasMore) {
                // Removal by index assumes the loader is still the last element of productsItems.
                int lastPos = productsItems.size() - 1;
                productsItems.remove(lastPos); //Delete Loader Item
                adapter.notifyItemRemoved(lastPos);
                alreadyShowed = false;
            }
        }
    }

    /**
     * Options without a label are dropped before the sort adapter is refreshed.
     */
    private void populateSortingOptionSection(List<SortingOption> data) {
        List<SortingOption> sortingOptions = getAvailableSortingOptions(data);
        sortOptionsAdapter.setItems(sortingOptions);
        sortOptionsAdapter.notifyDataSetChanged();
    }

    private void addLoaderSection() {
        // A fresh ProgressBar instance serves as the loader item appended at the end of the list.
        ProgressBar loader = new ProgressBar(this);
        productsItems.add(loader);
        adapter.notifyItemInserted(productsItems.size() - 1);
    }

    private void backToTop() {
        // Stopping the current fling first keeps it from overriding the smooth scroll to the top.
        activityProductsListBinding.rvProductsListRecyclerView.stopScroll();
        activityProductsListBinding.rvProductsListRecyclerView.smoothScrollToPosition(0);
    }

    private void showBackToTop(final boolean showBackToTop) {
        if (showBackToTop) {
            backToTopAnimation(activityProductsListBinding.ivBackToTop.getAlpha(), 1f);
        } else {
            backToTopAnimation(activityProductsListBinding.ivBackToTop.getAlpha(), 0f);
        }
    }

    /**
     * Starting from the current alpha lets a reversed fade continue from where the cancelled one
     * stopped.
     */
    private void backToTopAnimation(float valueFrom, float valueTo) {
        if (fadingAnimator != null) {
            fadingAnimator.cancel();
        }
        fadingAnimator = ValueAnimator.ofFloat(valueFrom, valueTo);
        fadingAnimator.addUpdateListener(this);
        fadingAnimator.setDuration(fastAnimDuration);
        fadingAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        final float alpha = (float) animation.getAnimatedValue();
        activityProductsListBinding.ivBackToTop.setAlpha(alpha);
        // GONE at alpha 0 removes the fully faded button from layout so it no longer takes clicks.
        activityProductsListBinding.ivBackToTop.setVisibility(alpha == 0f ? View.GONE : View.VISIBLE);
    }

    /**
     * Shop affinity highlights the shop item; any other value, null included, highlights the home
     * item.
     */
    private void highlightBottomItem(ActivityAffinity activityAffinity) {
        if (ActivityAffinity.Shop.equals(activityAffinity)) {
            highlightBottomMenuItem(es.valnodor.sephoraspain.R.id.av_shop_bottom_menu_item);
        } else {
            highlightBottomMenuItem(es.valnodor.sephoraspain.R.id.av_home_bottom_menu_item);
        }
    }

    /**
     * Places the strip just under the first item after the banners while banners are visible.
     * Example: y 900, toolbar 150, search bar 120, banner margin 30, strip 140 gives 900 - 150 -
     * 120 - 30 + 140 + 20 = 760; when no banners exist the translation is left as is.
     */
    private void adjustSortFilterPosition() {
        if (nbBannersToDisplay > 0) {
            float yTranslation = 0;
            int firstVisibleItemPos = grid.findFirstVisibleItemPosition();
            if (firstVisibleItemPos < nbBannersToDisplay) {
                // Child index counts from the first attached child, so nbBannersToDisplay -
                // firstVisibleItemPos selects the first non-banner item.
                View view = activityProductsListBinding.rvProductsListRecyclerView.getChildAt(nbBannersToDisplay - firstVisibleItemPos);
                if (view != null && view.getY() > bannerMarginTop + buttonsContainerHeight + (searchBarBottomMargin * 2)) {
                    yTranslation = view.getY() - toolbarHeight - searchBarHeight - bannerMarginTop + buttonsContainerHeight + 20;
                }
            }
            activityProductsListBinding.cvFilterSortButtonsContainer.setTranslationY(yTranslation);
        }
        // The strip is marked shown in every case, so the next downward scroll will hide it again.
        sortFilterButtonsDisplayed = true;
    }

    private void animateSortFilterButtonsToOut() {
        // The distance covers strip, search bar and toolbar heights so the strip moves fully above
        // the top edge.
        ViewUtilsKt.startYTranslationAnimationBy(activityProductsListBinding.cvFilterSortButtonsContainer, -(buttonsContainerHeight + searchBarHeight + toolbarHeight), fastAnimDuration, null, null);
    }

    private void animateSortFilterButtonsToIn() {
        ViewUtilsKt.startYTranslationAnimationBy(activityProductsListBinding.cvFilterSortButtonsContainer, 0, fastAnimDuration, null, null);
    }

    private void animateBottomMenuToOut() {
        // Pushes the bottom bar down by its own height, off the bottom of the screen.
        ViewUtilsKt.startYTranslationAnimationBy(activityProductsListBinding.includedBottomNavigation.bottomNavigationBar, bottomMenuHeight, fastAnimDuration, null, null);
    }

    private void animateBottomMenuToIn() {
        // 0 px translation means to restore visibility
        ViewUtilsKt.startYTranslationAnimationBy(activityProductsListBinding.includedBottomNavigation.bottomNavigationBar, 0, fastAnimDuration, null, null);
    }

    /**
     * Selects the open or close transition on the container and runs it to its end state.
     */
    private void openSortPanel(boolean open) {
        if (open) {
            activityProductsListBinding.productsListContainer.setTransition(R.id.onOpenSort);
        } else {
            activityProductsListBinding.productsListContainer.setTransition(R.id.onCloseSort);
        }
        activityProductsListBinding.productsListContainer.transitionToEnd();
    }

    private void animateSearchBarToIn() {
        ViewUtilsKt.startYTranslationAnimationBy(searchBar, 0, fastAnimDuration, null, null);
    }

    private void animateSearchBarToOut() {
        // Moves the search bar up by its height plus the toolbar height.
        ViewUtilsKt.startYTranslationAnimationBy(searchBar, -(searchBarHeight + toolbarHeight), fastAnimDuration, null, null);
    }

    /**
     * Keeps the original order; an empty input yields an empty list.
     */
    private List<SortingOption> getAvailableSortingOptions(final List<SortingOption> sortingOptions) {
        List<SortingOption> result = new ArrayList<>();
        for (final SortingOption option : sortingOptions) {
            if (option.getLabel() != null) {
                result.add(option);
            }
        }
        return result;
    }
}
