/*
 * Connects the views of the filled-basket layout to typed fields and keeps one property in step
 * with the view model: the text color of the shipping-mode label. mapBindings walks the root view
 * and fills a 47-slot array using the static id table. The private constructor passes those slots
 * to the superclass and wraps the two included layouts in their own bindings. setViewModel, or a
 * change in the observed LiveData, sets bits in mDirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock, registers the LiveData again and applies the
 * color.
 */
package fr.valnodor.aoc2.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fr.valnodor.aoc2.R;

public class FragmentBasketFilledBindingImpl extends FragmentBasketFilledBinding {

    /**
     * sIncludes is null, so mapBindings registers no included layouts; the includes in slots 3 and
     * 4 are wrapped by hand in the constructor through their own bind methods.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each view id points to a slot in the array that mapBindings fills. Slots 0, 1, 2 and 4
        // are left out of the table; the constructor reads them as the root, the two views whose
        // tags it clears, and the included layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.in_bottom_button, 3);
        sViewsWithIds.put(R.id.sv_basket_content, 5);
        sViewsWithIds.put(R.id.ib_basket_info_bubble, 6);
        sViewsWithIds.put(R.id.basket_products_container, 7);
        sViewsWithIds.put(R.id.ll_my_valnodor_card, 8);
        sViewsWithIds.put(R.id.tv_loyalty_program_logo, 9);
        sViewsWithIds.put(R.id.iv_loyalty_program_logo, 10);
        sViewsWithIds.put(R.id.loyalty_gauge_tile_view, 11);
        sViewsWithIds.put(R.id.tv_code_promo, 12);
        sViewsWithIds.put(R.id.ll_code_promos, 13);
        sViewsWithIds.put(R.id.tv_add_promocode, 14);
        sViewsWithIds.put(R.id.promo_code_count_layout, 15);
        // This id comes from the fr.valnodor.aoc2.R class, like the other ids in this map.
        sViewsWithIds.put(R.id.tv_n_promocode_actif, 16);
        sViewsWithIds.put(R.id.iv_arrow_promocode, 17);
        sViewsWithIds.put(R.id.ll_basket_recommendations, 18);
        sViewsWithIds.put(R.id.text_basket_wish, 19);
        sViewsWithIds.put(R.id.vp_basket_suggestions, 20);
        sViewsWithIds.put(R.id.dot_indicator_basket, 21);
        sViewsWithIds.put(R.id.pg_loading_recommendations, 22);
        sViewsWithIds.put(R.id.ba_recommendations_barrier, 23);
        sViewsWithIds.put(R.id.tv_basket_checkout_accepted_cards, 24);
        sViewsWithIds.put(R.id.ll_payment_icons, 25);
        sViewsWithIds.put(R.id.tv_basket_customer_service, 26);
        sViewsWithIds.put(R.id.tv_basket_cart_legal_notice, 27);
        sViewsWithIds.put(R.id.tv_basket_shipping_condition, 28);
        sViewsWithIds.put(R.id.tv_basket_my_account_cgv, 29);
        sViewsWithIds.put(R.id.tv_basket_my_account_cgu, 30);
        sViewsWithIds.put(R.id.cl_total_basket, 31);
        sViewsWithIds.put(R.id.tv_basket_items_quantities_total, 32);
        sViewsWithIds.put(R.id.tv_basket_subtotal, 33);
        sViewsWithIds.put(R.id.rv_basket_order_discount, 34);
        sViewsWithIds.put(R.id.tv_basket_unlimited_reward_taxes, 35);
        sViewsWithIds.put(R.id.tv_basket_delivery, 36);
        sViewsWithIds.put(R.id.tv_basket_total, 37);
        sViewsWithIds.put(R.id.tv_basket_vat, 38);
        sViewsWithIds.put(R.id.tv_basket_unlimited_reward_taxes_price, 39);
        sViewsWithIds.put(R.id.tv_basket_subtotal_price, 40);
        sViewsWithIds.put(R.id.tv_basket_total_price, 41);
        sViewsWithIds.put(R.id.tv_basket_vat_value, 42);
        sViewsWithIds.put(R.id.tv_basket_economy, 43);
        sViewsWithIds.put(R.id.top_shadow, 44);
        sViewsWithIds.put(R.id.csv_sliding_basket_quantity, 45);
        sViewsWithIds.put(R.id.rv_quantity_list, 46);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Binding for the layout included at slot 4; it stays null when that slot was not filled.
     */
    @Nullable
    private final fr.valnodor.aoc2.databinding.SlidingBasketDeleteOrFavoriteBinding mboundView2;

