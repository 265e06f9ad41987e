/*
 * Runs the shop screen: a two-tab pager for categories and brands, a search bar, a back button and
 * a bottom navigation, all tied to a view model resolved through Koin. onCreate inflates the
 * binding and picks the starting tab from the JSON params. It then tracks the navigation event,
 * registers the page, search, animation and observer hooks, and finally calls viewReady. Each page
 * change is tracked, sent as a focus flag to every pager fragment and passed on to the view model.
 * Scroll deltas from the child lists drive MotionLayout transitions that collapse or restore the
 * header; flags keep each direction from repeating and block new transitions while one is playing.
 */
package fr.valnodor.aoc2.ui.shop.main;

import android.os.Bundle;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.databinding.ActivityShopBinding;
import fr.valnodor.aoc2.ui.ViewPagerControls;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView;
import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivity;

import org.koin.android.compat.ViewModelCompat;

/**
 * Shop Screen Activity class
 * This class extends SearchableActivity , and implements
 * ViewPager.OnPageChangeListener, ShopViewPagerScrollListener
 * */
public class ShopActivity extends SearchableActivity<ShopActivityViewModelImpl> implements ViewPager.OnPageChangeListener, ShopViewPagerScrollListener {

    /**
     * Pager positions, used to select the starting tab and to tell the tabs apart in
     * onPageSelected.
     */
    private static final int BY_CATEGORIES_INDEX = 0;
    private static final int BY_BRANDS_INDEX = 1;

    private ActivityShopBinding activityShopBinding;


    LinearLayout backButtonContainer;
    /**
     * Touch slop in pixels, read in onCreate; a scroll delta must be larger than this in magnitude
     * before a header transition runs.
     */
    private int SCROLL_THRESHOLD;
    private ShopTabsPagerAdapter adapter;
    /**
     * Direction latches: after the scroll-up transition runs it cannot run again until the
     * scroll-down one has run, and the reverse is also true.
     */
    private boolean isScrollUpAnimationAlreadyRun = false;
    private boolean isScrollDownAnimationAlreadyRun = false;
    /**
     * False while a MotionLayout transition is playing (set by the listener in setListeners), so
     * onRecyclerViewScroll ignores scrolls during an animation.
     */
    private boolean canRunTransition = true;

    SearchBarView searchBarView;

