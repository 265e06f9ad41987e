/*
 * Builds one display model for a product from one of four sources: a product-list tile, a product
 * details page, a basket item or a wish-list entry. Each constructor wraps its source in a
 * matching helper, copies the helper's computed values into fields, and reads a few values
 * straight from the raw source object. Fields a source does not fill keep their Java defaults:
 * null for objects and boxed types, false for booleans, and 0 for numbers. Getters mostly return
 * the stored value. Some boxed flags are read as false when null, a missing variant count reads as
 * -1, and the prior price gets a market-specific suffix. The image URL list is the only field with
 * a setter.
 */
package fr.valnodor.aoc2.data.productslist.local;

import fr.valnodor.aoc2.data.basket.remote.BasketItem;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.WarehouseStock;
import fr.valnodor.aoc2.data.productslist.remote.RemoteProductListDetails;
import fr.valnodor.aoc2.data.wishlist.remote.WishListPaginationResponse;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeItem;
import fr.valnodor.aoc2.utils.ListTileProductUtils;
import fr.valnodor.aoc2.utils.LocalBasketUtils;
import fr.valnodor.aoc2.utils.ProductMainDetailsUtils;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.WishlistTileProductUtils;

import java.util.List;
import java.util.Objects;

public class LocalProductMainDetails {
    private String name;
    private String brand;
    private String brandId;

    /**
     * Boxed flag that is true only when brandId is non-null and appears in the omnibus premium
     * brand list stored in shared preferences. Every non-empty constructor sets it the same way,
     * except that the wish-list constructor skips it when given a null item.
     */
    private Boolean isPremuimBrand;
    /**
     * Works the same way as the premium flag, but checks the omnibus special brand list from
     * shared preferences.
     */
    private Boolean isSpecialBrand;
    private String tag;
    private LocalProductFlag flag;
    private StringData startingMessage;
    /**
     * Price as StringData rather than a plain string, kept apart from formattedPrice. Each source
     * helper supplies it, and the product details constructor takes it from its helper near the
     * end.
     */
    private StringData priceRealValue;
    private String formattedPrice;
    private String salesPrice;
    private String minPrice;
    private String formattedPricePerUnit;

    /**
     * Boxed so that a source can leave it unset. getShouldShowOnlyStandardPrice reads null as
     * false.
     */
    private Boolean shouldShowOnlyStandardPrice;
    /**
     * Also boxed, and getShouldShowOldAndSalesPrice likewise reads null as false.
     */
    private Boolean shouldShowOldAndSalesPrice;

    private String realImageUrl;
    private Float averageRating;
    private StringData shadesCountMessage;
    /**
     * Primitive, unlike shouldHideTag and shouldHideRatings, so it is false whenever a source does
     * not set it.
     */
    private boolean shouldHideFlag;
    private Boolean shouldHideTag;
    private Boolean shouldHideRatings;
    private String productId;
    private String defaultVariantId;
    /**
     * Set only by the product details and basket constructors. In the basket case it equals
     * productId, and the list and wish-list constructors leave it null.
     */
    private String variantId;
    //Additional parameter to make products unique for List adapter
    private long uniqueId;
    private String currency;
    private boolean isWishListAble;
    /**
     * Numeric price filled only by the basket constructor. Models built from any other source hold
     * 0.0 here.
     */
    private double cPrice;
    private Boolean shouldHideCrossedPrice;
    /**
     * Stays false unless the source returns a non-null value. Each constructor checks for null
     * before assigning, so a missing value never unboxes.
     */
    private boolean cEngrave;
    /**
     * Follows the same null-guarded copy as cEngrave.
     */
    private boolean cDisableBeautyBoard;

