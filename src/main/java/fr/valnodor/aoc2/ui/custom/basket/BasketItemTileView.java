/*
 * Renders one basket line as a compound view. init inflates the item layout, looks up its child
 * views and sends their clicks to onClick, which passes them to the BasketItemListener given
 * through setBasketItemListener. setData fills the view from a LocalBasketItem and stores that
 * item, which onClick and the getters then read; onClick uses both the item and the listener
 * without null checks, so both are expected to be set before a click. Bonus items and items whose
 * SKU name starts with the ESTORE prefix hide the product block. Prices, offers, the red dot and
 * the unit price are each shown or hidden per item.
 */
package fr.valnodor.aoc2.ui.custom.basket;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import es.valnodor.sephoraspain.R;

import fr.valnodor.aoc2.data.basket.local.LocalBasketItem;
import fr.valnodor.aoc2.data.basket.local.LocalPriceAdjustment;
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.ui.basket.main.filled.BasketItemListener;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.BasketUtils;
import fr.valnodor.aoc2.utils.CurrencyUtils;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.ViewUtilsKt;

public class BasketItemTileView extends LinearLayout implements View.OnClickListener {

  private static final String TAG = "BasketItemTileView";
  /**
   * SKU names starting with this prefix hide the product block, quantity selector and
   * per-adjustment offer tiles.
   */
  private static final String eStore = "ESTORE";
  /**
   * Suffix added to every displayed price; it starts empty, setData sets it to a star for the DE
   * market, and nothing here resets it.
   */
  private String priceWithStar = "";
  private Context context;
  private LocalBasketItem localBasketItem;
  private ImageView basketMoreImg;
  private TextView basketItemQty;
  private RelativeLayout basketItemChangeQty;
  private TextView productName;
  private TextView productBrand;
  private TextView productFlag;
  private TextView productTag;
  private TextView productActualPrice;
  private TextView productOldPrice;
  private TextView productOriginalPrice;
  private ImageView productImageView;
  private LinearLayout llProductItem;
  private LinearLayout llAppliedOffers;
  private View basketItemSeparator;
  private TextView legalMentionTv, pricePerUnitTv, tvRedDot;
  private LinearLayout llRedDot;
  /**
   * Cached from the current item in setData and read again by setLocalData.
   */
  private boolean isBonus;

  private BasketItemListener basketItemListener;

  public BasketItemTileView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BasketItemTileView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  public void setBasketItemListener(BasketItemListener listener) {
    basketItemListener = listener;
  }


  @Override
  public void onClick(View v) {
    // Picks the action from the clicked view's id; a view id with no case is ignored.
    switch (v.getId()) {
      // This id comes from the fr.valnodor.aoc2 resources while the others come from the
      // es.valnodor.sephoraspain resources; both resource sets are used in this view.
      case fr.valnodor.aoc2.R.id.rl_tile_quantity:
        basketItemListener.onBasketTileQuantityClicked(localBasketItem);
        break;
      case R.id.iv_tile_more_item:
        basketItemListener.onMenuClicked(localBasketItem);
        break;
      case R.id.iv_tile_image:
      case R.id.tv_tile_name:
      case R.id.tv_tile_brand:
        // Bonus items never open the product, so clicks on their image, name and brand are
        // dropped.
        if (!localBasketItem.isBonus()) {
          basketItemListener.onProductClicked(localBasketItem);
        }
        break;
      case R.id.ll_red_dot:

        // Shows a cancelable information dialog; the button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(context, fr.valnodor.aoc2.R.style.Aoc2DialogTheme)
          .setTitle(fr.valnodor.aoc2.R.string.red_dot_text)
          .setMessage(fr.valnodor.aoc2.R.string.red_dot_alert_description_text)
          .setPositiveButton(fr.valnodor.aoc2.R.string.red_dot_alert_button_title_text, null)
          .setCancelable(true)
          .create().show();

        break;
    }
  }

  /**
   * returns the product id
   *
   * @return productId
   */
  public String getProductId() {
    return localBasketItem.getProductId();
  }

  /**
   * returns the Item Id
   *
   * @return itemId
   */
  public String getItemId() {
    return localBasketItem.getBasketItemId();
  }

  /**
   * Gets view data.
   *
   * @return the view data
   */
  public LocalBasketItem getData() {
    return localBasketItem;
  }

