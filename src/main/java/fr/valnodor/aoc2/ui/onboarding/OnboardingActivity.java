/*
 * Runs the onboarding screen. Once the view model publishes the background image list, it fills
 * the pager and plays an intro animation that shrinks the first background image from the starting
 * zoom to normal size while fading it in. When the animation ends, the image and an opaque blocker
 * are hidden, and the layout eases into the constraints of a second layout that shows the buttons.
 * Locale and country views are then shown for Middle East markets only. Login state and the back
 * key are also routed through here.
 */
package fr.valnodor.aoc2.ui.onboarding;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.databinding.ActivityOnboardingBinding;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.ui.base.activity.BaseFullScreenActivity;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.ImageViewUtils;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.SystemUtils;
import fr.valnodor.aoc2.utils.ViewUtilsKt;

import java.util.Locale;

import org.koin.android.compat.ViewModelCompat;

public class OnboardingActivity extends BaseFullScreenActivity<OnboardingActivityViewModelImpl>
        implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, View.OnClickListener {

    public static final int LOGIN_CODE = 123;

    /**
     * These defaults hold until onCreate reads the animation_duration integer and starting_zoom
     * dimension resources.
     */
    private long animDuration = 0;
    private float startScale = 1.0f;

    private ActivityOnboardingBinding activityOnboardingBinding;

    /**
     * A new adapter is built every time the image list is emitted.
     */
    OnboardingPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityOnboardingBinding = ActivityOnboardingBinding.inflate(getLayoutInflater());
        setContentView(activityOnboardingBinding.getRoot());

        viewModel = ViewModelCompat.getViewModel(this, OnboardingActivityViewModelImpl.class);
        bindCoordinator(viewModel);

        activityOnboardingBinding.setViewModel(viewModel);

        // "Not now" marks first launch as done and goes to the home card, through the view model.
        activityOnboardingBinding.buttonNotNow.setOnClickListener(v -> viewModel.onClickOnLater(OnboardingActivity.this));

        Resources res = getResources();

        this.animDuration = res.getInteger(R.integer.animation_duration);

        TypedValue startingZoomVal = new TypedValue();
        // A TypedValue is used because the zoom is a float stored as a dimension resource; passing
        // true resolves references to its final value.
        res.getValue(R.dimen.starting_zoom, startingZoomVal, true);
        this.startScale = startingZoomVal.getFloat();

        // The resource values are read before the observers are registered, so the animation they
        // start uses the configured duration and zoom.
        setObservers();

        viewReady();
    }

    @Override
    public void setObservers() {
        super.setObservers();

        // The view model always emits exactly three entries, so get(0) exists; a null first entry
        // means the background image is not loaded.
        viewModel.backgroundImageUrls.observe(this, imageUrls -> {
            adapter = new OnboardingPagerAdapter(getSupportFragmentManager(), imageUrls, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            activityOnboardingBinding.pager.setAdapter(adapter);
            activityOnboardingBinding.dotIndicator.syncIndicators();

            if (imageUrls.get(0) != null) {
                // The memory cache is skipped for this image.
                Glide.with(this)
                        .load(imageUrls.get(0))
                        .skipMemoryCache(true)
                        .into(activityOnboardingBinding.onboardingImageBackground);
            }

            // The animation is posted to run after the current message instead of starting inside
            // the observer callback.
            new Handler().post(this::animateBackgroundAndMoveLogo);
        });


        viewModel.userLoggedIn.observe(this, this::userIsLoggedIn);
    }

    private void animateBackgroundAndMoveLogo() {
        // The value goes from startScale down to 1.0 over animDuration; this activity receives
        // both the per-frame updates and the end event.
        ValueAnimator va = ValueAnimator.ofFloat(this.startScale, 1.0f);
        va.setDuration(this.animDuration);
        va.addUpdateListener(this);
        va.addListener(this);
        va.start();
    }

    /**
     * The buttons are moved by applying the constraints of activity_onboarding_showing_buttons to
     * the current layout inside a delayed ChangeBounds transition, so the change animates over
     * half the intro duration with deceleration.
     */
    private void animateButtons() {
        ConstraintLayout layout = findViewById(R.id.onboarding_content);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this, R.layout.activity_onboarding_showing_buttons);
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new DecelerateInterpolator());
        transition.setDuration(this.animDuration / 2);
        TransitionManager.beginDelayedTransition(layout, transition);
        constraintSet.applyTo(layout);
        // The locale views are set up right after the transition starts, not when it ends.
        showLocationAndLanguageConfig();
    }


    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();

        this.activityOnboardingBinding.onboardingImageBackground.setScaleX(val);
        this.activityOnboardingBinding.onboardingImageBackground.setScaleY(val);

        // Alpha rises from 0 to 1 as the scale falls; for example, with startScale 1.2 and val 1.1
        // it is (1.2-1.1)/(1.2-1) = 0.5.
        this.activityOnboardingBinding.onboardingImageBackground.setAlpha((this.startScale - val) / (this.startScale - 1f));
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        // At the end, the animated image and the blocker are hidden so the pager beneath is seen,
        // and then the buttons animate in.
        this.activityOnboardingBinding.onboardingImageBackground.setVisibility(View.GONE);
        this.activityOnboardingBinding.onboardingPagerOpaqueBlocker.setVisibility(View.GONE);

        animateButtons();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }

    @Override
    public void onBackPressed() {
        // send close broadcast so the application can close
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("close_application"));
        super.onBackPressed();
    }

    /**
     * Only a true value acts; the initial false does nothing.
     */
    private void userIsLoggedIn(boolean userLoggedIn) {
        if (userLoggedIn) {
            viewModel.userIsLoggedIn(this);
        }
    }

    /**
     * The five locale and country views are shown only for Middle East markets and hidden
     * otherwise. For those markets, the locale name is shown, the country label is looked up as
     * "country-" plus the market code in the wording config when that config exists, and a flag is
     * set only when a drawable named "ic_country_" plus the lowercased code has a non-zero id (for
     * example, code "FR" gives "ic_country_fr").
     */
    private void showLocationAndLanguageConfig() {
        boolean isMiddle = MarketConfig.isMiddleEastMarket();

        ViewUtilsKt.visibleOrGone(this.activityOnboardingBinding.tvLocale, isMiddle);
        ViewUtilsKt.visibleOrGone(this.activityOnboardingBinding.tvCountry, isMiddle);
        ViewUtilsKt.visibleOrGone(this.activityOnboardingBinding.ivCountry, isMiddle);
        ViewUtilsKt.visibleOrGone(this.activityOnboardingBinding.ivArrow, isMiddle);
        ViewUtilsKt.visibleOrGone(this.activityOnboardingBinding.tvChangeLocationAndLocale, isMiddle);

        if (isMiddle) {
            this.activityOnboardingBinding.tvLocale.setText(LocaleUtils.getLocaleName());

            String countryCode = MarketConfig.getActiveMarket();
            if (aoc2SharedPreferences.getWordingConfig() != null) {
                this.activityOnboardingBinding.tvCountry.setText(aoc2SharedPreferences.getWordingConfig().getValue("country-" + countryCode));
            }
            if (SystemUtils.getDrawableIdByName("ic_country_"+countryCode.toLowerCase(Locale.ROOT)) != 0) {
                ImageViewUtils.setImageDrawableResource(this.activityOnboardingBinding.ivCountry, this,
                    SystemUtils.getDrawableIdByName("ic_country_"+countryCode.toLowerCase(Locale.ROOT)));
            }

            try {
                // Every view in the locale group gets this activity as its click listener; any
                // exception here is logged and the screen carries on.
                int[] referencedViewIds = this.activityOnboardingBinding.groupLocaleConfig.getReferencedIds();
                for (int viewId : referencedViewIds) {
                    findViewById(viewId).setOnClickListener(this);
                }
            } catch (Exception e) {
                Aoc2Log.e(tag, e.getMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any of the locale group views leads to the same locale configuration action.
        this.viewModel.onLocaleConfigClicked();
    }
}
