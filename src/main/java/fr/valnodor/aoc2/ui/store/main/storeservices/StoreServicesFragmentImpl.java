/*
 * Shows the store services in a ViewPager2 over a parallax background made of two stacked
 * ImageViews. The view model's service list fills the pager, and its background list supplies one
 * image per page. A global-layout listener waits for the image height before it registers the page
 * callback. While a page scrolls, the callback puts the incoming page's image in imageAbove and
 * the outgoing one in imageBelow and moves them at different speeds; at idle both views are reset
 * to the settled page.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentImpl;
import fr.valnodor.aoc2.ui.custom.pager2indicator.Pager2Indicator;
import fr.valnodor.aoc2.ui.store.main.StoreServicesListener;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.StringUtils;
import fr.valnodor.aoc2.utils.SystemUtils;

import java.util.List;

import org.koin.android.compat.ViewModelCompat;

public class StoreServicesFragmentImpl extends BaseStoreFragmentImpl<StoreServicesFragmentViewModelImpl> {

    private static final String TAG = StoreServicesFragmentImpl.class.getSimpleName();
    /**
     * Scroll progress within ±0.0001 of the settled page sets no direction, so tiny jitters do not
     * reload images.
     */
    private static final float MIN_VALID_OFFSET = 0.0001f;
    /**
     * The incoming image moves the full scroll distance and the outgoing one half of it, which
     * gives the parallax.
     */
    private static final float SPEED_APPEARING = 1f;
    private static final float SPEED_DISAPPEARING = 0.5f;

    private StoreServicesListener storeServicesListener;

    public interface OnStoreServicesFragmentListener {
        void goToServiceDetailsId(String serviceId);
    }

    private OnStoreServicesFragmentListener onStoreServicesFragmentListener;

    private ViewPager2 storesServicesVp;
    private ConstraintLayout clOopsContainer;

    /**
     * Measured height of imageAbove; it stays 0 until the first layout that measures it, and
     * resizeImageView falls back to a dimension resource meanwhile.
     */
    private int imageSliderHeight;

    private List<String> backgroundList;
    private ImageView imageAbove;
    private ImageView imageBelow;
    private View maskAboveCardView;
    /**
     * Page settled at the last idle state; scroll progress is measured from it.
     */
    private int currentPage = 0;
    /**
     * 1 while moving to the next page, -1 toward the previous one, 0 when idle or not yet decided.
     */
    private int lastKnownDirection = 0;
    /**
     * These speeds and start translations are set by prepareToUp or prepareToDown and read on
     * every onPageScrolled.
     */
    private float imageBelowFactor = 0;
    private float imageAboveFactor = 0;
    private int startingAbove;
    private int startingBelow;


    private ServicesViewPagerAdapter storesServicesViewPagerAdapter;
    private Pager2Indicator indicator;

    public static StoreServicesFragmentImpl newInstance() {
        return new StoreServicesFragmentImpl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, StoreServicesFragmentViewModelImpl.class);
        viewModel.setIndex(TAG);
        storeServicesListener = viewModel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_store_service, container, false);
        storesServicesVp = root.findViewById(R.id.vp_stores_services);
        clOopsContainer = root.findViewById(R.id.cl_oops_no_services_container);
        imageAbove = root.findViewById(R.id.deck_card_above);
        imageBelow = root.findViewById(R.id.deck_card_below);
        maskAboveCardView = root.findViewById(R.id.mask_above_card_view);
        // Waits for a non-zero measured height, then caches it, moves the mask down by that
        // height, registers the page callback and removes itself so this runs once; registering
        // earlier would scale offsets by a zero height.
        imageAbove.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageAbove.getMeasuredHeight() != 0) {
                    imageSliderHeight = imageAbove.getMeasuredHeight();
                    maskAboveCardView.setTranslationY(imageSliderHeight);
                    Aoc2Log.d(TAG, "width : " + imageAbove.getMeasuredWidth() +
                            " , height : " + imageAbove.getMeasuredHeight(), false);
                    imageSliderVpReady();
                    imageAbove.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // Before layout imageSliderHeight is still 0, so both images get the default slider height
        // here.
        resizeImageView(imageAbove);
        resizeImageView(imageBelow);

        indicator = root.findViewById(es.valnodor.sephoraspain.R.id.dot_indicator);

        setObservers();

        return root;
    }

    @Override
    public void setObservers() {
        super.setObservers();

        viewModel.storesServicesList.observe(getViewLifecycleOwner(), storesServices -> {
            // The view model implements OnStoresServicesViewPagerAdapterListener, so this cast
            // holds; each new list builds a fresh adapter.
            storesServicesViewPagerAdapter = new ServicesViewPagerAdapter((ServicesViewPagerAdapter.OnStoresServicesViewPagerAdapterListener) viewModel, storesServices);
            storesServicesVp.setAdapter(storesServicesViewPagerAdapter);
            indicator.syncIndicators();
            // An empty list shows the no-services container, and any other list hides it.
            if (!storesServices.isEmpty())
                clOopsContainer.setVisibility(View.GONE);
            else
                clOopsContainer.setVisibility(View.VISIBLE);
        });

        viewModel.backgroundList.observe(
                getViewLifecycleOwner(),
                strings -> {
                    this.backgroundList = strings;
                    warmUpCache();

                    // Reapplies the settled page's image to both views; until this list arrives,
                    // setImageForPosition skips every call because the list is null.
                    stillPosition(currentPage);
                }
        );

        viewModel.goToServiceDetailsId.observe(getViewLifecycleOwner(), serviceId -> {
            onStoreServicesFragmentListener.goToServiceDetailsId(serviceId);
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity must implement OnStoreServicesFragmentListener, or this cast throws
        // when the fragment attaches.
        onStoreServicesFragmentListener = (OnStoreServicesFragmentListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onStoreServicesFragmentListener = null;
    }

    private void imageSliderVpReady() {
        storesServicesVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Signed progress from the settled page. With currentPage 2, moving forward at
                // position 2 offset 0.3 gives 0.3; moving back at position 1 offset 0.7 gives
                // -0.3.
                float tempo = (positionOffset - currentPage) + position;
                // Images are re-prepared only when the sign differs from the last known direction,
                // including when a drag crosses back over the settled page.
                if (Math.signum(tempo) != lastKnownDirection) {
                    Aoc2Log.d(TAG, "Position : change direction detected", false);
                    // Going forward, position is the page being left, so its next page enters;
                    // going back, position is the page entering, so position + 1 is the page being
                    // left.
                    if (tempo > MIN_VALID_OFFSET) {
                        //swipe to Top
                        prepareToUp(position);
                        lastKnownDirection = 1;
                    } else if (tempo < -MIN_VALID_OFFSET) {
                        //swipe to Below
                        prepareToDown(position + 1);
                        lastKnownDirection = -1;
                    }
                }
                // With height 1000 and progress 0.3, offset becomes -300: imageAbove moves from
                // 1000 to 700 and imageBelow from 0 to -150; the int cast truncates toward zero.
                int offset = (int) (tempo * imageSliderHeight);
                offset = -offset;


                imageAbove.setTranslationY(startingAbove + imageAboveFactor * offset);
                imageBelow.setTranslationY(startingBelow + offset * imageBelowFactor);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Aoc2Log.d(TAG, "Position : onPageSelected=" + position, false);
                // Page selection is reported to the view model, which turns it into a swipe
                // analytics event.
                storeServicesListener.onSwipeOnServicePicture(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Once scrolling stops, both images snap to the settled page and the direction is
                // cleared so the next drag prepares afresh.
                if (state == 0) { // SCROLL_STATE_IDLE
                    currentPage = storesServicesVp.getCurrentItem();
                    Aoc2Log.d(TAG, "Position : onPageScrollStateChanged, state=ViewPager.SCROLL_STATE_IDLE, position=" + currentPage, false);

                    stillPosition(currentPage);
                    lastKnownDirection = 0;
                }
            }
        });
    }


    /**
     * Shows the same page in both views at rest, so either one can be repositioned when the next
     * scroll starts.
     */
    private void stillPosition(int position) {
        setImageForPosition(imageAbove, backgroundList, position);
        imageAbove.setTranslationY(0);
        startingAbove = 0;

        setImageForPosition(imageBelow, backgroundList, position);
        imageBelow.setTranslationY(0);
    }

    /**
     * Keeps the page being left in imageBelow at rest and puts the next page in imageAbove one
     * height lower, from where it slides up over it.
     */
    private void prepareToUp(int position) {

        setImageForPosition(imageBelow, backgroundList, position);
        imageBelow.setTranslationY(0);
        startingBelow = 0;
        imageBelowFactor = SPEED_DISAPPEARING;

        setImageForPosition(imageAbove, backgroundList, position + 1);
        imageAbove.setTranslationY(imageSliderHeight);
        startingAbove = imageSliderHeight;
        imageAboveFactor = SPEED_APPEARING;
    }


    /**
     * Mirrors prepareToUp: position is the page being left, and the previous page starts one
     * height higher in imageAbove.
     */
    private void prepareToDown(int position) {

        setImageForPosition(imageBelow, backgroundList, position);
        imageBelow.setTranslationY(0);
        startingBelow = 0;
        imageBelowFactor = SPEED_DISAPPEARING;

        setImageForPosition(imageAbove, backgroundList, position - 1);
        imageAbove.setTranslationY(-imageSliderHeight);
        startingAbove = -imageSliderHeight;
        imageAboveFactor = SPEED_APPEARING;


        Aoc2Log.d(TAG, "imageAbove.getMeasuredHeight() : " + imageAbove.getMeasuredHeight() + " , imageBelow.getMeasuredHeight() : " + imageBelow.getMeasuredHeight(), false);
    }

    /**
     * A null list or an index at or beyond the list size leaves the view unchanged. Valid URLs are
     * loaded by Glide as a bitmap capped at 2048x1600; anything else is taken as a drawable
     * resource name, such as the placeholder name the view model supplies.
     */
    private void setImageForPosition(ImageView imageView, List<String> urlList, int index) {
        if (urlList != null && urlList.size() > index) {
            String urlValue = urlList.get(index);
            if (StringUtils.isValidURL(urlValue)) {
                Glide.with(this).
                        asBitmap().
                        load(urlValue).
                        apply(
                                new RequestOptions().
                                        override(2048, 1600)
                        ).
                        placeholder(SystemUtils.getDrawableIdByName("src_assets_images_product_placeholder")).
                        into(new CustomTarget<Bitmap>() {

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                imageView.setImageBitmap(resource);
                            }


                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failed load leaves the current bitmap in place and only
                                // reapplies the size and crop.
                                resizeImageView(imageView);
                            }
                        });
            } else {
                imageView.setImageResource(SystemUtils.getDrawableIdByName(urlValue));
                resizeImageView(imageView);
            }
        }
    }

    /**
     * Uses the measured slider height once known, otherwise the default_image_slider_height
     * dimension, and center-crops.
     */
    private void resizeImageView(ImageView imageView) {
        if (imageSliderHeight != 0) {
            imageView.getLayoutParams().height = imageSliderHeight;
        } else {
            imageView.getLayoutParams().height = requireContext().getResources().getDimensionPixelSize(R.dimen.default_image_slider_height);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void warmUpCache() {
        // Only entries passing isValidURL go to Glide; drawable-name entries are skipped.
        for (String url : backgroundList) {
            if (StringUtils.isValidURL(url)) {
                Glide.with(this).load(url);
            }
        }
    }
}
