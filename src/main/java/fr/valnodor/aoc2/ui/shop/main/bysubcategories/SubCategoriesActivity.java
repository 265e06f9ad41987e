/*
 * Shows the subcategories of a category in a RecyclerView under a search bar, and animates the
 * header with MotionLayout transitions as the list scrolls. onCreate inflates the binding, gets
 * the view model, binds the coordinator, sets up the list and animations, registers observers and
 * listeners, then configures bottom navigation. Observers push the title, the subcategory list and
 * the banner into the adapter; every received list is first reset to collapsed. Two flags let each
 * scroll direction's transition run once per change of direction. canRunTransition blocks new
 * transitions while one is playing.
 */
package fr.valnodor.aoc2.ui.shop.main.bysubcategories;

import android.os.Bundle;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.categories.local.LocalBanner;
import fr.valnodor.aoc2.data.subcategories.local.LocalSubCategory;
import fr.valnodor.aoc2.databinding.ActivitySubCategoriesBinding;
import fr.valnodor.aoc2.ui.custom.searchbar.SearchBarView;
import fr.valnodor.aoc2.ui.shop.main.search.SearchableActivity;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.List;

import org.koin.android.compat.ViewModelCompat;

public class SubCategoriesActivity extends SearchableActivity<SubCategoriesViewModelImpl> {

    private static final String TAG = SubCategoriesActivity.class.getSimpleName();

    private ActivitySubCategoriesBinding activitySubCategoriesBinding;
    private SubCategoriesAdapter adapter;
    LinearLayout backButtonContainer;
    SearchBarView searchBarView;
    /**
     * Set when the scroll-up transition has run; cleared when the opposite transition runs.
     */
    private boolean isScrollUpAnimationAlreadyRun = false;
    private boolean isScrollDownAnimationAlreadyRun = false;
    /**
     * False from the start to the end of any MotionLayout transition.
     */
    private boolean canRunTransition = true;
    /**
     * Scroll deltas whose size is not above this value trigger no transition.
     */
    private int SCROLL_THRESHOLD;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitySubCategoriesBinding = ActivitySubCategoriesBinding.inflate(getLayoutInflater());
        View contentView = activitySubCategoriesBinding.getRoot();
        setContentView(contentView);
        this.viewModel = ViewModelCompat.getViewModel(this, SubCategoriesViewModelImpl.class);
        // Touch slop is the density-scaled distance before a move counts as a scroll.
        SCROLL_THRESHOLD = ViewConfiguration.get(this).getScaledTouchSlop();
        // Bind SubCategoriesCoordinator and ViewModel
        this.bindCoordinator(this.viewModel);
        // Gives the data-binding layout access to the view model.
        activitySubCategoriesBinding.setViewModel(viewModel);
        searchBarView = findViewById(es.valnodor.sephoraspain.R.id.sv_search_bar);
        backButtonContainer = findViewById(R.id.back_button_container);
        searchBarView.setSearchBarListener(viewModel);
        // The activity is passed so the view model can act on it when going back.
        backButtonContainer.setOnClickListener(v -> viewModel.onBackButtonClicked(this));
        //region Setup RecyclerView
        init();

        //endregion

        //region Observers
        this.setObservers();

        this.setListeners();
        configureBottomNavigation(null);
        highlightBottomMenuItem(es.valnodor.sephoraspain.R.id.av_shop_bottom_menu_item);
        //endregion