    private String variantBreadCrumbsTrail;
    //breadcrumbs data
    private String topCategory;
    private String category;
    private String subCategory;
    private List<String> breadcrumbLabel;
    private Boolean isCExcludedFromPromotion;
    /**
     * Raw details object, kept only by the product details constructor so that callers can reach
     * data not copied into this model. It is null for every other source.
     */
    private RemoteProductDetailsMainDetails remoteProductMainDetails;
    private String variantName;
    private String brandBanner;
    private Boolean isVariantAvailable;
    private String travelMiniSizeProductId;
    /**
     * Unformatted price, filled by the product details constructor from the raw source and by the
     * wish-list constructor from its helper. It stays null for list and basket models.
     */
    private Double priceValue;
    /**
     * Unformatted sales price, filled by the same two constructors as priceValue.
     */
    private Double salesPriceValue;
    private List<String> productDetailsImagesUrls;
    private String defaultImageUrl;
    private List<String> youtubeVideos;
    private String longDescription;
    private String ingredientsText;
    private String currentVariantId;
    private boolean areEngravingOptionsAvailable;
    private Integer reviewsCount;

    private String tipsText;
    private String moreInfoText;
    private String testResultsText;
    private String olfactoryNotesText;
    private String usagePrecautionsText;
    private String compositionText;
    private String productInfo;
    private String whyDoWeLoveItText;
    private List<ShadeItem> variantsShades;
    private List<String> recommendationsForSpecialBrand;
    /**
     * Boxed so that a missing count can be told apart from zero. getVariantsCount turns null into
     * -1.
     */
    private Integer variantsCount;

    //OMNIBUS
    private Double lowestPriorPrice;
    /**
     * Assigned only together with lowestPriorPrice, and only when the product details source has a
     * prior price. In every other case both fields stay null.
     */
    private String formattedLowestPriorPrice;
    /**
     * Warehouse stock object copied by reference from the list, product details or raw source. The
     * basket and wish-list constructors leave it null.
     */
    private WarehouseStock warehouseStock;

    private StringData productSetCountMessage;
    private boolean isProductSet;
    private String productSetPromotionMessage;
    private String productSetTotalPrice;
    private boolean shouldDisplayProductSetPromotionMessage;
    /**
     * Set only by the wish-list constructor, so it is false for every other source.
     */
    private boolean showNotifyMe;
    /**
     * Also set only by the wish-list constructor.
     */
    private boolean showAddToBasket;


    /**
     * Leaves every field at its default, so all boxed flags, including the brand flags read by
     * isPremiumBrand and isSpecialBrand, stay null.
     */
    public LocalProductMainDetails() {
        //empty constructor
    }