    /*
    This method is initializing pager view adapter and viewmodel class and calling viewReady method .
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking defaults to the shop tab and is replaced below only when params ask for brands.
        trackingParams = new TrackingParams("home shop", "shop");
        activityShopBinding = ActivityShopBinding.inflate(getLayoutInflater());
        setContentView(activityShopBinding.getRoot());
        toolbarShowStartIcon(false);
        SCROLL_THRESHOLD = ViewConfiguration.get(this).getScaledTouchSlop();
        // The view model must exist before bindCoordinator, the data binding and the listeners
        // below, because they all use it.
        viewModel = ViewModelCompat.getViewModel(this, ShopActivityViewModelImpl.class);
        this.bindCoordinator(viewModel);
        activityShopBinding.setViewModel(viewModel);
        searchBarView = findViewById(es.valnodor.sephoraspain.R.id.sv_search_bar);
        backButtonContainer = findViewById(R.id.back_button_container);
        searchBarView.setSearchBarListener(viewModel);
        backButtonContainer.setOnClickListener(v -> viewModel.onBackButtonClicked(ShopActivity.this));
        adapter = new ShopTabsPagerAdapter(this, getSupportFragmentManager(), BY_BRANDS_INDEX);
        // The adapter is attached before the setCurrentItem calls below, so the pager has pages to
        // select.
        activityShopBinding.shopPager.setAdapter(adapter);
        //Check if shop needs to open on brands or categories tab
        if (params != null) {
            // params must hold a JSON object; its optional shopType member picks the tab.
            JsonObject jsonObject = new JsonParser().parse(params).getAsJsonObject();
            JsonElement shopTypeFromIntent = jsonObject.get("shopType");
            String shopType = null;

            if (shopTypeFromIntent != null) {
                shopType = shopTypeFromIntent.getAsString();
            }

            // "by_brands" selects tab 1 and switches tracking to brands, and "by_categories"
            // selects tab 0; a missing or other value leaves the pager on its default item with
            // shop tracking.
            if ("by_brands".equals(shopType)) {
                activityShopBinding.shopPager.setCurrentItem(BY_BRANDS_INDEX);
                trackingParams = new TrackingParams("home brands", "brands");
            } else {
                if ("by_categories".equals(shopType)) {
                    activityShopBinding.shopPager.setCurrentItem(BY_CATEGORIES_INDEX);
                }
            }
        }

        trackRealtimeNavigationEvent(trackingParams);
        // The listener is added only after the starting tab is set, so that initial selection does
        // not call onPageSelected or send a second tracking event.
        activityShopBinding.shopPager.addOnPageChangeListener(this);
        activityShopBinding.tabLayout.setupWithViewPager(activityShopBinding.shopPager);
        initSearchElements();
        // Gives the base class the MotionLayout container and the transition ids it animates when
        // search opens, closes or scrolls.
        setupSearchAnimationsIds(R.id.shop_container, R.id.onSearch, R.id.endSearch, R.id.onScrollUp);
        setObservers();
        setListeners();
        setToolbarTitleKey(R.string.header_pages_shop_title);
        configureBottomNavigation(es.valnodor.sephoraspain.R.id.av_shop_bottom_menu_item);
        // Called only after every view, listener and observer is wired.
        viewReady();
        setToolbarTitleKey(R.string.header_pages_shop_title);
    }

    /**
     * This method is used to set listener on shop activity's layout
     * */
    @Override
    public void setListeners() {
        super.setListeners();
        // Tracks whether a header transition is running, so scroll handling does not restart an
        // animation midway.
        activityShopBinding.shopContainer.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
                canRunTransition = false;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                canRunTransition = true;
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    /**
     * This method is tracking the selection of the page as shop or brands when the page is select on
     * shop page
     *
     * @param position index of selected page
     */
    @Override
    public void onPageSelected(int position) {
        // Index 0 tracks the shop tab; any other index tracks brands.
        if (position == BY_CATEGORIES_INDEX) {
            trackRealtimeNavigationEvent(new TrackingParams("home shop", "shop"));
        } else {
            trackRealtimeNavigationEvent(new TrackingParams("home brands", "brands"));
        }

        // Every page fragment is cast to ViewPagerControls and told whether it is now the visible
        // one; for example, selecting 1 sends false to page 0 and true to page 1.
        for (int i = 0; i < adapter.getCount(); i++) {
            ViewPagerControls fragment = (ViewPagerControls) adapter.getFragmentAt(i);
            fragment.onFocusChanged(i == position);
        }
        // The view model adds its own brands tracking when the brands tab is selected.
        viewModel.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    /**
     * Callback method to be invoked when the current activity ie shop activity
     * is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        viewModel.onResume();
    }


    /**
     * Runs the scroll up or scroll down transition when the scroll delta exceeds the threshold
     *
     * @param dy vertical scroll delta
     */
    @Override
    public void onRecyclerViewScroll(int dy) {
        // Example with a slop of 16: dy 20 runs onScrollUp once, and a later dy of 30 does
        // nothing. A dy of -20 then runs onScrollDown and unlocks the up direction again.
        if (canRunTransition) {
            // A positive delta beyond the slop plays the scroll-up transition to its end and
            // clears the down latch, so the next opposite scroll can animate.
            if (dy > SCROLL_THRESHOLD && !isScrollUpAnimationAlreadyRun) {
                activityShopBinding.shopContainer.setTransition(R.id.onScrollUp);
                activityShopBinding.shopContainer.transitionToEnd();
                isScrollUpAnimationAlreadyRun = true;
                isScrollDownAnimationAlreadyRun = false;
            } else {
                // A negative delta beyond the slop plays the scroll-down transition in the same
                // way; deltas within the slop change nothing.
                if (dy < -SCROLL_THRESHOLD && !isScrollDownAnimationAlreadyRun) {
                    activityShopBinding.shopContainer.setTransition(R.id.onScrollDown);
                    activityShopBinding.shopContainer.transitionToEnd();
                    isScrollDownAnimationAlreadyRun = true;
                    isScrollUpAnimationAlreadyRun = false;
                }
            }
        }
    }

    /**
     * This method is invoked when custom dialog is canceled
     */
    @Override
    public void onCustomDialogCanceled() {

    }
}
