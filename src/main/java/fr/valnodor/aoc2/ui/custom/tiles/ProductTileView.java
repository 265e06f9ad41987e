/*
 * Renders one product as a tile in one of three layouts (portrait, landscape or card), chosen once
 * from the layoutType XML attribute when the view is built. The constructors run init, which reads
 * the styled attributes, inflates the matching layout into this view and binds the child views
 * through initViews. Callers then pass product data to setData on each bind; it sets the name,
 * flag, image, price block, ratings, wish-list heart and unit price. Because a tile can be rebound
 * to another product, most branches set visibility both ways rather than relying on earlier state.
 * Taps on the heart are forwarded to the TileViewClickListener from the latest setData call.
 */
package fr.valnodor.aoc2.ui.custom.tiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.BitmapRecyclingManager;
import fr.valnodor.aoc2.data.network.wishlist.WishListViewModel;
import fr.valnodor.aoc2.data.productslist.local.LocalProductFlag;
import fr.valnodor.aoc2.data.productslist.local.LocalProductMainDetails;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;
import fr.valnodor.aoc2.utils.DeviceUtils;
import fr.valnodor.aoc2.utils.RestringUtils;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.ViewUtilsKt;

import java.util.HashMap;

import org.koin.java.KoinJavaComponent;

public class ProductTileView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "ProductTileView";
    /**
     * Resolved through Koin when the view is constructed; supplies the engraving, quantity-price
     * feature switches read in setData.
     */
    private final Aoc2SharedPreferences sharedPreferences = KoinJavaComponent.<Aoc2SharedPreferences>inject(Aoc2SharedPreferences.class).getValue();

    /**
     * These values must match the integers of the layoutType XML attribute, since init switches on
     * the raw attribute value; 0 (VERTICAL) is also the default.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    public static final int CARD = 2;
    private boolean showWishListIcon;
    private boolean showPricePerUnit;
    TextView productName;
    TextView productFlag;
    ImageView productImageView;
    TextView productPriceRealValue;
    private ImageView productAddToWishList;
    TextView productActualPrice;
    TextView productOldPrice;
    TextView productStartingPriceMessage;
    TextView productTag;
    TextView tvLegalMention;
    TextView tvPricePerUnit;
    private TextView countMessage;
    private TextView engravingOptions;
    /**
     * Kept as fields, so they carry over between setData calls; the old-and-sales branch rewrites
     * both before use.
     */
    String discountValue = "";
    String formattedPrice = "";
    private TextView productVariantName;
    private TextView reviewsCount;
    private SimpleRatingBar productRatingStars;
    TextView tvOriginalPriceLabel;
    TextView productBrand;
    TextView tvDiscountTag;
    LinearLayout llProductPrice;
    private int layoutType;
    /**
     * Replaced on every setData call and read only by onClick, so a tap before the first bind is
     * ignored.
     */
    private TileViewClickListener tileViewClickListener;

    public ProductTileView(Context context) {
        super(context);
        init(context, null);
    }

    public ProductTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProductTileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("SetTextI18n")
    public void setData(LocalProductMainDetails productData, TileViewClickListener tileViewClickListener, WishListViewModel wishListViewModel) {
        // Runs first so a landscape tile hides the name even when the same view is rebound.
        horizontalView();

        // Brand styling runs before the price section, so any text color set later on
        // productActualPrice overrides the one chosen here.
        if (layoutType != VERTICAL) {
            checkBrandsAndApplyStyle(productData);
        }

        this.tileViewClickListener = tileViewClickListener;

        // Landscape tiles skip the name text entirely, matching the hidden name view.
        if (layoutType != HORIZONTAL) {
            if (productData.getName() != null)
                productName.setText(productData.getName());
        }

        if (productData.getBrand() != null)
            productBrand.setText(productData.getBrand());


        final LocalProductFlag productFlagObject = productData.getFlag();
        // The flag needs a flag object, non-empty text and no hide request; otherwise it is set to
        // GONE so a rebound tile drops an earlier flag.
        if (productFlagObject != null && StringUtils.isFilled(productFlagObject.getText()) && !productData.getShouldHideFlag()) {
            productFlag.setVisibility(VISIBLE);
            productFlag.setText(productFlagObject.getText());

            // Catches both unparsable color strings and a null color (trim on null), so a bad
            // color only logs and the flag keeps its text; if the text color parses but the
            // background does not, only the text color changes.
            try {
                int colorFromAoc = Color.parseColor(productFlagObject.getTextColorAoc().trim());
                productFlag.setTextColor(colorFromAoc);
                int backgroundColorFromAoc = Color.parseColor(productFlagObject.getBackgroundAoc().trim());
                productFlag.setBackgroundColor(backgroundColorFromAoc);
            } catch (Exception e) {
                Aoc2Log.e(TAG, "Impossible to set productFlag textColor: " + e.getMessage());
            }

        } else {
            productFlag.setVisibility(GONE);
        }

        if (productVariantName != null) {
            productVariantName.setText(productData.getVariantName());
        }

        // The cast requires the view's context to be an Activity; another context type throws
        // ClassCastException here.
        int deviceScreenWidth = DeviceUtils.getDeviceScreenWidthInPx(((Activity) getContext()));
        // Target pixel size is half the screen width minus three grid spacings; for example a 1080
        // px screen and 8 px spacing give 540 - 24 = 516, sent as ?sw=516&sh=516&sm=fit.
        int requestedImageSize = deviceScreenWidth / 2 - (getResources().getDimensionPixelSize(R.dimen.grid_item_spacing) * 3);
        // Image source priority: the real image URL, then the first product details image, then a
        // bundled placeholder, so a rebound tile never keeps the previous product's picture.
        if (productData.getRealImageUrl() != null) {
            Glide.with(this)
                    .load(productData.getRealImageUrl() + "?sw=" + requestedImageSize + "&sh=" + requestedImageSize + "&sm=fit")
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .into(productImageView);
        } else if (!CollectionUtils.isEmpty(productData.getProductDetailsImagesUrls())) {
            String imageUrl = productData.getProductDetailsImagesUrls().get(0);
            Glide.with(this)
                    .load(imageUrl + "?sw=" + requestedImageSize + "&sh=" + requestedImageSize + "&sm=fit")
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(false)
                    .into(productImageView);
        } else {
            productImageView.setImageResource(R.drawable.default_product_image);
        }

// PRODUCT PRICE
        if (productData.isProductSet()) {
            if (productData.shouldDisplayProductSetPromotionMessage()) {
                productActualPrice.setText(Html.fromHtml(productData.getProductSetPromotionMessage()));
            }

            // When the set total is null, the price views are left as they were apart from any
            // promotion message.
            if (productData.getProductSetTotalPrice() != null) {
                if (productData.getSalesPrice() != null) {

                    productStartingPriceMessage.setVisibility(GONE);
                    tvOriginalPriceLabel.setVisibility(VISIBLE);

                    productOldPrice.setVisibility(VISIBLE);
                    // Strikethrough is added with a bitwise OR so the other paint flags already on
                    // the view are kept.
                    productOldPrice.setPaintFlags(productOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    productOldPrice.setText(productData.getProductSetTotalPrice());
                    productActualPrice.setText(productData.getSalesPrice());
                    if (productData.isSpecialBrand()) {
                        productActualPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    } else {
                        productActualPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryRed));
                    }

                } else {
                    tvOriginalPriceLabel.setVisibility(GONE);
                    productOldPrice.setVisibility(GONE);
                    productActualPrice.setText(productData.getProductSetTotalPrice());
                }
            }

            // For sets the count message always gets a visibility here, and the shades message
            // later applies only to non-set products.
            StringData messageCount = productData.getProductSetCountMessage();
            if (messageCount != null) {
                countMessage.setVisibility(VISIBLE);
                countMessage.setText(messageCount.toString(getContext()));
            } else {
                countMessage.setVisibility(GONE);
            }
        } else {
            // A starting message means a price range: the minimum price is shown and the old-price
            // views are hidden.
            if (productData.getStartingMessage() != null) {
                if (productStartingPriceMessage != null) {
                    productStartingPriceMessage.setVisibility(View.VISIBLE);
                    productStartingPriceMessage.setText(productData.getStartingMessage().toString(getContext()));
                }
                tvOriginalPriceLabel.setVisibility(View.GONE);
                productOldPrice.setVisibility(View.GONE);
                productActualPrice.setText(productData.getMinPrice());
            } else {
                if (productStartingPriceMessage != null) {
                    productStartingPriceMessage.setVisibility(View.GONE);
                }
                // Three price modes: standard price only in black, old plus sales price, or a
                // fallback text when neither flag is set.
                if (productData.getShouldShowOnlyStandardPrice()) {
                    tvOriginalPriceLabel.setVisibility(GONE);
                    productOldPrice.setVisibility(GONE);
                    productActualPrice.setText(productData.getFormattedPrice());
                    productActualPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else if (productData.getShouldShowOldAndSalesPrice()) {
                    tvOriginalPriceLabel.setVisibility(VISIBLE);
                    productOldPrice.setVisibility(VISIBLE);
                    // Reset before each use so the discount tag from the previous product cannot
                    // leak into this one.
                    discountValue = "";
                    if (productData.isSpecialBrand()) {
                        productActualPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                    } else {
                        productActualPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryRed));
                        // The discount tag is appended only for brands that are neither special
                        // nor premium and only when a tag exists.
                        if (!productData.isPremiumBrand() && productData.getTag() != null) {
                            // discountValue is a field. It is cleared above for each product, so
                            // a product with no tag shows no discount tag.
                            discountValue = productData.getTag();
                        }
                    }
                    // German market prices carry an asterisk; here it goes on the old price, which
                    // is why the later asterisk step skips the old price in this mode.
                    if (MarketConfig.isDEMarket()) {
                        formattedPrice = productData.getFormattedPrice() + "*";
                    } else {
                        formattedPrice = productData.getFormattedPrice();
                    }
                    // The text starts with the formatted price, so indexOf returns 0 and the span
                    // covers just the price. For example "€20.00* -30%" strikes the first six
                    // characters, leaving the asterisk and the tag unstruck.
                    String text = formattedPrice + " " + discountValue;
                    SpannableString sString = new SpannableString(text);
                    StrikethroughSpan spannedText = new StrikethroughSpan();
                    int index = text.indexOf(productData.getFormattedPrice());
                    sString.setSpan(spannedText, index, index + productData.getFormattedPrice().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    productOldPrice.setText(sString);
                    productActualPrice.setText(productData.getSalesPrice());
                } else {
                    tvOriginalPriceLabel.setVisibility(GONE);
                    productOldPrice.setVisibility(GONE);
                    productActualPrice.setText(getContext().getString(R.string.no_information_text));
                }
            }

            // Real-value and count texts are shown only when the product supplies them and hidden
            // otherwise, clearing any earlier bind.
            if (productData.getPriceRealValue() != null) {
                productPriceRealValue.setVisibility(View.VISIBLE);
                productPriceRealValue.setText(RestringUtils.getStringFromRestringData(getContext(), productData.getPriceRealValue()));
            } else {
                productPriceRealValue.setVisibility(View.GONE);
            }

            if (countMessage != null) {
                if (productData.getShadesCountMessage() != null) {
                    countMessage.setVisibility(View.VISIBLE);
                    countMessage.setText(productData.getShadesCountMessage().toString(getContext()));
                } else {
                    countMessage.setVisibility(GONE);
                }
            }
            // Appends the market asterisk to the sales price in every non-set mode, including the
            // fallback text; the old price gets one only outside the old-and-sales mode, where it
            // was already added inside the span.
            if (MarketConfig.isDEMarket()) {
                productActualPrice.setText(productActualPrice.getText() + "*");
                if (!productData.getShouldShowOldAndSalesPrice()) {
                    productOldPrice.setText(productOldPrice.getText() + "*");
                }
            }
        }

        if(engravingOptions != null) {
            // Engraving shows only when the product offers it and the app-wide switch is on;
            // either false hides it.
            int engravingVisibility = productData.areEngravingOptionsAvailable() && sharedPreferences.isEngravingEnabledInApp() ? VISIBLE : GONE;
            engravingOptions.setVisibility(engravingVisibility);
        }

        // When ratings must be hidden, the rating views are set to GONE.
        if(!productData.getShouldHideRatings()) {
            if (productRatingStars != null) {

                // A null or zero average counts as unrated and hides the stars rather than drawing
                // an empty bar.
                if (productData.getAverageRating() != null && productData.getAverageRating() != 0) {
                    productRatingStars.setVisibility(VISIBLE);
                    productRatingStars.setRating(productData.getAverageRating());
                }else{
                    productRatingStars.setVisibility(GONE);
                }

            }
            if (reviewsCount != null) {

                // Builds a counted string whose {{count}} placeholder is replaced with the number;
                // the count is also passed separately, for example 12 reviews gives the text built
                // from products_pdp_reviews_count with 12.
                if (productData.getReviewsCount() > 0) {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("{{count}}", productData.getReviewsCount().toString());
                    StringData reviewsCountText = new StringData(R.string.products_pdp_reviews_count, parameters, productData.getReviewsCount());

                    reviewsCount.setText(reviewsCountText.toString(getContext()));

                    reviewsCount.setVisibility(VISIBLE);
                }else {
                    reviewsCount.setVisibility(GONE);
                }
            }
        } else {
            if (productRatingStars != null) {
                productRatingStars.setVisibility(GONE);
            }
            if (reviewsCount != null) {
                reviewsCount.setVisibility(GONE);
            }
        }

        // The heart needs all five conditions: the attribute flag, a wish-listable non-set
        // product, a non-empty default variant id and a view model; any missing one hides it.
        if (showWishListIcon && productData.isWishListAble() && !productData.isProductSet()
                && StringUtils.isFilled(productData.getDefaultVariantId()) && wishListViewModel != null) {
            productAddToWishList.setVisibility(VISIBLE);

            Bitmap bitmapImage;
            // Get the product's wishlist state
            bitmapImage = wishListViewModel.isInWishList(productData.getDefaultVariantId()) ? BitmapRecyclingManager.getInstance().getBitmapForRes(getContext(), R.drawable.ic_heart_filled) : BitmapRecyclingManager.getInstance().getBitmapForRes(getContext(), R.drawable.ic_heart_empty);
            productAddToWishList.setImageBitmap(bitmapImage);
        } else {
            productAddToWishList.setVisibility(GONE);
        }

        // Set Legal Mention when enabled for the market
        boolean isLegalMentionEnable = MarketConfig.isProductLegalMentionEnable();
        // The legal mention follows the market setting alone, independent of the product.
        ViewUtilsKt.visibleOrGone(tvLegalMention, isLegalMentionEnable);

        String finalPricePerUnit = productData.getFormattedPricePerUnit();

        // Unit price shows when either the attribute flag and the quantity-price switch are both
        // on, or the market enables legal mentions; it is also never shown for sets or when no
        // unit price string exists.
        if (((showPricePerUnit && sharedPreferences.isEnableQuantityPrice()) || isLegalMentionEnable) && (!productData.isProductSet()) && (finalPricePerUnit != null)) {
            tvPricePerUnit.setText(finalPricePerUnit);
            tvPricePerUnit.setVisibility(VISIBLE);
        } else {
            tvPricePerUnit.setVisibility(GONE);
        }
    }

    /**
     * Every lookup depends on the inflated layout; setData null-checks some of these fields but
     * uses the name, flag, price, image, heart, unit price and legal mention views directly, so
     * each layout needs them.
     */
    protected void initViews(@NonNull View mainView) {
        tvOriginalPriceLabel = mainView.findViewById(R.id.tv_original_price);
        productName = mainView.findViewById(R.id.tv_tile_name);
        productBrand = mainView.findViewById(R.id.tv_tile_brand);
        productFlag = mainView.findViewById(R.id.tv_tile_flag);
        productActualPrice = mainView.findViewById(R.id.tv_actual_price_basket);
        productOldPrice = mainView.findViewById(R.id.tv_old_price_basket);
        productImageView = mainView.findViewById(R.id.iv_tile_image);
        productAddToWishList = mainView.findViewById(R.id.iv_add_to_wish_list);
        // Relies on init having read showWishListIcon before calling this method.
        productAddToWishList.setVisibility(showWishListIcon ? VISIBLE : GONE);
        productStartingPriceMessage = mainView.findViewById(R.id.tv_staring_price_message);
        productTag = mainView.findViewById(R.id.tv_product_tag);
        countMessage = mainView.findViewById(R.id.tv_product_count);
        engravingOptions = mainView.findViewById(R.id.tv_engraving_options);
        productVariantName = mainView.findViewById(R.id.tv_variant_name);
        productPriceRealValue = mainView.findViewById(R.id.tv_price_real_value);
        tvLegalMention = mainView.findViewById(R.id.tv_legal_mention);
        tvPricePerUnit = mainView.findViewById(R.id.tv_price_per_unit);
        productRatingStars = mainView.findViewById(R.id.srb_rating_stars_view);
        reviewsCount = mainView.findViewById(R.id.tv_ratings_count);
        tvDiscountTag = mainView.findViewById(R.id.tv_discount_tag);
        llProductPrice = mainView.findViewById(R.id.ll_product_prices);
        // The heart is the only child wired to onClick, which still checks the id before acting.
        productAddToWishList.setOnClickListener(this);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // With default style attribute and resource both 0, only XML attributes and the theme
        // supply values; attrs is null for the single-argument constructor, so the defaults apply.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ProductTileView,
                0, 0
        );

        try {
            showWishListIcon = a.getBoolean(R.styleable.ProductTileView_showWishListIcon, true);
            showPricePerUnit = a.getBoolean(R.styleable.ProductTileView_showPricePerUnit, false);
            layoutType = a.getInt(R.styleable.ProductTileView_layoutType, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            a.recycle();
        }

        View mainView;

        // Any layoutType other than the three constants inflates nothing and leaves every view
        // field null, so setData needs one of these values.
        switch (layoutType) {
            case HORIZONTAL: {
                // Inflating with this as root attaches the layout's views to this tile, and
                // findViewById then searches this tile.
                mainView = LayoutInflater.from(context).inflate(R.layout.custom_product_tile_view_landscape, this);
                this.initViews(mainView);
            }
            break;
            case CARD: {
                mainView = LayoutInflater.from(context).inflate(R.layout.custom_product_tile_view_card, this);
                this.initViews(mainView);
            }
            break;
            case VERTICAL: {
                mainView = LayoutInflater.from(context).inflate(R.layout.custom_product_tile_view_portrait, this);
                this.initViews(mainView);
            }
            break;
        }
    }

    private void horizontalView() {
        if (layoutType == HORIZONTAL) {
            productName.setVisibility(GONE);
        }
    }

    /**
     * Only products with a brand id are styled; with both sales and formatted prices the price row
     * is shown and colored by brand kind, otherwise it is hidden, except on cards where its
     * visibility is left alone.
     */
    private void checkBrandsAndApplyStyle(LocalProductMainDetails productData) {
        if (productData.getBrandId() != null) {
            if (productData.getSalesPrice() != null && productData.getFormattedPrice() != null) {
                if (layoutType != CARD) {
                    llProductPrice.setVisibility(VISIBLE);
                }
                // Premium and special brands hide the discount tag; other brands leave its
                // visibility as it was.
                if (productData.isPremiumBrand()) {
                    productActualPrice.setTextColor(getResources().getColor(R.color.colorRed));
                    tvDiscountTag.setVisibility(GONE);
                } else if (productData.isSpecialBrand()) {
                    productActualPrice.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    tvDiscountTag.setVisibility(GONE);
                } else {
                    productActualPrice.setTextColor(getResources().getColor(R.color.colorRed));
                }
            } else {
                productActualPrice.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                if (layoutType != CARD) {
                    llProductPrice.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the tile itself so the listener can tell which tile was tapped.
        if (R.id.iv_add_to_wish_list == v.getId()) {
            if (tileViewClickListener != null) {
                tileViewClickListener.onWishListIconClicked(this);
            }
        }
    }
}