    /**
     * Builds a product-list tile model. Most values come from ListTileProductUtils, while the
     * promotion text, engraving, beauty board, breadcrumbs and stock are read straight from the
     * raw list details.
     */
    public LocalProductMainDetails(RemoteProductListDetails remoteProductListDetails, Aoc2SharedPreferences aoc2SharedPreferences) {

        ListTileProductUtils productDetails = new ListTileProductUtils(remoteProductListDetails, aoc2SharedPreferences);

        name = productDetails.getName();
        brand = productDetails.getBrand();
        brandId = productDetails.getBrandId();

        // The checks run left to right, so contains is called only when both the stored list and
        // brandId are non-null. For example, brandId "B1" with a premium list holding "B1" gives
        // true, while a null list or a null brandId gives false. The same expression appears in
        // each constructor.
        isPremuimBrand = aoc2SharedPreferences.getOmnibusPremiumBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusPremiumBrands().contains(brandId);
        isSpecialBrand = aoc2SharedPreferences.getOmnibusSpecialBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusSpecialBrands().contains(brandId);

        tag = productDetails.getTag();
        flag = productDetails.getFlag();
        startingMessage = productDetails.getStartingMessage();
        priceRealValue = productDetails.getPriceRealValue();
        formattedPrice = productDetails.getPrice();
        salesPrice = productDetails.getSalesPrice();
        minPrice = productDetails.getMinPrice();
        formattedPricePerUnit = productDetails.getFormattedPricePerUnit();

        shouldShowOnlyStandardPrice = productDetails.getShouldShowOnlyStandardPrice();
        shouldShowOldAndSalesPrice = productDetails.getShouldShowOldAndSalesPrice();

        realImageUrl = productDetails.getImageRealUrl();
        averageRating = productDetails.getAverageRating();
        variantsCount = productDetails.getVariantsCount();
        productSetCountMessage = productDetails.getProductSetCountMessage();
        shadesCountMessage = productDetails.getShadesCountMessage();
        shouldHideFlag = productDetails.shouldHideFlag();
        shouldHideTag = productDetails.shouldHideTag();
        shouldHideRatings = productDetails.shouldHideRatingStars();
        // productId and defaultVariantId below both come from getDefaultVariantOrMasterId, so they
        // hold the same value. variantId is left null in this constructor.
        productId = productDetails.getDefaultVariantOrMasterId();
        isProductSet = productDetails.isProductSet();
        areEngravingOptionsAvailable = productDetails.areEngravingOptionsAvailable();
        // Read from the raw list details rather than from the helper, unlike the product set total
        // price and display flag on the next lines.
        productSetPromotionMessage = remoteProductListDetails.getPromoDetails();
        productSetTotalPrice = productDetails.getProductSetTotalPrice();
        shouldDisplayProductSetPromotionMessage = productDetails.shouldDisplayProductSetPromotionMessage();
        // requireNonNull throws NullPointerException when the helper returns no id. Otherwise the
        // String hash of the id, widened to long, becomes uniqueId, so equal ids always give equal
        // uniqueId values.
        uniqueId = Objects.requireNonNull(productId).hashCode();
        isWishListAble = productDetails.isWishListAble();
        shouldHideCrossedPrice = productDetails.shouldHideCrossedPrice();
        currency = productDetails.getCurrency();
        reviewsCount = productDetails.getReviewCount();
        defaultVariantId = productDetails.getDefaultVariantOrMasterId();


        // getCEngrave returns a Boolean, and the null check avoids an unboxing
        // NullPointerException. When the value is null, cEngrave keeps its default of false.
        if(remoteProductListDetails.getCEngrave()!=null){
            cEngrave = remoteProductListDetails.getCEngrave();
        }
        if (remoteProductListDetails.getCDisableBeautyBoard()!=null){
            cDisableBeautyBoard = remoteProductListDetails.getCDisableBeautyBoard();
        }
        topCategory =  remoteProductListDetails.getTopCategory();
        category = remoteProductListDetails.getCategory();
        subCategory = remoteProductListDetails.getSubCategory();
        breadcrumbLabel = remoteProductListDetails.getBreadcrumbLabel();
        warehouseStock = remoteProductListDetails.getWarehouseStockInfo();
    }
    //FOR PDP
    public LocalProductMainDetails(RemoteProductDetailsMainDetails remoteProductDetails, Aoc2SharedPreferences aoc2SharedPreferences) {

        // Builds the product details page model from ProductMainDetailsUtils. Prices, prior price,
        // engraving and stock are taken from the raw details object. This is the only constructor
        // that fills the descriptive texts, images, videos, shades and recommendations, and
        // uniqueId is left at 0.
        ProductMainDetailsUtils productMainDetailsUtils = new ProductMainDetailsUtils(remoteProductDetails, aoc2SharedPreferences);

        // The raw object is kept so that getRemoteProductMainDetails can return it later.
        this.remoteProductMainDetails = remoteProductDetails;
        // productId comes from the raw getId, while defaultVariantId further down comes from the
        // helper's variant-or-master id. The two can therefore differ in this constructor only.
        this.productId = remoteProductDetails.getId();
        this.name = productMainDetailsUtils.getName();
        this.brand = productMainDetailsUtils.getBrand();
        this.brandBanner = productMainDetailsUtils.getBrandBanner();
        this.brandId = productMainDetailsUtils.getBrandId();

        isPremuimBrand = aoc2SharedPreferences.getOmnibusPremiumBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusPremiumBrands().contains(brandId);
        isSpecialBrand = aoc2SharedPreferences.getOmnibusSpecialBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusSpecialBrands().contains(brandId);

        this.isVariantAvailable = productMainDetailsUtils.isVariantAvailable();
        this.tag = productMainDetailsUtils.getTag();

        this.flag = productMainDetailsUtils.getFlag();
        this.travelMiniSizeProductId = productMainDetailsUtils.getTravelMiniSizeProductId();

        this.formattedPrice = productMainDetailsUtils.getFormattedActualPrice();
        // priceValue holds the raw number, and formattedPrice on the line above is the helper's
        // display string for the same product.
        this.priceValue = remoteProductDetails.getCPrice();
        this.shouldShowOnlyStandardPrice = productMainDetailsUtils.getShouldShowOnlyStandardPrice();
        this.shouldShowOldAndSalesPrice = productMainDetailsUtils.getShouldShowOldAndSalesPrice();
        this.salesPrice = productMainDetailsUtils.getSalesPrice();
        this.salesPriceValue = remoteProductDetails.getCSalesPrice();
        this.minPrice = productMainDetailsUtils.getMinPrice();
        this.formattedPricePerUnit = productMainDetailsUtils.getFormattedPricePerUnit();

        this.averageRating = productMainDetailsUtils.getAverageRating();
        this.productDetailsImagesUrls = productMainDetailsUtils.getImagesUrls();
        this.defaultImageUrl = productMainDetailsUtils.getDefaultVariantImageUrl();
        this.youtubeVideos = productMainDetailsUtils.getYoutubeVideos();
        this.longDescription = productMainDetailsUtils.getLongDescription();
        this.ingredientsText = productMainDetailsUtils.getIngredientsText();
        this.areEngravingOptionsAvailable = productMainDetailsUtils.getAreEngravingOptionsAvailable();
        this.reviewsCount = productMainDetailsUtils.getReviewsCount();


        this.variantName = productMainDetailsUtils.getVariantName();
        this.variantId = productMainDetailsUtils.getVariantId();

        this.tipsText = productMainDetailsUtils.getTipsText();
        this.moreInfoText = productMainDetailsUtils.getMoreInfoText();
        this.testResultsText = productMainDetailsUtils.getTestResultsText();
        this.olfactoryNotesText = productMainDetailsUtils.getOlfactoryNotesText();
        this.usagePrecautionsText = productMainDetailsUtils.getUsagePrecautionsText();
        this.compositionText = productMainDetailsUtils.getCompositionText();

        this.shouldHideRatings = productMainDetailsUtils.shouldHideRatingStars();
        this.productInfo = productMainDetailsUtils.getProductInfo();
        this.whyDoWeLoveItText = productMainDetailsUtils.getWhyDoWeLoveItText();
        this.isWishListAble = productMainDetailsUtils.isWishListAble();
        this.priceRealValue = productMainDetailsUtils.getPriceRealValue();

        this.variantsShades = productMainDetailsUtils.getVariantShadesItems();
        this.recommendationsForSpecialBrand = productMainDetailsUtils.getRecommendationsForSpecialBrand();

        this.shouldHideFlag = productMainDetailsUtils.shouldHideFlag();
        this.shouldHideTag = productMainDetailsUtils.shouldHideTag();

        this.shouldHideCrossedPrice = productMainDetailsUtils.shouldHideCrossedPrice();
        this.currency = productMainDetailsUtils.getCurrency();
        this.isCExcludedFromPromotion = productMainDetailsUtils.isCExcludedFromPromotion();

        this.variantsCount = productMainDetailsUtils.getVariantCount();
        this.defaultVariantId = productMainDetailsUtils.getDefaultVariantOrMasterId();
        this.variantBreadCrumbsTrail = productMainDetailsUtils.getVariantBreadCrumbTrail();

        this.topCategory = productMainDetailsUtils.getTopCategory();
        this.category = productMainDetailsUtils.getCategory();
        this.subCategory = productMainDetailsUtils.getSubCategory();
        this.breadcrumbLabel = productMainDetailsUtils.getBreadcrumbLabel();

        // The prior price and its formatted text are copied only when the raw prior price is
        // non-null. Otherwise both stay null, and getPriorPrice returns null.
        if(remoteProductDetails.getCPriorPrice()!=null){
            lowestPriorPrice = remoteProductDetails.getCPriorPrice();
            formattedLowestPriorPrice = productMainDetailsUtils.getFormattedPriorPrice();
        }

        if(remoteProductDetails.getCEngrave()!=null){
            cEngrave = remoteProductDetails.getCEngrave();
        }
        if (remoteProductDetails.getCDisableBeautyBoard()!=null){
            cDisableBeautyBoard = remoteProductDetails.getCDisableBeautyBoard();
        }
        warehouseStock = remoteProductDetails.getWarehouseStockInfo();
    }

