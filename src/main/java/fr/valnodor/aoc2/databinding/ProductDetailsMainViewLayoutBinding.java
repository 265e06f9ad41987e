/*
 * Gives typed access to the views of the product_details_main_view_layout resource. The static
 * inflate methods turn that layout into a view tree and pass its root to bind, which looks up each
 * required id once and keeps the found views in public final fields. bind searches in a fixed
 * order and stops at the first id it cannot find, throwing a NullPointerException that names that
 * id, so an instance exists only when every lookup succeeded. The root must be a ConstraintLayout;
 * getRoot returns it, and clMainProductDetailsContainer holds the same object.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.custom.banners.PromoBannerCustomView;
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator;
import fr.valnodor.aoc2.ui.custom.scrollview.LockableScrollView;
import fr.valnodor.aoc2.ui.custom.shadeselector.ShadeSelector;

/**
 * Instances come only from bind through the private constructor, so callers get one through an
 * inflate overload or bind. The object holds nothing but the references it was given, and after
 * construction its only behaviour is getRoot.
 */
public final class ProductDetailsMainViewLayoutBinding implements ViewBinding {
  /**
   * The top of the bound tree, returned by getRoot to meet the ViewBinding contract; bind also
   * passes this same view as clMainProductDetailsContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and holds the view found under the
   * matching id at bind time. bind throws before construction when any lookup returns null, so
   * none of these fields is ever null.
   */
  @NonNull
  public final MaterialButton btnExpressCo;

  @NonNull
  public final ConstraintLayout clBottomPdpFlags;

  @NonNull
  public final ConstraintLayout clBoundedVariantsSectionContainer;

  @NonNull
  public final ConstraintLayout clDescriptionContainer;

  /**
   * This field is not looked up by id. bind casts the root view itself into it, so it always
   * equals getRoot(), and no child with a matching id has to exist.
   */
  @NonNull
  public final ConstraintLayout clMainProductDetailsContainer;

  @NonNull
  public final ConstraintLayout clScrollContainer;

  @NonNull
  public final View dividerShadeSelector;

  /**
   * Typed as Pager2Indicator, so the view under dot_indicator must be that class or a subclass for
   * bind to succeed. The same holds for every field of a custom type, such as pbPromoBannerView,
   * ssLinearShadeSelector and svPdpScroller.
   */
  @NonNull
  public final Pager2Indicator dotIndicator;

  @NonNull
  public final FrameLayout flSlidingTitleContainer;

  @NonNull
  public final ImageView ivAddToWishList;

  @NonNull
  public final ImageView ivProductVariantArrow;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivShareProduct;

  @NonNull
  public final LinearLayout llLoadingBeautyBoard;

  @NonNull
  public final LinearLayout llLoadingRecommendations;

  @NonNull
  public final LinearLayout llOtherInformationContainer;

  @NonNull
  public final LinearLayout llProductEngravingOptionsContainer;

  /**
   * Declared as a plain View, so only View methods are available without a cast. The same applies
   * to llProductPricesDivider, dividerShadeSelector, vBottomShadow and vShade.
   */
  @NonNull
  public final View llProductEngravingOptionsDivider;

  @NonNull
  public final LinearLayout llProductPricesContainer;

  @NonNull
  public final View llProductPricesDivider;

  @NonNull
  public final LinearLayout llProductRecommendations;

  @NonNull
  public final LinearLayout llProductTravelMiniSizeContainer;

  @NonNull
  public final LinearLayout llProductVariantContainer;

  @NonNull
  public final LinearLayout llRatingsContainer;

  @NonNull
  public final LinearLayout llRedDot;

  @NonNull
  public final LinearLayout llRrvMainReactView;

  @NonNull
  public final ConstraintLayout mainInformationContainer;

  @NonNull
  public final PromoBannerCustomView pbPromoBannerView;

  @NonNull
  public final ImageView pdpIvVariantImage;

  @NonNull
  public final ProgressBar pgLoadingBeautyBoard;

  @NonNull
  public final ProgressBar pgLoadingRecommendations;

  @NonNull
  public final TextView pricePerUnit;

  @NonNull
  public final SimpleRatingBar srbRatingStarsView;

  @NonNull
  public final ShadeSelector ssLinearShadeSelector;

  @NonNull
  public final LockableScrollView svPdpScroller;

  @NonNull
  public final TextView tvActualPriceAfterDiscount;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final TextView tvLegalMentionPdp;

