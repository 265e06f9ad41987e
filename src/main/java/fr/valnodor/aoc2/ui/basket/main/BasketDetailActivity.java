/*
 * Hosts the basket screen and keeps one content fragment in it, filled or empty, chosen from the
 * basket data that arrives through onBasketChanged. onCreate builds the layout and toolbar, gets
 * the view model from Koin, binds it to the coordinator and layout, registers observers and then
 * calls viewReady. Each onResume shows a blocking wait and asks the basket view model to refresh;
 * the wait is hidden when the new basket arrives. Order clicks from the fragments go to the view
 * model, which may open the GDPR screen; its result returns through onActivityResult. Wish-list
 * changes are sent to whichever content fragment exists.
 */
package fr.valnodor.aoc2.ui.basket.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.basket.local.LocalBasket;
import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData;
import fr.valnodor.aoc2.databinding.ActivityBasketBinding;
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.ui.basket.main.empty.BasketEmptyFragment;
import fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragment;

import org.koin.android.compat.ViewModelCompat;

public class BasketDetailActivity extends BaseWithToolbarActivity<BasketDetailActivityViewModelImpl> implements
        ViewPager.OnPageChangeListener,
        BasketDetailsActivityListener {

    private ActivityBasketBinding activityBasketBinding;

    /**
     * At most one of these two references is non-null at a time. Both stay null until the first
     * fragment swap.
     */
    private BasketFilledFragment fragmentFilled=null;
    private BasketEmptyFragment fragmentEmpty=null;

    private boolean handleBasketUpdate = false;  // Set to 'true' when the 'basket changed'
    // observer is ready to show the 'filled' or 'empty' fragment corresponding to the 'basket' data

    private enum BasketStatusShowing {SHOWING_UNKNOWN, SHOWING_EMPTY, SHOWING_FILLED};
    /**
     * Tracks which fragment is in the container, so a repeated update with the same state does not
     * replace it. It starts as UNKNOWN, so the first handled update always commits a transaction.
     */
    private BasketStatusShowing showing = BasketStatusShowing.SHOWING_UNKNOWN;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityBasketBinding = ActivityBasketBinding.inflate(getLayoutInflater());
        setContentView(activityBasketBinding.getRoot());

        shouldTrackWithTitle = false;

        setToolbarTitleKey(R.string.header_pages_cart_title);
        setToolbarStartIcon(R.drawable.ic_close_window_white);
        toolbarShowStartIcon(true);
        toolbarShowEndIcon(false);

        // Must be set before bindCoordinator, setViewModel and viewReady, which all use it.
        viewModel = ViewModelCompat.getViewModel(this, BasketDetailActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        activityBasketBinding.setViewModel(viewModel);

        setObservers();

        viewReady();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh the whole basket each time this screen comes back to the foreground.
        showWaitBlack(true);
        // Its result reaches onBasketChanged, which hides the wait shown just above.
        basketViewModel.checkRefresh();
    }

    @Override
    protected void setObservers() {
        super.setObservers();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onBasketChanged(LocalBasket localBasket) {
        super.onBasketChanged(localBasket);

        showWaitBlack(false);
        // A null basket is treated as not filled, so the empty fragment is shown.
        showBasketContent((localBasket != null) && (localBasket.isFilled()));

        if (localBasket != null)   // Basket data OK.
        {
            // Skipped for a null basket, because the event reads the remote basket from the basket
            // view model.
            viewModel.processCartStepFBSEvent();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Contactability GDPR:
            case 987:
                // Only a successful GDPR result moves on to login and checkout. Any other result
                // leaves the user on the basket.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.onLoyaltyGdprInscriptionFinished();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The first call only sets handleBasketUpdate and shows nothing. Later calls replace the
     * fragment only when the state changes. For example, calls with true, true, true, false show
     * nothing, then the filled fragment, then change nothing, then the empty fragment.
     */
    private void showBasketContent (boolean isBasketFilled) {
        if (handleBasketUpdate)
        {
            FragmentManager childFragManager = getSupportFragmentManager();

            if ((isBasketFilled) && (showing != BasketStatusShowing.SHOWING_FILLED))
            {
                // A new fragment is created on each switch. Dropping the other reference stops
                // onWishListChanged from updating a fragment that was replaced.
                fragmentFilled = new BasketFilledFragment();  fragmentEmpty = null;

                childFragManager.beginTransaction().replace(R.id.fl_basket_fragment_content, fragmentFilled).commit();
                showing = BasketStatusShowing.SHOWING_FILLED;
            }
            else if ((!isBasketFilled) && (showing != BasketStatusShowing.SHOWING_EMPTY))
            {
                fragmentFilled = null;   fragmentEmpty = new BasketEmptyFragment();

                childFragManager.beginTransaction().replace(R.id.fl_basket_fragment_content, fragmentEmpty).commit();
                showing = BasketStatusShowing.SHOWING_EMPTY;
            }
        }

        handleBasketUpdate = true;
    }



    //============================================================
    // BasketDetailsActivityListener:
    //============================================================

    @Override
    public void onOrderClicked(boolean basketIsFull, boolean goToGdpr) {
        // The empty fragment always passes false, so this activity is handed to the view model for
        // that path.
        if (basketIsFull) viewModel.onOrderClickedBasketFull(goToGdpr);
        else viewModel.onOrderClickedBasketEmpty(this);
    }


    @Override
    public void onRealtimeTracking() {
        viewModel.trackRealtimeNavigationEvent(new TrackingParams("cart", "checkout"));

    }


    //============================================================

    @Override
    public void onWishListChanged(WishListVariantChangeData data)
    {
        super.onWishListChanged(data);   // Keep this call first.

        WishListItemToUpdate wishListItemToUpdate = data.getWishListItemToUpdate();

        if (wishListItemToUpdate != null)
        {
            String variantId = wishListItemToUpdate.getVariantId();

            if (variantId != null)
            {
                // Each existing fragment is given the current wish-list state of the changed
                // variant.
                if (fragmentFilled != null)   // A 'content' FRAGMENT EXISTS FOR 'FILLED' CASE:
                    fragmentFilled.updateWishListIconsFor(variantId, wishListViewModel.isInWishList(variantId));

                if (fragmentEmpty != null)   // A 'content' FRAGMENT EXISTS FOR 'EMPTY' CASE:
                    fragmentEmpty.updateWishListIconsFor(variantId, wishListViewModel.isInWishList(variantId));
            }
        }
    }

}