    //FOR BASKET
    public LocalProductMainDetails(BasketItem basketProductItem, Aoc2SharedPreferences aoc2SharedPreferences){

        // Builds a basket line model from LocalBasketUtils. Identity, engraving, beauty board,
        // breadcrumbs and the promotion exclusion are read straight from the BasketItem.
        LocalBasketUtils basketProductUtils = new LocalBasketUtils(basketProductItem, aoc2SharedPreferences);

        this.name = basketProductUtils.getName();
        this.brand = basketProductUtils.getBrand();
        this.brandId = basketProductUtils.getBrandId();

        isPremuimBrand = aoc2SharedPreferences.getOmnibusPremiumBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusPremiumBrands().contains(brandId);
        isSpecialBrand = aoc2SharedPreferences.getOmnibusSpecialBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusSpecialBrands().contains(brandId);

        this.tag = basketProductUtils.getTag();

        this.flag = basketProductUtils.getFlag();
        this.startingMessage = basketProductUtils.getStartingMessage();

        this.priceRealValue = basketProductUtils.getPriceRealValue();

        this.formattedPrice = basketProductUtils.getPrice();
        this.salesPrice = basketProductUtils.getSalesPrice();
        this.minPrice = basketProductUtils.getMinPrice();
        this.formattedPricePerUnit = basketProductUtils.getFormattedPricePerUnit();

        this.shouldShowOnlyStandardPrice = basketProductUtils.getShouldShowOnlyStandardPrice();
        this.shouldShowOldAndSalesPrice = basketProductUtils.getShouldShowOldAndSalesPrice();

        this.realImageUrl = basketProductUtils.getImageRealUrl();
        this.averageRating = basketProductUtils.getAverageRating();
        this.shadesCountMessage = basketProductUtils.getShadesCountMessage();
        this.shouldHideFlag = basketProductUtils.shouldHideFlag();
        this.shouldHideTag = basketProductUtils.shouldHideTag();
        this.shouldHideRatings = basketProductUtils.shouldHideRatingStars();
        // productId, defaultVariantId and variantId all end up holding the basket item's product
        // id.
        this.productId = basketProductItem.getProductId();
        this.defaultVariantId = this.productId;
        this.variantId = this.defaultVariantId;

        // uniqueId comes from the variant id's hash, which here is the product id. A basket item
        // with a null product id throws NullPointerException at this line.
        this.uniqueId = this.variantId.hashCode();
        this.currency = basketProductUtils.getCurrency();
        this.isWishListAble = basketProductUtils.isWishListAble();
        // The only constructor that fills cPrice, which getCPrice returns.
        this.cPrice = basketProductUtils.getCPrice();
        this.shouldHideCrossedPrice = basketProductUtils.shouldHideCrossedPrice();

        if(basketProductItem.getCEngrave()!=null){
            cEngrave = basketProductItem.getCEngrave();
        }
        if (basketProductItem.getCDisableBeautyBoard()!=null){
            cDisableBeautyBoard = basketProductItem.getCDisableBeautyBoard();
        }
        variantBreadCrumbsTrail = basketProductItem.getVariantBreadCrumbTrail();
        topCategory = basketProductItem.getTopCategory();
        category = basketProductItem.getCategory();
        subCategory = basketProductItem.getSubCategory();
        breadcrumbLabel = basketProductItem.getBreadcrumbLabel();
        // Copied as a possibly null Boolean, and isCExcludedFromPromotion returns it without any
        // null check.
        this.isCExcludedFromPromotion = basketProductItem.getCExcludedFromPromotion();
    }

