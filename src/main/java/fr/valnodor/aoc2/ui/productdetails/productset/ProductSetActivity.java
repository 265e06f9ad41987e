/*
 * Shows a product set screen built from LiveData that the view model emits: prices, an image and
 * video carousel, a description, and one look view per look in the set. A shade grid overlay lets
 * the user pick another variant for one look, then confirm it to replace that look's view in
 * place. A title copy follows the scroll position of the product name, and adding to the basket
 * shows a spinner driven by the basket view model. The binding must exist before observers are
 * set, since every observer writes to it. The selector flag, the remembered look id and the
 * measured name offset are shared between callbacks.
 */
package fr.valnodor.aoc2.ui.productdetails.productset;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.network.wishlist.WishListVariantChangeData;
import fr.valnodor.aoc2.data.productsdetails.local.LocalFullProductDetails;
import fr.valnodor.aoc2.data.productsdetails.local.LocalProductSecondaryDetails;
import fr.valnodor.aoc2.data.productsetlook.local.LocalProductSetLook;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.databinding.ActivityProductSetBinding;
import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivity;
import fr.valnodor.aoc2.ui.custom.productset.CustomProductSetClickListener;
import fr.valnodor.aoc2.ui.custom.productset.CustomProductSetLook;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeItem;
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsCarouselItemType;
import fr.valnodor.aoc2.ui.productdetails.ProductDetailsImagesPager2Adapter;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.ProductUtils;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.koin.android.compat.ViewModelCompat;

/**
 * The activity registers itself as the scroll, global-layout and look-click listener, so the same
 * instance can later be removed from the view tree observers; look clicks only forward to the view
 * model.
 */
public class ProductSetActivity extends BaseWithToolbarActivity<ProductSetActivityViewModelImpl> implements ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnGlobalLayoutListener, CustomProductSetClickListener {

    private static final String TAG = "ProductSetActivity";

    private ActivityProductSetBinding activityProductSetBinding;
    /**
     * Y position of the name container, measured once per layout pass in onGlobalLayout. It stays
     * 0 until then, so max(0, 0 - scrollY) keeps the sliding title untranslated.
     */
    private float productNameNormalTopOffset = 0;
    /**
     * Variant id of the look view the selector was opened for, copied from the view model.
     * updateMainScreenProductSetLook matches child tags against it, and it is null until the view
     * model emits.
     */
    private String lastKnownByViewProductSetLookVariantId = null;
    /**
     * True while the shade grid overlay is showing; onBackPressed reads it to close the overlay
     * instead of leaving the screen.
     */
    private boolean isGridShadesViewVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Aoc2Log.d(TAG, "onCreate");
        // The binding is inflated and set as content before anything else, because the view model
        // setup and the observers below all write to its views.
        activityProductSetBinding = ActivityProductSetBinding.inflate(getLayoutInflater());
        setContentView(activityProductSetBinding.getRoot());
        viewModel = ViewModelCompat.getViewModel(this, ProductSetActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        activityProductSetBinding.setViewModel(viewModel);
        // The overlay starts hidden, which matches the back-press behaviour until
        // showGridShadesView emits.
        isGridShadesViewVisible = false;
        viewReady(params);
        // Observers are attached after viewReady so the view model has its params before any
        // LiveData is read; initViews then starts the scroll tracking and the looks loader.
        setObservers();
        initViews();


    }