        viewReady(params);
    }

    @Override
    public void onBackPressed() {
        // Just finishes the activity instead of using the superclass's default back handling.
        finish();
    }

    private void init() {
        // Created empty; the observers fill it with subcategories and the banner later.
        this.adapter = new SubCategoriesAdapter(this, viewModel);
        this.activitySubCategoriesBinding.rvSubCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.activitySubCategoriesBinding.rvSubCategoriesRecyclerView.addItemDecoration(new SubCategoriesItemsDividerDecoration(this));
        // Tells RecyclerView that content changes never resize the list view itself.
        this.activitySubCategoriesBinding.rvSubCategoriesRecyclerView.setHasFixedSize(true);
        this.activitySubCategoriesBinding.rvSubCategoriesRecyclerView.setAdapter(this.adapter);

        initSearchElements();

        // Registers the MotionLayout container and transition ids that the base search animations
        // use.
        setupSearchAnimationsIds(R.id.subcategories_container, R.id.onSearch, R.id.endSearch, R.id.onScrollUp);

        activitySubCategoriesBinding.rvSubCategoriesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll events are ignored while a transition is playing, so a new transition
                // cannot start mid-animation.
                if (canRunTransition) {
                    // Example with a slop of 24: dy 30 plays the onScrollUp transition to its
                    // start once, while dy 10 does nothing; further positive scrolls are ignored
                    // until a scroll down runs.
                    if (dy > SCROLL_THRESHOLD && !isScrollUpAnimationAlreadyRun) {
                        activitySubCategoriesBinding.subcategoriesContainer.setTransition(R.id.onScrollUp);
                        activitySubCategoriesBinding.subcategoriesContainer.transitionToStart();
                        isScrollUpAnimationAlreadyRun = true;
                        // Clearing the opposite flag lets the next qualifying scroll in the other
                        // direction run its transition.
                        isScrollDownAnimationAlreadyRun = false;
                    } else if (dy < -SCROLL_THRESHOLD && !isScrollDownAnimationAlreadyRun) {
                        activitySubCategoriesBinding.subcategoriesContainer.setTransition(R.id.onScrollDown);
                        activitySubCategoriesBinding.subcategoriesContainer.transitionToEnd();
                        isScrollDownAnimationAlreadyRun = true;
                        isScrollUpAnimationAlreadyRun = false;
                    }
                }
            }
        });

        activitySubCategoriesBinding.subcategoriesContainer.setTransitionListener(new MotionLayout.TransitionListener() {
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

    /**
     * set the live data observers
     */
    @Override
    protected void setObservers() {
        super.setObservers();
        this.viewModel.subCategoryTitle.observe(this, title -> {
            if (title != null) {
                TextView toolbarTitle = findViewById(R.id.toolbar_title);
                // The title is upper-cased using the configuration's locale, so case rules follow
                // the device language.
                toolbarTitle.setText(title.toUpperCase(getResources().getConfiguration().locale));
            }
        });

        this.viewModel.filteredSubCategoriesList.observe(this, subCategories -> {
            if (subCategories != null) {
                // Collapsing comes before populate, so the adapter receives every item already
                // collapsed.
                restoreDefaultState(subCategories);
                populateSubCategoriesSection(subCategories);
            }
        });

        this.viewModel.subCategoryBanner.observe(this, categoryBanner -> {
            if (categoryBanner != null) {
                populateSubCategoryBannerUrl(categoryBanner);
            }
        });
    }

    /**
     * Private Methods
     */
    private void populateSubCategoriesSection(@NonNull final List<LocalSubCategory> subCategories) {
        Aoc2Log.d(TAG, "NbSubCategories: " + subCategories.size());
        this.adapter.setSubCategories(subCategories);
    }

    private void populateSubCategoryBannerUrl(@NonNull final LocalBanner categoryBanner) {
        this.adapter.setBanner(categoryBanner);
    }

    /**
     * Recurses through every nesting level and changes the items in place, so the same objects
     * held by the view model are modified.
     */
    private void restoreDefaultState(@NonNull final List<LocalSubCategory> subCategories) {
        for (LocalSubCategory sub : subCategories) {
            sub.setCollapsed(true);
            // A zero count stops the recursion for that branch.
            if (sub.getSubCategoriesCount() > 0) {
                restoreDefaultState(sub.getSubCategories());
            }
        }
    }

    @Override
    public void onCustomDialogCanceled() {

    }
}