    /**
     * Builds a wish-list entry model. With a null item every field keeps its default, including
     * the null brand flags. With a null item id, uniqueId stays 0 but the other fields are still
     * filled from the helper.
     */
    public LocalProductMainDetails(WishListPaginationResponse.Data.Product wishListItem, Aoc2SharedPreferences aoc2SharedPreferences){

        if (wishListItem != null) {

            this.productId = wishListItem.getId();
            if (productId != null) {
                this.uniqueId = productId.hashCode();
            }

            // The helper is created only after the null check on the item, so it never receives a
            // null product.
            WishlistTileProductUtils wishlistTileProductUtils = new WishlistTileProductUtils(wishListItem, aoc2SharedPreferences);

            formattedPrice = wishlistTileProductUtils.getFormattedPrice();
            priceValue =  wishlistTileProductUtils.getPriceValue();
            priceRealValue = wishlistTileProductUtils.getPriceRealValue();
            salesPrice = wishlistTileProductUtils.getSalesPrice();
            salesPriceValue =  wishlistTileProductUtils.getSalesPriceValue();
            name = wishlistTileProductUtils.getName();
            brand = wishlistTileProductUtils.getBrand();
            brandId = wishlistTileProductUtils.getBrandId();

            isPremuimBrand = aoc2SharedPreferences.getOmnibusPremiumBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusPremiumBrands().contains(brandId);
            isSpecialBrand = aoc2SharedPreferences.getOmnibusSpecialBrands() != null && brandId != null && aoc2SharedPreferences.getOmnibusSpecialBrands().contains(brandId);


            tag = wishlistTileProductUtils.getTag();
            flag = wishlistTileProductUtils.getFlag();

            formattedPricePerUnit = wishlistTileProductUtils.getFormattedPricePerUnit();
            shouldShowOnlyStandardPrice = wishlistTileProductUtils.getShouldShowOnlyStandardPrice();
            shouldShowOldAndSalesPrice = wishlistTileProductUtils.getShouldShowOldAndSalesPrice();

            realImageUrl = wishlistTileProductUtils.getImageRealUrl();

            shouldHideFlag = wishlistTileProductUtils.shouldHideFlag();
            shouldHideTag = wishlistTileProductUtils.shouldHideTag();
            shouldHideCrossedPrice = wishlistTileProductUtils.shouldHideCrossedPrice();
            currency = wishlistTileProductUtils.getCurrency();
            // The notify-me and add-to-basket flags are only filled here, for wish-list entries.
            showNotifyMe = wishlistTileProductUtils.showNotifyMe();
            showAddToBasket = wishlistTileProductUtils.showAddToBasket();
        }
    }