  @NonNull
  public final TextView tvLongDescriptionText;

  @NonNull
  public final TextView tvPriceBeforeDiscountWithPercent;

  @NonNull
  public final TextView tvPriceRealValue;

  @NonNull
  public final TextView tvPriorPrice;

  @NonNull
  public final TextView tvProductBrand;

  @NonNull
  public final TextView tvProductFlag;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvProductVariantNameMultipleVariants;

  @NonNull
  public final TextView tvProductVariantNameSingleVariant;

  @NonNull
  public final TextView tvProductVariantPricePerUnitMultipleVariants;

  @NonNull
  public final TextView tvProductVatDescription;

  @NonNull
  public final TextView tvRatingsCount;

  @NonNull
  public final TextView tvRedDot;

  @NonNull
  public final TextView tvShowAllShadesText;

  @NonNull
  public final ConstraintLayout tvSlidingTitleContainer;

  @NonNull
  public final TextView tvSlidingTitleText;

  @NonNull
  public final View vBottomShadow;

  @NonNull
  public final View vShade;

  @NonNull
  public final ViewPager2 vpProductImages;

  /**
   * Only stores references and checks nothing, so the non-null guarantee of the fields rests
   * entirely on bind, its only caller. The argument order must match the call in bind exactly:
   * many parameters share a type such as TextView, so a swap would still compile but would bind
   * the wrong view.
   */
  private ProductDetailsMainViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnExpressCo, @NonNull ConstraintLayout clBottomPdpFlags,
      @NonNull ConstraintLayout clBoundedVariantsSectionContainer,
      @NonNull ConstraintLayout clDescriptionContainer,
      @NonNull ConstraintLayout clMainProductDetailsContainer,
      @NonNull ConstraintLayout clScrollContainer, @NonNull View dividerShadeSelector,
      @NonNull Pager2Indicator dotIndicator, @NonNull FrameLayout flSlidingTitleContainer,
      @NonNull ImageView ivAddToWishList, @NonNull ImageView ivProductVariantArrow,
      @NonNull ImageView ivRedDot, @NonNull ImageView ivShareProduct,
      @NonNull LinearLayout llLoadingBeautyBoard, @NonNull LinearLayout llLoadingRecommendations,
      @NonNull LinearLayout llOtherInformationContainer,
      @NonNull LinearLayout llProductEngravingOptionsContainer,
      @NonNull View llProductEngravingOptionsDivider,
      @NonNull LinearLayout llProductPricesContainer, @NonNull View llProductPricesDivider,
      @NonNull LinearLayout llProductRecommendations,
      @NonNull LinearLayout llProductTravelMiniSizeContainer,
      @NonNull LinearLayout llProductVariantContainer, @NonNull LinearLayout llRatingsContainer,
      @NonNull LinearLayout llRedDot, @NonNull LinearLayout llRrvMainReactView,
      @NonNull ConstraintLayout mainInformationContainer,
      @NonNull PromoBannerCustomView pbPromoBannerView, @NonNull ImageView pdpIvVariantImage,
      @NonNull ProgressBar pgLoadingBeautyBoard, @NonNull ProgressBar pgLoadingRecommendations,
      @NonNull TextView pricePerUnit, @NonNull SimpleRatingBar srbRatingStarsView,
      @NonNull ShadeSelector ssLinearShadeSelector, @NonNull LockableScrollView svPdpScroller,
      @NonNull TextView tvActualPriceAfterDiscount, @NonNull TextView tvDescriptionTitle,
      @NonNull TextView tvLegalMentionPdp, @NonNull TextView tvLongDescriptionText,
      @NonNull TextView tvPriceBeforeDiscountWithPercent, @NonNull TextView tvPriceRealValue,
      @NonNull TextView tvPriorPrice, @NonNull TextView tvProductBrand,
      @NonNull TextView tvProductFlag, @NonNull TextView tvProductName,
      @NonNull TextView tvProductVariantNameMultipleVariants,
      @NonNull TextView tvProductVariantNameSingleVariant,
      @NonNull TextView tvProductVariantPricePerUnitMultipleVariants,
      @NonNull TextView tvProductVatDescription, @NonNull TextView tvRatingsCount,
      @NonNull TextView tvRedDot, @NonNull TextView tvShowAllShadesText,
      @NonNull ConstraintLayout tvSlidingTitleContainer, @NonNull TextView tvSlidingTitleText,
      @NonNull View vBottomShadow, @NonNull View vShade, @NonNull ViewPager2 vpProductImages) {
    // Each assignment copies a reference only. The views still belong to the tree under rootView,
    // and taking one out of that tree later does not clear its field here.
    this.rootView = rootView;
    this.btnExpressCo = btnExpressCo;
    this.clBottomPdpFlags = clBottomPdpFlags;
    this.clBoundedVariantsSectionContainer = clBoundedVariantsSectionContainer;
    this.clDescriptionContainer = clDescriptionContainer;
    this.clMainProductDetailsContainer = clMainProductDetailsContainer;
    this.clScrollContainer = clScrollContainer;
    this.dividerShadeSelector = dividerShadeSelector;
    this.dotIndicator = dotIndicator;
    this.flSlidingTitleContainer = flSlidingTitleContainer;
    this.ivAddToWishList = ivAddToWishList;
    this.ivProductVariantArrow = ivProductVariantArrow;
    this.ivRedDot = ivRedDot;
    this.ivShareProduct = ivShareProduct;
    this.llLoadingBeautyBoard = llLoadingBeautyBoard;
    this.llLoadingRecommendations = llLoadingRecommendations;
    this.llOtherInformationContainer = llOtherInformationContainer;
    this.llProductEngravingOptionsContainer = llProductEngravingOptionsContainer;
    this.llProductEngravingOptionsDivider = llProductEngravingOptionsDivider;
    this.llProductPricesContainer = llProductPricesContainer;
    this.llProductPricesDivider = llProductPricesDivider;
    this.llProductRecommendations = llProductRecommendations;
    this.llProductTravelMiniSizeContainer = llProductTravelMiniSizeContainer;
    this.llProductVariantContainer = llProductVariantContainer;
    this.llRatingsContainer = llRatingsContainer;
    this.llRedDot = llRedDot;
    this.llRrvMainReactView = llRrvMainReactView;
    this.mainInformationContainer = mainInformationContainer;
    this.pbPromoBannerView = pbPromoBannerView;
    this.pdpIvVariantImage = pdpIvVariantImage;
    this.pgLoadingBeautyBoard = pgLoadingBeautyBoard;
    this.pgLoadingRecommendations = pgLoadingRecommendations;
    this.pricePerUnit = pricePerUnit;
    this.srbRatingStarsView = srbRatingStarsView;
    this.ssLinearShadeSelector = ssLinearShadeSelector;
    this.svPdpScroller = svPdpScroller;
    this.tvActualPriceAfterDiscount = tvActualPriceAfterDiscount;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvLegalMentionPdp = tvLegalMentionPdp;
    this.tvLongDescriptionText = tvLongDescriptionText;
    this.tvPriceBeforeDiscountWithPercent = tvPriceBeforeDiscountWithPercent;
    this.tvPriceRealValue = tvPriceRealValue;
    this.tvPriorPrice = tvPriorPrice;
    this.tvProductBrand = tvProductBrand;
    this.tvProductFlag = tvProductFlag;
    this.tvProductName = tvProductName;
    this.tvProductVariantNameMultipleVariants = tvProductVariantNameMultipleVariants;
    this.tvProductVariantNameSingleVariant = tvProductVariantNameSingleVariant;
    this.tvProductVariantPricePerUnitMultipleVariants = tvProductVariantPricePerUnitMultipleVariants;
    this.tvProductVatDescription = tvProductVatDescription;
    this.tvRatingsCount = tvRatingsCount;
    this.tvRedDot = tvRedDot;
    this.tvShowAllShadesText = tvShowAllShadesText;
    this.tvSlidingTitleContainer = tvSlidingTitleContainer;
    this.tvSlidingTitleText = tvSlidingTitleText;
    this.vBottomShadow = vBottomShadow;
    this.vShade = vShade;
    this.vpProductImages = vpProductImages;
  }

  /**
   * Returns the view bind received, which is the layout's own outermost view and not the parent
   * passed to inflate.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating without a parent means the root gets no layout params generated from a container and
   * is not attached anywhere. The caller has to add getRoot() to a container itself.
   */
  @NonNull
  public static ProductDetailsMainViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent together with false, the only combination that works without a parent.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, LayoutInflater uses it to build layout params for the inflated root.
   * parent must be non-null when attachToParent is true, because addView is then called on it, and
   * a null parent would throw NullPointerException there.
   */
  @NonNull
  public static ProductDetailsMainViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root rather than parent,
    // and that root is the view bind needs. Attaching is done separately below.
    View root = inflater.inflate(R.layout.product_details_main_view_layout, parent, false);
    // Attaching after inflation keeps root as the view handed to bind. For example, with
    // attachToParent true, the tree becomes parent's last child and the binding still refers to
    // the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing id shows up here as the NullPointerException thrown by bind. In the attaching
    // case, that happens after root has already been added to parent.
    return bind(root);
  }

  /**
   * Binds an already inflated tree whose root is rootView. It only reads views and changes none,
   * and it either returns a complete binding or throws; it never returns a partial one.
   */
  @NonNull
  public static ProductDetailsMainViewLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id kept for the error message.
    int id;
    // break missingId jumps past this block to the error path. The block's only normal exit is the
    // return on success, so the code after it runs only when some lookup returned null.
    missingId: {
      // Lookups run in the written order, which follows the field names alphabetically, and the
      // earliest absent id is the one reported. For example, with both iv_red_dot and v_shade
      // absent, the exception names iv_red_dot, and v_shade is never looked up.
      id = R.id.btn_express_co;
      // findChildViewById returns null when no view under rootView has the id. Its generic result
      // is cast to the declared type at this assignment, so a view of another class under the id
      // throws ClassCastException instead of being treated as missing.
      MaterialButton btnExpressCo = ViewBindings.findChildViewById(rootView, id);
      if (btnExpressCo == null) {
        break missingId;
      }

      id = R.id.cl_bottom_pdp_flags;
      ConstraintLayout clBottomPdpFlags = ViewBindings.findChildViewById(rootView, id);
      if (clBottomPdpFlags == null) {
        break missingId;
      }

      // If this lookup fails, btnExpressCo and clBottomPdpFlags, already found, are simply
      // dropped, since they exist only as locals of this block.
      id = R.id.cl_bounded_variants_section_container;
      ConstraintLayout clBoundedVariantsSectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clBoundedVariantsSectionContainer == null) {
        break missingId;
      }

      id = R.id.cl_description_container;
      ConstraintLayout clDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clDescriptionContainer == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout, but only after the four lookups above have succeeded;
      // an earlier absent id ends in the NullPointerException instead.
      ConstraintLayout clMainProductDetailsContainer = (ConstraintLayout) rootView;

      id = R.id.cl_scroll_container;
      ConstraintLayout clScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (clScrollContainer == null) {
        break missingId;
      }

      // Declared as View, so a view of any class under this id is accepted and only its presence
      // is checked.
      id = R.id.divider_shade_selector;
      View dividerShadeSelector = ViewBindings.findChildViewById(rootView, id);
      if (dividerShadeSelector == null) {
        break missingId;
      }

      id = R.id.dot_indicator;
      Pager2Indicator dotIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.fl_sliding_title_container;
      FrameLayout flSlidingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (flSlidingTitleContainer == null) {
        break missingId;
      }

      id = R.id.iv_add_to_wish_list;
      ImageView ivAddToWishList = ViewBindings.findChildViewById(rootView, id);
      if (ivAddToWishList == null) {
        break missingId;
      }

      id = R.id.iv_product_variant_arrow;
      ImageView ivProductVariantArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivProductVariantArrow == null) {
        break missingId;
      }

      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_share_product;
      ImageView ivShareProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivShareProduct == null) {
        break missingId;
      }

      id = R.id.ll_loading_beauty_board;
      LinearLayout llLoadingBeautyBoard = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingBeautyBoard == null) {
        break missingId;
      }

      id = R.id.ll_loading_recommendations;
      LinearLayout llLoadingRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingRecommendations == null) {
        break missingId;
      }

      id = R.id.ll_other_information_container;
      LinearLayout llOtherInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llOtherInformationContainer == null) {
        break missingId;
      }

      id = R.id.ll_product_engraving_options_container;
      LinearLayout llProductEngravingOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProductEngravingOptionsContainer == null) {
        break missingId;
      }

      id = R.id.ll_product_engraving_options_divider;
      View llProductEngravingOptionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (llProductEngravingOptionsDivider == null) {
        break missingId;
      }

      id = R.id.ll_product_prices_container;
      LinearLayout llProductPricesContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProductPricesContainer == null) {
        break missingId;
      }

      id = R.id.ll_product_prices_divider;
      View llProductPricesDivider = ViewBindings.findChildViewById(rootView, id);
      if (llProductPricesDivider == null) {
        break missingId;
      }

      id = R.id.ll_product_recommendations;
      LinearLayout llProductRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (llProductRecommendations == null) {
        break missingId;
      }

      id = R.id.ll_product_travel_mini_size_container;
      LinearLayout llProductTravelMiniSizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProductTravelMiniSizeContainer == null) {
        break missingId;
      }

      id = R.id.ll_product_variant_container;
      LinearLayout llProductVariantContainer = ViewBindings.findChildViewById(rootView, id);
      if (llProductVariantContainer == null) {
        break missingId;
      }

      id = R.id.ll_ratings_container;
      LinearLayout llRatingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRatingsContainer == null) {
        break missingId;
      }

      id = R.id.ll_red_dot;
      LinearLayout llRedDot = ViewBindings.findChildViewById(rootView, id);
      if (llRedDot == null) {
        break missingId;
      }

      id = R.id.ll_rrv_mainReactView;
      LinearLayout llRrvMainReactView = ViewBindings.findChildViewById(rootView, id);
      if (llRrvMainReactView == null) {
        break missingId;
      }

      // Unlike clMainProductDetailsContainer, this container is found by id, so the layout must
      // hold a separate ConstraintLayout under main_information_container below the root.
      id = R.id.main_information_container;
      ConstraintLayout mainInformationContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainInformationContainer == null) {
        break missingId;
      }

      id = R.id.pb_promo_banner_view;
      PromoBannerCustomView pbPromoBannerView = ViewBindings.findChildViewById(rootView, id);
      if (pbPromoBannerView == null) {
        break missingId;
      }

      id = R.id.pdp_iv_variant_image;
      ImageView pdpIvVariantImage = ViewBindings.findChildViewById(rootView, id);
      if (pdpIvVariantImage == null) {
        break missingId;
      }

      id = R.id.pg_loading_beauty_board;
      ProgressBar pgLoadingBeautyBoard = ViewBindings.findChildViewById(rootView, id);
      if (pgLoadingBeautyBoard == null) {
        break missingId;
      }

      id = R.id.pg_loading_recommendations;
      ProgressBar pgLoadingRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (pgLoadingRecommendations == null) {
        break missingId;
      }

      id = R.id.price_per_unit;
      TextView pricePerUnit = ViewBindings.findChildViewById(rootView, id);
      if (pricePerUnit == null) {
        break missingId;
      }

      id = R.id.srb_rating_stars_view;
      SimpleRatingBar srbRatingStarsView = ViewBindings.findChildViewById(rootView, id);
      if (srbRatingStarsView == null) {
        break missingId;
      }

      id = R.id.ss_linear_shade_selector;
      ShadeSelector ssLinearShadeSelector = ViewBindings.findChildViewById(rootView, id);
      if (ssLinearShadeSelector == null) {
        break missingId;
      }

      id = R.id.sv_pdp_scroller;
      LockableScrollView svPdpScroller = ViewBindings.findChildViewById(rootView, id);
      if (svPdpScroller == null) {
        break missingId;
      }

      id = R.id.tv_actual_price_after_discount;
      TextView tvActualPriceAfterDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvActualPriceAfterDiscount == null) {
        break missingId;
      }

      id = R.id.tv_description_title;
      TextView tvDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tv_legal_mention_pdp;
      TextView tvLegalMentionPdp = ViewBindings.findChildViewById(rootView, id);
      if (tvLegalMentionPdp == null) {
        break missingId;
      }

      id = R.id.tv_long_description_text;
      TextView tvLongDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvLongDescriptionText == null) {
        break missingId;
      }

      id = R.id.tv_price_before_discount_with_percent;
      TextView tvPriceBeforeDiscountWithPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceBeforeDiscountWithPercent == null) {
        break missingId;
      }

      id = R.id.tv_price_real_value;
      TextView tvPriceRealValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceRealValue == null) {
        break missingId;
      }

      id = R.id.tv_prior_price;
      TextView tvPriorPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPriorPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_brand;
      TextView tvProductBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvProductBrand == null) {
        break missingId;
      }

      id = R.id.tv_product_flag;
      TextView tvProductFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvProductFlag == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_variant_name_multiple_variants;
      TextView tvProductVariantNameMultipleVariants = ViewBindings.findChildViewById(rootView, id);
      if (tvProductVariantNameMultipleVariants == null) {
        break missingId;
      }

      // The single-variant and multiple-variant name views are both required, so the layout must
      // contain both ids for bind to succeed.
      id = R.id.tv_product_variant_name_single_variant;
      TextView tvProductVariantNameSingleVariant = ViewBindings.findChildViewById(rootView, id);
      if (tvProductVariantNameSingleVariant == null) {
        break missingId;
      }

      id = R.id.tv_product_variant_price_per_unit_multiple_variants;
      TextView tvProductVariantPricePerUnitMultipleVariants = ViewBindings.findChildViewById(rootView, id);
      if (tvProductVariantPricePerUnitMultipleVariants == null) {
        break missingId;
      }

      id = R.id.tv_product_vat_description;
      TextView tvProductVatDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvProductVatDescription == null) {
        break missingId;
      }

      id = R.id.tv_ratings_count;
      TextView tvRatingsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingsCount == null) {
        break missingId;
      }

      id = R.id.tv_red_dot;
      TextView tvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (tvRedDot == null) {
        break missingId;
      }

      id = R.id.tv_show_all_shades_text;
      TextView tvShowAllShadesText = ViewBindings.findChildViewById(rootView, id);
      if (tvShowAllShadesText == null) {
        break missingId;
      }

      // The local is typed ConstraintLayout, so the view under tv_sliding_title_container must be
      // a ConstraintLayout or a subclass; a TextView there would fail the cast with
      // ClassCastException.
      id = R.id.tv_sliding_title_container;
      ConstraintLayout tvSlidingTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (tvSlidingTitleContainer == null) {
        break missingId;
      }

      id = R.id.tv_sliding_title_text;
      TextView tvSlidingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tvSlidingTitleText == null) {
        break missingId;
      }

      id = R.id.v_bottom_shadow;
      View vBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (vBottomShadow == null) {
        break missingId;
      }

      id = R.id.v_shade;
      View vShade = ViewBindings.findChildViewById(rootView, id);
      if (vShade == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means every lookup found its view.
      id = R.id.vp_product_images;
      ViewPager2 vpProductImages = ViewBindings.findChildViewById(rootView, id);
      if (vpProductImages == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter. The earlier cast already succeeded on
      // the same object, so this one cannot fail, and the first and sixth arguments are the same
      // view.
      return new ProductDetailsMainViewLayoutBinding((ConstraintLayout) rootView, btnExpressCo,
          clBottomPdpFlags, clBoundedVariantsSectionContainer, clDescriptionContainer,
          clMainProductDetailsContainer, clScrollContainer, dividerShadeSelector, dotIndicator,
          flSlidingTitleContainer, ivAddToWishList, ivProductVariantArrow, ivRedDot, ivShareProduct,
          llLoadingBeautyBoard, llLoadingRecommendations, llOtherInformationContainer,
          llProductEngravingOptionsContainer, llProductEngravingOptionsDivider,
          llProductPricesContainer, llProductPricesDivider, llProductRecommendations,
          llProductTravelMiniSizeContainer, llProductVariantContainer, llRatingsContainer,
          llRedDot, llRrvMainReactView, mainInformationContainer, pbPromoBannerView,
          pdpIvVariantImage, pgLoadingBeautyBoard, pgLoadingRecommendations, pricePerUnit,
          srbRatingStarsView, ssLinearShadeSelector, svPdpScroller, tvActualPriceAfterDiscount,
          tvDescriptionTitle, tvLegalMentionPdp, tvLongDescriptionText,
          tvPriceBeforeDiscountWithPercent, tvPriceRealValue, tvPriorPrice, tvProductBrand,
          tvProductFlag, tvProductName, tvProductVariantNameMultipleVariants,
          tvProductVariantNameSingleVariant, tvProductVariantPricePerUnitMultipleVariants,
          tvProductVatDescription, tvRatingsCount, tvRedDot, tvShowAllShadesText,
          tvSlidingTitleContainer, tvSlidingTitleText, vBottomShadow, vShade, vpProductImages);
    }
    // id is always one of the R.id values above. The name comes back in package:type/entry form,
    // for example "fr.valnodor.aoc2:id/v_shade" when v_shade is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and of both inflate overloads never
    // receive a binding with an absent view. The message is the fixed prefix followed by the full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