    @Override
    public void onBackPressed() {
        // A back press while the shade grid is open only closes the grid and restores the normal
        // bottom bar; otherwise default back handling runs.
        if (isGridShadesViewVisible) {
            showProductSetSelectorView(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Toggles between the main layout and the shade grid overlay. Opening it hides prices, the
     * product count and add-to-basket, and shows the validate button, white toolbar layer and
     * selector with a colour-selector title. Closing it reverses that and also hides notify-me,
     * which only appears inside the overlay.
     */
    private void showProductSetSelectorView(boolean isGridShadeSelectorVisible) {
        if (isGridShadeSelectorVisible) {
            activityProductSetBinding.llProductSetPricesContainer.setVisibility(View.GONE);
            activityProductSetBinding.tvProductSetProductsCount.setVisibility(View.GONE);
            activityProductSetBinding.cstbValidateNewVariant.setVisibility(View.VISIBLE);
            activityProductSetBinding.cstbAddToBasket.setVisibility(View.GONE);
            activityProductSetBinding.flWhiteToolbarVale.setVisibility(View.VISIBLE);
            activityProductSetBinding.includedProductSetSelector.clMainShadeSelectorContainer.setVisibility(View.VISIBLE);
            showToolbarTitleKey();
            setToolbarTitleKey(R.string.header_pages_color_selector_title);
            isGridShadesViewVisible = true;
        } else {
            // The grid's selected index is reset on close, so reopening the grid for another look
            // does not start on the previous look's shade.
            activityProductSetBinding.includedProductSetSelector.ssGridShadeSelector.resetCurrentSelectedIndex();
            activityProductSetBinding.llProductSetPricesContainer.setVisibility(View.VISIBLE);
            activityProductSetBinding.tvProductSetProductsCount.setVisibility(View.VISIBLE);
            activityProductSetBinding.flWhiteToolbarVale.setVisibility(View.GONE);
            activityProductSetBinding.cstbValidateNewVariant.setVisibility(View.GONE);
            activityProductSetBinding.btnProductSetNotifyMe.setVisibility(View.GONE);
            activityProductSetBinding.cstbAddToBasket.setVisibility(View.VISIBLE);
            activityProductSetBinding.includedProductSetSelector.clMainShadeSelectorContainer.setVisibility(View.GONE);
            hideToolbarTitleKey();
            isGridShadesViewVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        // The scroll listener added in initViews is removed before super.onDestroy so the view
        // tree observer stops calling back into this activity and its binding.
        activityProductSetBinding.svPdpScroller.getViewTreeObserver()
                .removeOnScrollChangedListener(this);
        super.onDestroy();
    }


    @Override
    public void onScrollChanged() {
        int mScrollY = activityProductSetBinding.svPdpScroller.getScrollY();
        Aoc2Log.d(TAG,"Scrolling y=" + mScrollY,false);
        // Example: with the name at y=600, a scroll of 250 gives translation 350; a scroll of 800
        // gives max(0, -200) = 0, so the title copy stays pinned at the top instead of going
        // negative.
        activityProductSetBinding.tvSlidingTitleContainer.setTranslationY(Math.max(0,productNameNormalTopOffset - mScrollY));
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the offset is measured once per registration.
        // populateViewMainDetails registers it again on every product-details emission, so each
        // new name is measured after its own layout.
        activityProductSetBinding.clProductSetNameContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        productNameNormalTopOffset = activityProductSetBinding.clProductSetNameContainer.getY();
        activityProductSetBinding.tvSlidingTitleContainer.setY(productNameNormalTopOffset);
    }


    @Override
    public void onProductSetLookMainImageCLicked(String variantId) {
        viewModel.onProductSetLookMainImageCLicked(variantId);
    }

    @Override
    public void onProductSetLookChooseButtonCLicked(String parentVariantId, String variantId) {
        viewModel.onProductSetLookChooseButtonCLicked(parentVariantId, variantId);
    }


    /**
     * used to set observers
     */
    @Override
    protected void setObservers() {
        super.setObservers();
        // Each full-details emission fills the price block first, then the name, images and
        // description, then the count and basket button state.
        viewModel.productFullDetails.observe(this, localFullProductDetails -> {
            populateOmnibusAndPriorPriceSections(localFullProductDetails);
            populateViewMainDetails(localFullProductDetails.getLocalProductMainDetails());
            populateBottomSection(localFullProductDetails.getLocalProductSecondaryDetails());
        });
        // Each emitted look appends a new view to the container; nothing here clears earlier
        // views.
        viewModel.productSetLook.observe(this, localProductSetLook -> populateProductSetLooksSection(localProductSetLook));
        viewModel.updatedTileViewProductSetLook.observe(this, localProductSetLook -> populateProductSetLookShadeTileView(localProductSetLook.getLocalProductMainDetails()));
        // The id is kept locally because updateMainScreenProductSetLook needs it later, when a
        // confirmed variant arrives without saying which view it replaces.
        viewModel.lastKnownByViewProductSetLookVariantId.observe(this, lastKnownByViewProductSetLookVariantId -> this.lastKnownByViewProductSetLookVariantId = lastKnownByViewProductSetLookVariantId);
        // After a new variant is confirmed, the matching look view is repopulated and the overlay
        // is closed.
        viewModel.updatedMainViewProductSetLook.observe(this, localProductSetLook -> {
            updateMainScreenProductSetLook(localProductSetLook);
            showProductSetSelectorView(false);
        });
        // A shade tap disables validate (showing the out-of-stock label) and notify-me until
        // updatedChooseShadeState reports availability, then moves the grid selection.
        viewModel.shadesClicked.observe(this, position -> {
            updateValidateLookBottomButtonState(false);
            activityProductSetBinding.btnProductSetNotifyMe.setEnabled(false);
            updateShadesSelectedIndexes(position);
        });
        // Availability true enables validate and hides notify-me; false disables validate with the
        // out-of-stock label and shows an enabled notify-me.
        viewModel.updatedChooseShadeState.observe(this, state -> {
            updateValidateLookBottomButtonState(state);
            updateNotifyMeLookBottomButtonState(!state);
        });
        viewModel.showGridShadesView.observe(this, isGridShadeSelectorVisible -> showProductSetSelectorView(isGridShadeSelectorVisible));
        viewModel.multipleVariantsToAddToBasket.observe(this, productToAddToBasketData -> addMultipleVariantsToBasket(productToAddToBasketData));
        // These click listeners only delegate to the view model, which answers through the
        // LiveData observed above.
        activityProductSetBinding.cstbAddToBasket.setOnClickListener(v -> viewModel.onAddProductToBasketClicked());
        activityProductSetBinding.cstbValidateNewVariant.setOnClickListener(v -> viewModel.onValidateNewProductSetLookVariantClicked());
        activityProductSetBinding.btnProductSetNotifyMe.setOnClickListener(v -> viewModel.onNotifyMeProductSetLookClicked());
        viewModel.crossSellBrand.observe(this, crossSellBrand -> {
            setCrossSellAttributes(crossSellBrand);
        });

        viewModel.shouldShowProductSetLookLoader.observe(this,shouldShowProductSetLookLoader -> {
            showProductsLookLoader(shouldShowProductSetLookLoader);

        });

        viewModel.productSetLookDetails.observe(this,localProductMainDetails -> {
            populateChosenProductSetLookShades(localProductMainDetails);
        });

        // Without a basket view model the add-to-basket button never shows a spinner. Null
        // responses are ignored, and only LOADING, SUCCESS and FAILED change the spinner.
        if (basketViewModel != null) {
            basketViewModel.basketResponseState.observe(this, response -> {
                if (response != null) {
                    switch (response) {
                        case LOADING:
                            activityProductSetBinding.cstbAddToBasket.showSpinner(true, false);
                            break;
                        case SUCCESS:
                            activityProductSetBinding.cstbAddToBasket.showSpinner(false, true);
                            break;
                        case FAILED:
                            activityProductSetBinding.cstbAddToBasket.showSpinner(false, false);
                            break;
                    }
                }
            });
        }
    }

    /**
     * An available set enables add-to-basket. An unavailable one disables it and replaces its
     * label with the out-of-stock string.
     */
    private void updateBottomButtonsVisibilities(boolean isProductSetAvailable) {
        if (isProductSetAvailable) {
            activityProductSetBinding.cstbAddToBasket.enable(true);
        } else {
            activityProductSetBinding.cstbAddToBasket.enable(false);
            activityProductSetBinding.cstbAddToBasket.setDefaultButtonText(new StringData(R.string.out_of_stock).toString(this));
        }
    }

    /**
     * Cross-sell brands get a white background; all others use the backgroundColor resource.
     */
    private void setCrossSellAttributes(boolean crossSellBrand) {
        if(crossSellBrand){
            activityProductSetBinding.clProductSetMain.setBackgroundColor(Color.WHITE);
        }else {
            activityProductSetBinding.clProductSetMain.setBackgroundColor(getResources().getColor(R.color.backgroundColor));
        }

    }

    private void populateBottomSection(LocalProductSecondaryDetails localProductSecondaryDetails) {
        // The count text is optional; when the message is null, the previous text stays.
        // Availability is always applied.
        if (localProductSecondaryDetails.getProductSetCountMessage() != null){
            activityProductSetBinding.tvProductSetProductsCount.setText(localProductSecondaryDetails.getProductSetCountMessage().toString(this));
        }
        updateBottomButtonsVisibilities(localProductSecondaryDetails.isProductSetAvailable());


    }


    /**
     * Three cases, keyed on the total and sale prices. With a total and no sale price, the plain
     * total is shown and the old price is hidden. With both, a discount display is built. With no
     * total, only the container is made visible and the price views keep their previous contents.
     */
    private void populateOmnibusAndPriorPriceSections(LocalFullProductDetails localProductFullDetails) {

        activityProductSetBinding.llProductSetPricesContainer.setVisibility(View.VISIBLE);
        if (localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice() != null && localProductFullDetails.getLocalProductSecondaryDetails().getProductSetSalesPrice() == null) {
            activityProductSetBinding.llProductPricesDivider.setVisibility(View.VISIBLE);
            activityProductSetBinding.llProductPricesContainer.setVisibility(View.VISIBLE);
            activityProductSetBinding.tvActualPriceAfterDiscount.setText(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice());
            activityProductSetBinding.tvProductSetOldPrice.setVisibility(View.GONE);
            activityProductSetBinding.tvProductSetActualPrice.setText(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice());

        } else if (localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice() != null && localProductFullDetails.getLocalProductSecondaryDetails().getProductSetSalesPrice() != null) {

            // Special brands show the discounted price in black; every other brand uses
            // primaryRed.
            if (localProductFullDetails.getLocalProductMainDetails().isSpecialBrand()) {
                activityProductSetBinding.tvActualPriceAfterDiscount.setTextColor(ContextCompat.getColor(this, R.color.black));
                activityProductSetBinding.tvProductSetActualPrice.setTextColor(ContextCompat.getColor(this, R.color.black));
            } else {
                activityProductSetBinding.tvActualPriceAfterDiscount.setTextColor(ContextCompat.getColor(this, R.color.primaryRed));
                activityProductSetBinding.tvProductSetActualPrice.setTextColor(ContextCompat.getColor(this, R.color.primaryRed));
            }
            // The percentage stays empty for special or premium brands, so their labels carry no
            // percent figure.
            String percentDiscount ="";
            if (!localProductFullDetails.getLocalProductMainDetails().isSpecialBrand() && !localProductFullDetails.getLocalProductMainDetails().isPremiumBrand()) {
                percentDiscount = ProductUtils.calculateActualDiscount(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPriceValue(), localProductFullDetails.getLocalProductSecondaryDetails().getProductSetSalesPriceValue());
            }

            activityProductSetBinding.tvActualPriceAfterDiscount.setVisibility(View.VISIBLE);
            activityProductSetBinding.tvActualPriceAfterDiscount.setText(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetSalesPrice());
            activityProductSetBinding.llProductPricesDivider.setVisibility(View.VISIBLE);
            activityProductSetBinding.tvPriceBeforeDiscountWithPercent.setVisibility(View.VISIBLE);
            // Two-line label: original-price text, struck total and percent, then the
            // last-promotion text on a second line.
            String oldPrice =
                    getString(R.string.product_original_price) + " " + localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice() + " " + percentDiscount + "\n" +
                            getString(R.string.last_promotion_price_text);

            SpannableString spannableString = new SpannableString(oldPrice);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strikethrough covers only the total price inside the label. Example: if the
            // original-price text is 14 characters and the total is "40,00 €", the span runs from
            // 15 to 22.
            int index = oldPrice.indexOf(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice());

            spannableString.setSpan(strikethroughSpan, index, index + localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activityProductSetBinding.tvPriceBeforeDiscountWithPercent.setText(spannableString);

            activityProductSetBinding.tvProductSetOldPrice.setVisibility(View.VISIBLE);
            // The compact old-price text starts with the total, so here the span begins at 0.
            // Example: "40,00 € -25%" strikes characters 0 to 7.
            oldPrice = localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice() + " " + percentDiscount;
            spannableString = new SpannableString(oldPrice);
            strikethroughSpan = new StrikethroughSpan();
            index = oldPrice.indexOf(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice());

            spannableString.setSpan(strikethroughSpan, index, index + localProductFullDetails.getLocalProductSecondaryDetails().getProductSetTotalPrice().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            activityProductSetBinding.tvProductSetOldPrice.setText(spannableString);
            activityProductSetBinding.tvProductSetActualPrice.setText(localProductFullDetails.getLocalProductSecondaryDetails().getProductSetSalesPrice());
        }
    }


    private void populateViewMainDetails(LocalProductMainDetails localProductMainDetails) {

        // Carousel, name, brand and description come from the main details; the sliding title
        // repeats the name.
        populateImagesViewPager(viewModel, localProductMainDetails.getProductDetailsImagesUrls(), localProductMainDetails.getYoutubeVideos());

        activityProductSetBinding.tvProductSetName.setText(localProductMainDetails.getName());
        activityProductSetBinding.tvProductSetBrand.setText(localProductMainDetails.getBrand());

        populateLongDescriptionView(localProductMainDetails.getLongDescription());
        activityProductSetBinding.tvSlidingTitleText.setText(localProductMainDetails.getName());
        // The layout listener is registered after the name is set, so the measured offset reflects
        // the new text's layout.
        activityProductSetBinding.clProductSetNameContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    /**
     * Each look view is tagged with its look variant id. updateMainScreenProductSetLook and
     * onWishListChanged both find views by that tag, and the initial wish-list state is read here.
     */
    private void populateProductSetLooksSection(LocalProductSetLook localProductSetLook) {

        CustomProductSetLook customProductSetLook = new CustomProductSetLook(this);
        customProductSetLook.setTag(localProductSetLook.getVariantLookId());
        customProductSetLook.populate(localProductSetLook, this, viewModel);
        customProductSetLook.inWishList(wishListViewModel.isInWishList(localProductSetLook.getVariantLookId()));
        activityProductSetBinding.llProductSetLooksContainer.addView(customProductSetLook);

    }


    private void populateChosenProductSetLookShades(LocalProductMainDetails localProductMainDetails) {

            Aoc2Log.d(TAG,"Chosen Product Set Look - localProductMainDetails: " + localProductMainDetails,false);
            List<ShadeItem> shades = localProductMainDetails.getVariantsShades();
            // The grid appears only for more than one shade; with zero or one shade it is hidden
            // and the tile view is not updated.
            if (shades != null && shades.size() > 1) {
                int currentSelectedIndex = -1;

                for (int i = 0; i < shades.size(); i++) {
                    String urlString = shades.get(i).getShadeUrl();
                    if (StringUtils.isValidURL(urlString)) {
                        Glide.with(this).load(urlString);
                    }
                    // The selected index is the shade whose id equals the look's variant id. If
                    // that shade is available, validate is enabled and notify-me hidden; otherwise
                    // the buttons keep their current state. Example: shades A, B, C with variant B
                    // available gives index 1 and enabled validate.
                    if (shades.get(i).getId().equals(localProductMainDetails.getVariantId())) {
                        if (shades.get(i).isAvailable()) {
                            updateValidateLookBottomButtonState(true);
                            updateNotifyMeLookBottomButtonState(false);
                        }
                        currentSelectedIndex = i;
                    }
                }
                if (shades.size() > 0) {
                    activityProductSetBinding.includedProductSetSelector.ssGridShadeSelector.setShades(shades);
                    // If no shade matched, the index stays -1 and updateShadesSelectedIndexes
                    // leaves the grid selection untouched.
                    updateShadesSelectedIndexes(currentSelectedIndex);
                    // The view model is the adapter listener, so grid taps reach it and come back
                    // through shadesClicked.
                    activityProductSetBinding.includedProductSetSelector.ssGridShadeSelector.setShadeSelectorAdapterListener(viewModel);
                    activityProductSetBinding.includedProductSetSelector.ssGridShadeSelector.setVisibility(View.VISIBLE);
                }
                populateProductSetLookShadeTileView(localProductMainDetails);
            } else {
                activityProductSetBinding.includedProductSetSelector.ssGridShadeSelector.setVisibility(View.GONE);
            }
    }

    private void populateProductSetLookShadeTileView(LocalProductMainDetails localProductMainDetails) {
        // Null details leave the tile view showing its previous data.
        if (localProductMainDetails != null) {
            activityProductSetBinding.includedProductSetSelector.ptvMainProductDetailsTileView.setData(localProductMainDetails, null, null);
        }
    }

    /**
     * Replaces the look view whose tag equals the remembered variant id, and retags it with the
     * new id so later lookups and wish-list updates match it. Only the first match is changed;
     * with no match nothing happens. Every child of the container is cast, so it must hold only
     * look views.
     */
    private void updateMainScreenProductSetLook(LocalProductSetLook newLocalProductSetLook) {
        for (int i = 0; i < activityProductSetBinding.llProductSetLooksContainer.getChildCount(); i++) {
            CustomProductSetLook customProductSetLook = (CustomProductSetLook) activityProductSetBinding.llProductSetLooksContainer.getChildAt(i);
            if (customProductSetLook.getTag().equals(lastKnownByViewProductSetLookVariantId)) {
                customProductSetLook.setTag(newLocalProductSetLook.getVariantLookId());
                customProductSetLook.populate(newLocalProductSetLook, this, viewModel);
                // One unavailable look disables add-to-basket for the whole set, since the set is
                // bought together.
                if (!newLocalProductSetLook.isProductSetLookAvailable()) {
                    updateBottomButtonsVisibilities(false);
                }
                return;
            }
        }
    }


    private void updateShadesSelectedIndexes(int currentSelectedIndex) {
        // -1 is the no-selection marker and is not passed to the grid.
        if (currentSelectedIndex != -1) {
            activityProductSetBinding.includedProductSetSelector.ssGridShadeSelector.setSelectedShadeByIndex(currentSelectedIndex);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateValidateLookBottomButtonState(boolean enable) {
        // The enabled state uses the valid label; the disabled state uses the out-of-stock label.
        if (enable) {
            activityProductSetBinding.cstbValidateNewVariant.enable(true);
            activityProductSetBinding.cstbValidateNewVariant.setDefaultButtonText(new StringData(R.string.products_set_pdp_valid).toString(this));
        } else {
            activityProductSetBinding.cstbValidateNewVariant.enable(false);
            activityProductSetBinding.cstbValidateNewVariant.setDefaultButtonText(new StringData(R.string.out_of_stock).toString(this));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateNotifyMeLookBottomButtonState(boolean enable) {
        // Hiding only changes visibility; the enabled flag is left as it was.
        if (enable) {
            activityProductSetBinding.btnProductSetNotifyMe.setVisibility(View.VISIBLE);
            activityProductSetBinding.btnProductSetNotifyMe.setEnabled(true);
        } else {
            activityProductSetBinding.btnProductSetNotifyMe.setVisibility(View.GONE);
        }
    }


    @Override
    public void onWishListChanged(WishListVariantChangeData wishListVariantChangeData) {
        // After the base handling, the look view tagged with the changed variant refreshes its
        // wish-list state from wishListViewModel. Objects.equals tolerates untagged views, and a
        // null item to update is ignored.
        super.onWishListChanged(wishListVariantChangeData);

        if (wishListVariantChangeData.getWishListItemToUpdate() != null) {
            String variantId = wishListVariantChangeData.getWishListItemToUpdate().getVariantId();
            for (int i = 0; i < activityProductSetBinding.llProductSetLooksContainer.getChildCount(); i++) {
                CustomProductSetLook customProductSetLook = (CustomProductSetLook) activityProductSetBinding.llProductSetLooksContainer.getChildAt(i);
                if (Objects.equals(customProductSetLook.getTag(), variantId)) {
                    customProductSetLook.inWishList(wishListViewModel.isInWishList(variantId));
                    return;
                }
            }
        }
    }

    private void showProductsLookLoader(boolean shouldShow){
        // Shown from initViews until shouldShowProductSetLookLoader emits false.
        if(shouldShow){
            activityProductSetBinding.pgLoadingProductSetLooks.setVisibility(View.VISIBLE);
        }else activityProductSetBinding.pgLoadingProductSetLooks.setVisibility(View.GONE);
    }

    private void addMultipleVariantsToBasket(List<ProductToAddToBasketData> productsToAddToBasket) {
        Aoc2Log.d(TAG,"addVariantToBasket, VariantId : " + productsToAddToBasket);
        // The whole list goes to the basket view model in one call; the result returns through
        // basketResponseState and drives the button spinner.
        basketViewModel.addMultipleProductsToBasket(productsToAddToBasket);
    }

    private void populateLongDescriptionView(String longDescription) {
        // The HTML is flattened to plain text by toString, so markup formatting is dropped. An
        // empty string still shows the container; only null hides it.
        if (longDescription != null) {
            activityProductSetBinding.clProductSetDescriptionContainer.setVisibility(View.VISIBLE);
            activityProductSetBinding.tvLongDescriptionText.setTextArea(Html.fromHtml(longDescription).toString());
            // The expanded state offers "read less" and the collapsed state offers "read more".
            activityProductSetBinding.tvLongDescriptionText.setExpendText(R.string.read_less);
            activityProductSetBinding.tvLongDescriptionText.setCollapseText(R.string.read_more);
        } else {
            activityProductSetBinding.clProductSetDescriptionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * populate both images and youtube videos into pager
     *
     * @param imagesUrls product images to be displayed on swipes
     * @param youtubeVideos youtube videos to be displayed after the images
     */
    private void populateImagesViewPager(ProductSetActivityViewModelImpl viewModel, final List<String> imagesUrls, final List<String> youtubeVideos) {
        // Images come first and videos after, in list order; null lists add nothing. Example:
        // three images and one video give four items, with the video at index 3.
        List<ProductDetailsCarouselItemType> pdpCarouselItems = new ArrayList<>();
        if (imagesUrls != null) {
            for (String imageUrl : imagesUrls) {
                pdpCarouselItems.add(new ProductDetailsCarouselItemType(imageUrl, ProductDetailsCarouselItemType.Type.IMAGE));
            }
        }
        if (youtubeVideos != null) {
            for (String youtubeUrl : youtubeVideos) {
                pdpCarouselItems.add(new ProductDetailsCarouselItemType(youtubeUrl, ProductDetailsCarouselItemType.Type.YOUTUBE_VIDEO));
            }
        }

        ProductDetailsImagesPager2Adapter pdpImagesPagerAdapter = new ProductDetailsImagesPager2Adapter(
                viewModel, pdpCarouselItems, getLifecycle());

        // ViewPager2 keeps up to four pages on each side of the current one, so nearby images and
        // videos are not recreated while swiping.
        activityProductSetBinding.vpProductImages.setOffscreenPageLimit(4);
        activityProductSetBinding.vpProductImages.setAdapter(pdpImagesPagerAdapter);
        // The dot indicator is resynced after the adapter is replaced, so its count matches the
        // new items.
        activityProductSetBinding.dotIndicator.syncIndicators();

    }


    private void initViews() {
        // Scroll tracking for the sliding title starts here, and the looks loader shows until the
        // view model reports that the looks have loaded.
        activityProductSetBinding.svPdpScroller.getViewTreeObserver().addOnScrollChangedListener(this);
        showProductsLookLoader(true);
    }


}