    public String getName() {
        return name;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getTag() {
        return tag;
    }

    public LocalProductFlag getFlag() {
        return flag;
    }

    public String getRealImageUrl() {
        return realImageUrl;
    }

    public StringData getPriceRealValue() {
        return priceRealValue;
    }

    public String getTravelMiniSizeProductId() {
        return travelMiniSizeProductId;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public Double getSalesPriceValue() {
        return salesPriceValue;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public StringData getStartingMessage() {
        return startingMessage;
    }

    public Float getAverageRating() {
        return averageRating;
    }

    public StringData getShadesCountMessage() {
        return shadesCountMessage;
    }

    /**
     * Null-safe read of the boxed flag: null and false both give false, and only a stored true
     * gives true.
     */
    public boolean getShouldShowOnlyStandardPrice() {
        return this.shouldShowOnlyStandardPrice != null && this.shouldShowOnlyStandardPrice;
    }

    public boolean getShouldShowOldAndSalesPrice() {
        return this.shouldShowOldAndSalesPrice != null && this.shouldShowOldAndSalesPrice;
    }

    public long getUniqueId() {
        return this.uniqueId;
    }

    public boolean getShouldHideTag() {
        return this.shouldHideTag != null && this.shouldHideTag;
    }

    /**
     * Returns the primitive field directly, so no null check is needed.
     */
    public boolean getShouldHideFlag() {
        return this.shouldHideFlag;
    }

    public boolean getShouldHideRatings() {
        return this.shouldHideRatings != null && this.shouldHideRatings;
    }

    public String getProductId() {
        return productId;
    }

    public String getVariantId(){
        return this.variantId;
    }
    public String getCurrentVariantId(){
        return currentVariantId;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getIngredientsText() {
        return ingredientsText;
    }
    public String getTestResultsText() {
        return testResultsText;
    }

    public Integer getVariantsCount(){
        // -1 stands for an unknown count. For example, a product details model whose helper
        // returned 3 gives 3, while a basket model, which never sets the count, gives -1.
        return variantsCount != null ? variantsCount : -1;
    }

    public List<String> getProductDetailsImagesUrls() {
        return productDetailsImagesUrls;
    }

    /**
     * Replaces the stored list reference with the argument as given, including null.
     */
    public void setProductDetailsImagesUrls(List<String> productDetailsImagesUrls) {
        this.productDetailsImagesUrls = productDetailsImagesUrls;
    }

    public List<String> getYoutubeVideos() {
        return youtubeVideos;
    }

    public String getVariantName() {
        return variantName;
    }

    public Integer getReviewsCount() {
        return reviewsCount;
    }

    public String getCurrency() { return currency; }

    public String getTipsText() { return  tipsText;}

    public String getMoreInfoText() {
        return moreInfoText;
    }

    public double getCPrice(){
        return this.cPrice;
    }

    public Double getPriceValue() {
        return  priceValue;
    }

    public String getOlfactoryNotesText() {
        return olfactoryNotesText;
    }

    public String getUsagePrecautionsText() {
        return usagePrecautionsText;
    }

    public String getCompositionText() {
        return compositionText;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public String getWhyDoWeLoveItText() {
        return whyDoWeLoveItText;
    }

    public boolean isWishListAble(){
        return this.isWishListAble;
    }

    public RemoteProductDetailsMainDetails getRemoteProductMainDetails() {
        return remoteProductMainDetails;
    }

    public String getDefaultVariantId() {
        return defaultVariantId;
    }

    public boolean isProductSet() {
        return isProductSet;
    }

    public Boolean isCExcludedFromPromotion() {
        return isCExcludedFromPromotion;
    }

    public boolean areEngravingOptionsAvailable() {
        return areEngravingOptionsAvailable;
    }

    public boolean shouldDisplayProductSetPromotionMessage() {
        return shouldDisplayProductSetPromotionMessage;
    }

    public String getProductSetPromotionMessage() {
        return productSetPromotionMessage;
    }

    public String getProductSetTotalPrice() {
        return productSetTotalPrice;
    }

    public StringData getProductSetCountMessage() {
        return productSetCountMessage;
    }

    public List<ShadeItem> getVariantsShades(){
        return variantsShades;
    }

    public Boolean getIsVariantAvailable() {
        return isVariantAvailable;
    }

    public String getDefaultImageUrl() {
        return defaultImageUrl;
    }

    public String getVariantBreadCrumbsTrail() {
        return variantBreadCrumbsTrail;
    }

    public boolean getShouldHideCrossedPrice(){
        // Unboxes the stored Boolean with no null check, so it expects a constructor other than
        // the empty one to have set the value.
        return this.shouldHideCrossedPrice;
    }

    public boolean iscEngrave() {
        return cEngrave;
    }

    public String getBrandBanner() {
        return brandBanner;
    }

    public boolean iscDisableBeautyBoard() {
        return cDisableBeautyBoard;
    }

    public String getTopCategory() {
        return topCategory;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getBreadcrumbLabel() {
        return breadcrumbLabel;
    }

    public String getFormattedPricePerUnit() {
        return formattedPricePerUnit;
    }

    public WarehouseStock getWarehouseStockInfo() {
        return warehouseStock;
    }

    public boolean showNotifyMe() {return showNotifyMe;}

    public boolean showAddToBasket(){return  showAddToBasket;}

    public boolean isPremiumBrand() {
        // Unboxes the Boolean computed in the constructor. This requires a non-null value, which
        // the empty constructor and the wish-list constructor given a null item do not provide.
        return this.isPremuimBrand;
    }

    public boolean isSpecialBrand() {
        return this.isSpecialBrand;
    }

    public Double getPriorPrice() {
        return lowestPriorPrice;
    }

    public String getFormattedPriorPrice() {
        // On the DE market an asterisk is appended to the formatted prior price, so "19.99"
        // becomes "19.99*". Every other market gets the stored text unchanged.
        if(MarketConfig.isDEMarket()){
            return formattedLowestPriorPrice+"*";
        }else {
            return formattedLowestPriorPrice;
        }
    }

    public List<String> getRecommendationsForSpecialBrand() {
        return recommendationsForSpecialBrand;
    }
}