  /**
   * Sets mini basket data.
   *
   * @param basketItem the basket item
   */
  public void setData(LocalBasketItem basketItem) {
    this.localBasketItem = basketItem;
    isBonus = basketItem.isBonus();
    // For the DE market, every price written below gets a trailing star.
    if (MarketConfig.isDEMarket()) {
      priceWithStar = "*";
    }
    if (!isBonus) {
      basketMoreImg.setVisibility(VISIBLE);
      // A null SKU name also takes the else branch and hides the product block, so name, image and
      // quantity are filled only for named non-ESTORE items.
      if (basketItem.getSkuName() != null && !basketItem.getSkuName().startsWith(eStore)) {
        ViewUtilsKt.visibleOrGone(llProductItem, true);
        setLocalData(basketItem);
        basketItemQty.setText(String.valueOf(basketItem.getQuantity()));
        ViewUtilsKt.visibleOrGone(basketItemChangeQty, true);
      } else {
        ViewUtilsKt.visibleOrGone(llProductItem, false);
      }

      // With no currency no price can be formatted, so both price views are hidden.
      if (null != basketItem.getCurrency()) {
        String salePrice = basketItem.getSalesPrice();
        boolean hasSpecialPrice = false;
        // cPrice is the regular price; salePrice is a string, and a non-numeric value makes
        // parseDouble throw NumberFormatException.
        double cPrice = basketItem.getCPrice();
        String formattedAppliedPrice = String.valueOf(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(basketItem.getCurrency(), cPrice));
        String formattedSpecialPrice = null;
        if (null != salePrice) {
          formattedSpecialPrice = String.valueOf(CurrencyUtils.getPriceDecimalFormatAndCurrencyFromCurrencyCode(basketItem.getCurrency(), Double.parseDouble(salePrice)));
          // A sale price counts as special only when it is strictly lower than cPrice: a sale of
          // 8.00 against 10.00 shows both prices, while a sale of 10.00 falls to the single-price
          // branch.
          if (Double.parseDouble(salePrice) < cPrice) {
            hasSpecialPrice = true;
          }
        }
        if (hasSpecialPrice) {
          // When the crossed price may be shown, the original-price line reads label, struck
          // price, then tag; only non-special, non-premium brands add the tag, and special brands
          // keep the current price black rather than red.
          if (!basketItem.getShouldHideCrossedPrice()) {
            productTag.setVisibility(GONE);
            productOriginalPrice.setVisibility(VISIBLE);
            productOldPrice.setVisibility(GONE);

            String sTag = "";
            if (basketItem.isSpecialBrand()) {
              productActualPrice.setTextColor(ContextCompat.getColor(getContext(), fr.valnodor.aoc2.R.color.black));
            } else {
              productActualPrice.setTextColor(ContextCompat.getColor(getContext(), fr.valnodor.aoc2.R.color.primaryRed));
              if (!basketItem.isPremiumBrand()) {
                sTag = basketItem.getTag();
              }
            }
            String aux = this.getContext().getString(fr.valnodor.aoc2.R.string.product_original_price) + " " + formattedAppliedPrice.concat(priceWithStar) + " " + sTag;
            SpannableString priceString = new SpannableString(aux);
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            // The strike covers exactly the price plus star found by indexOf: for label "Was",
            // price "10,00 €" and a star, aux is "Was 10,00 €* TAG" and the span runs from 4 to
            // 12.
            int start = aux.indexOf(formattedAppliedPrice.concat(priceWithStar));
            priceString.setSpan(strikethroughSpan, start, start + formattedAppliedPrice.concat(priceWithStar).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productOriginalPrice.setText(priceString);
          } else {
            productOriginalPrice.setVisibility(GONE);
          }
          productActualPrice.setVisibility(VISIBLE);
          // formattedSpecialPrice is non-null here because hasSpecialPrice becomes true only after
          // it is assigned.
          productActualPrice.setText(formattedSpecialPrice.concat(priceWithStar));
        } else {
          productOriginalPrice.setVisibility(GONE);
          productActualPrice.setVisibility(GONE);
          productOldPrice.setVisibility(VISIBLE);
          // Clears any strike flag left from an earlier item on this view, then shows the regular
          // price alone in bold black.
          productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
          productOldPrice.setText(formattedAppliedPrice.concat(priceWithStar));
          productOldPrice.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
          productOldPrice.setTextColor(this.getResources().getColor(fr.valnodor.aoc2.R.color.colorBlack, getContext().getTheme()));
        }
      } else {
        productActualPrice.setVisibility(GONE);
        productOldPrice.setVisibility(GONE);
      }
    } else {
        // Bonus items hide the separator, the menu icon and the whole product block.
        basketItemSeparator.setVisibility(GONE);
        basketMoreImg.setVisibility(GONE);
        ViewUtilsKt.visibleOrGone(llProductItem, false);
    }
    // The red-dot text is always underlined; its container shows only when the item asks for it,
    // and a click on it opens the dialog in onClick.
    tvRedDot.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    if (localBasketItem.shouldShowRedDot()) {
        llRedDot.setVisibility(VISIBLE);
    } else {
        llRedDot.setVisibility(GONE);
    }
    if (basketItem.getPriceAdjustmentsDetails() != null && !basketItem.getPriceAdjustmentsDetails().isEmpty()) {
        // Old offer tiles are removed first so that repeated setData calls do not stack them.
        llAppliedOffers.removeAllViews();
        llAppliedOffers.setVisibility(VISIBLE);
        // Here a null SKU name counts as a regular item. Each price adjustment gets its own tile:
        // a promo message from BasketUtils becomes HTML text with the adjustment's legal text, and
        // without one the tile gets the adjustment and the item. Bonus and ESTORE items instead
        // get one tile built from the whole item.
        if (!isBonus && (basketItem.getSkuName() == null || !basketItem.getSkuName().startsWith(eStore))) {
            for (LocalPriceAdjustment localPriceAdjustment : basketItem.getPriceAdjustmentsDetails()) {
                if (BasketUtils.getPromoMessage(basketItem, localPriceAdjustment) != null) {
                    BasketItemAppliedOfferTileView offerTileView = new BasketItemAppliedOfferTileView(getContext());

                    // The Html.fromHtml overload with a mode flag exists from API 24 (N); older
                    // devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        offerTileView.setLocalBasketData(Html.fromHtml(BasketUtils.getPromoMessage(basketItem, localPriceAdjustment).toString(this.getContext()),
                            Html.FROM_HTML_MODE_LEGACY), localPriceAdjustment.getCLegalText());
                    } else {
                        offerTileView.setLocalBasketData(Html.fromHtml(BasketUtils.getPromoMessage(basketItem, localPriceAdjustment).toString(this.getContext())),
                            localPriceAdjustment.getCLegalText());
                    }
                    offerTileView.setBasketItemListener(basketItemListener);
                    llAppliedOffers.addView(offerTileView);
                } else {
                    BasketItemAppliedOfferTileView offerTileView = new BasketItemAppliedOfferTileView(getContext());
                    offerTileView.setPriceAdjustement(localPriceAdjustment);
                    offerTileView.setLocalBasketData(basketItem);
                    offerTileView.setBasketItemListener(basketItemListener);
                    llAppliedOffers.addView(offerTileView);
                }
            }
        } else {
            BasketItemAppliedOfferTileView offerTileView = new BasketItemAppliedOfferTileView(getContext());
            offerTileView.setLocalBasketData(basketItem);
            offerTileView.setBasketItemListener(basketItemListener);
            llAppliedOffers.addView(offerTileView);
        }
    } else {
        llAppliedOffers.setVisibility(GONE);
    }

    // Applies the bonus visibility rule for the separator and menu icon again after the offers are
    // laid out.
    if (isBonus) {
      basketItemSeparator.setVisibility(GONE);
      basketMoreImg.setVisibility(GONE);
    } else {
      basketMoreImg.setVisibility(VISIBLE);
    }
    boolean isProductLegalMentionEnable = MarketConfig.isProductLegalMentionEnable();
    ViewUtilsKt.visibleOrGone(legalMentionTv, isProductLegalMentionEnable);
    // product item unit price per
    String pricePerUnit = basketItem.getFormattedPricePerUnit();
    // The unit price shows only when legal mentions are enabled, the item is not a product set and
    // a formatted unit price exists.
    if (isProductLegalMentionEnable && !basketItem.isProductSet() && pricePerUnit != null) {
      pricePerUnitTv.setText(pricePerUnit);
      pricePerUnitTv.setVisibility(VISIBLE);
    } else {
      pricePerUnitTv.setVisibility(GONE);
    }
  }

  /**
   * method to set mini basket product data
   *
   * @param miniBasketProduct product basket data
   */
  private void setLocalData(LocalProductMainDetails miniBasketProduct) {
    // Name and brand change only when present, so a null value keeps the text the view already
    // had.
    if (null != miniBasketProduct.getName()) {
      productName.setText(miniBasketProduct.getName());
    }
    if (null != miniBasketProduct.getBrand()) {
      productBrand.setText(miniBasketProduct.getBrand());
    }
    if (isBonus) {
      productFlag.setText(getContext().getResources().getString(fr.valnodor.aoc2.R.string.mini_summary_gwp_gift));
      productFlag.setTextColor(getContext().getResources().getColor(fr.valnodor.aoc2.R.color.colorRed));
    } else {
      LocalProductFlag localProductFlag = miniBasketProduct.getFlag();
      // The flag shows only when its text is not empty. Text and background colours are parsed
      // separately, and a bad or missing colour string is logged and skipped without hiding the
      // flag.
      if (null != localProductFlag && StringUtils.isFilled(localProductFlag.getText())) {
        productFlag.setVisibility(VISIBLE);
        productFlag.setText(localProductFlag.getText());
        try {
          productFlag.setTextColor(Color.parseColor(localProductFlag.getTextColorAoc().trim()));
        } catch (Exception ex) {
          Aoc2Log.e(TAG, "Impossible to set productFlag textColor: " + ex.getMessage());
        }
        try {
          productFlag.setBackgroundColor(Color.parseColor(localProductFlag.getBackgroundAoc().trim()));
        } catch (Exception ex) {
          Aoc2Log.e(TAG, "Impossible to set productFlag backgroundColor: " + ex.getMessage());
        }
      } else {
        productFlag.setVisibility(GONE);
      }
    }
    // Loads the product image, or the default drawable when the URL is null, scaled with
    // fitCenter.
    if (miniBasketProduct.getRealImageUrl() != null) {
      Glide.with(BasketItemTileView.this).load(miniBasketProduct.getRealImageUrl()).fitCenter().into(productImageView);
    } else {
      Glide.with(BasketItemTileView.this).load(fr.valnodor.aoc2.R.drawable.default_product_image).fitCenter().into(productImageView);
    }

  }

  /**
   * Gives the tile root, quantity block, image, menu icon, red dot, name and brand the same
   * onClick handler.
   */
  private void setListeners() {
    this.setOnClickListener(this);
    basketItemChangeQty.setOnClickListener(this);
    productImageView.setOnClickListener(this);
    basketMoreImg.setOnClickListener(this);
    llRedDot.setOnClickListener(this);
    productName.setOnClickListener(this);
    productBrand.setOnClickListener(this);
  }

  /**
   * Called from both constructors. It inflates basket_product_item into this layout and looks up
   * every child view before setListeners, which needs them non-null.
   */
  private void init(Context context) {
    this.context = context;
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(fr.valnodor.aoc2.R.layout.basket_product_item, this, true);
    basketMoreImg = view.findViewById(R.id.iv_tile_more_item);
    basketItemQty = view.findViewById(fr.valnodor.aoc2.R.id.tv_tile_quantity);
    basketItemChangeQty = view.findViewById(fr.valnodor.aoc2.R.id.rl_tile_quantity);
    productName = view.findViewById(R.id.tv_tile_name);
    productBrand = view.findViewById(R.id.tv_tile_brand);
    productFlag = view.findViewById(R.id.tv_tile_flag);
    productTag = view.findViewById(R.id.tv_product_tag);
    productActualPrice = view.findViewById(R.id.tv_actual_price);
    productOldPrice = view.findViewById(R.id.tv_old_variant_price);
    productOriginalPrice = view.findViewById(fr.valnodor.aoc2.R.id.tv_original_price);
    productImageView = view.findViewById(R.id.iv_tile_image);
    llAppliedOffers = view.findViewById(fr.valnodor.aoc2.R.id.ll_applied_offers);
    basketItemSeparator = view.findViewById(fr.valnodor.aoc2.R.id.basket_item_separator);
    legalMentionTv = view.findViewById(R.id.tv_legal_mention);
    pricePerUnitTv = view.findViewById(R.id.tv_price_per_unit);
    llProductItem = view.findViewById(fr.valnodor.aoc2.R.id.ll_product_item);
    llRedDot = view.findViewById(R.id.ll_red_dot);
    tvRedDot = view.findViewById(R.id.tv_red_dot);
    setListeners();
  }
}