    public FragmentBasketFilledBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 47 is one more than the highest slot in the table, 46, so every mapped
        // index fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private FragmentBasketFilledBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: the single LiveData tracked as local id 0.
        // Each cast takes the slot the table assigned, for example bindings[23] for the barrier.
        // The arguments must follow the order of the superclass constructor's parameters.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (android.widget.LinearLayout) bindings[7]
            , (fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView) bindings[31]
            , (fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView) bindings[2]
            , (fr.valnodor.aoc2.ui.custom.slidingview.CustomSlidingView) bindings[45]
            , (fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator) bindings[21]
            , (fr.valnodor.aoc2.ui.custom.basket.basketoffer.BasketInfoBubble) bindings[6]
            , (bindings[3] != null) ? fr.valnodor.aoc2.databinding.BottomBlackButtonLayoutBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[25]
            , (fr.valnodor.aoc2.ui.custom.basket.basketoffer.LoyaltyGaugeTileView) bindings[11]
            , (android.widget.ProgressBar) bindings[22]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (fr.valnodor.aoc2.ui.custom.scrollview.LockableScrollView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[44]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[16]
            , (androidx.viewpager2.widget.ViewPager2) bindings[20]
            );
        // mapBindings found these views by their tags, so the tags are cleared once the views are
        // held in fields.
        this.csvSlidingBasketDeleteOrFavorite.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // If slot 4 is empty, mboundView2 stays null instead of wrapping a missing view.
        this.mboundView2 = (bindings[4] != null) ? fr.valnodor.aoc2.databinding.SlidingBasketDeleteOrFavoriteBinding.bind((android.view.View) bindings[4]) : null;
        this.tvBasketShippingMode.setTag(null);
        // Links the root view to this binding. invalidateAll then marks it dirty so that the first
        // executeBindings applies the initial color.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is flag 2, which has no source. Because executeBindings tests the mask 0x7,
                // this bit alone is enough to force a full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is pending. That includes the all-ones start value, which
            // invalidateAll replaces with 0x4 during construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the view model, and a value of the wrong type fails the cast. Any other
        // id returns false, meaning this layout does not use it.
        if (1 == variableId) {
            setViewModel((fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl ViewModel) {
        // Stores the model first, then sets flag 1 (0x2) under the lock. It notifies property 1
        // and requests the rebind that will read the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the LiveData that executeBindings registers through
        // updateLiveDataRegistration(0, ...); other ids are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBasketShippingModeTextColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBasketShippingModeTextColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelBasketShippingModeTextColor, int fieldId) {
        // Only fieldId 0 marks flag 0 (0x1) dirty. For any other field id the method returns false
        // and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the flags and clears them under the lock. A change that arrives while
        // the views are being updated then sets fresh bits for the next pass instead of being
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelBasketShippingModeTextColorJavaLangObjectNullViewModelBasketShippingModeTextColorGetValueViewModelBasketShippingModeTextColor = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelBasketShippingModeTextColor = null;
        int viewModelBasketShippingModeTextColorViewModel = 0;
        java.lang.Integer viewModelBasketShippingModeTextColorGetValue = null;
        fr.valnodor.aoc2.ui.basket.main.filled.BasketFilledFragmentViewModelImpl viewModel = mViewModel;

        // The mask 0x7 covers all three flags. A new view model, a new LiveData value or
        // invalidateAll each recompute the color.
        if ((dirtyFlags & 0x7L) != 0) {



                // With a null view model the LiveData reference stays null.
                if (viewModel != null) {
                    // read viewModel.basketShippingModeTextColor
                    viewModelBasketShippingModeTextColor = viewModel.basketShippingModeTextColor;
                }
                // Registering null drops any earlier observer, so swapping or clearing the view
                // model stops watching the old LiveData.
                updateLiveDataRegistration(0, viewModelBasketShippingModeTextColor);


                // A null LiveData or an unset value leaves the Integer null; safeUnbox then turns
                // it into 0.
                if (viewModelBasketShippingModeTextColor != null) {
                    // read viewModel.basketShippingModeTextColor.getValue()
                    viewModelBasketShippingModeTextColorGetValue = viewModelBasketShippingModeTextColor.getValue();
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.basketShippingModeTextColor.getValue())
                viewModelBasketShippingModeTextColorJavaLangObjectNullViewModelBasketShippingModeTextColorGetValueViewModelBasketShippingModeTextColor = androidx.databinding.ViewDataBinding.safeUnbox(viewModelBasketShippingModeTextColorGetValue);
            // The unboxed Integer is treated as a color resource id and resolved through the
            // root's Context.getColor. The LiveData must therefore hold a resource id, not a
            // packed ARGB value.
            viewModelBasketShippingModeTextColorViewModel = getRoot().getContext().getColor(viewModelBasketShippingModeTextColorJavaLangObjectNullViewModelBasketShippingModeTextColorGetValueViewModelBasketShippingModeTextColor);
        }
        // Uses the same mask as the computation above, so the color is set on each pass that
        // computed it.
        if ((dirtyFlags & 0x7L) != 0) {

            this.tvBasketShippingMode.setTextColor(viewModelBasketShippingModeTextColorViewModel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.basketShippingModeTextColor
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
