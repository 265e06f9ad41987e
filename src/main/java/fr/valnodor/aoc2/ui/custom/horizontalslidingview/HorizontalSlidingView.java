/*
 * Claims a drag once it passes the touch slop, and on the intercept path only when it is mostly
 * horizontal. It then moves the main container's translationX between zero and minus the open
 * distance, and on release animates the container to one end or the other. Sliding works only
 * after setViews has supplied a container, openPositionBias is above zero and the swipe is not
 * locked; otherwise touches pass to the children untouched. The listener hears when a slide starts
 * and when it ends, and the parent is told not to intercept while a slide is in progress.
 */
package fr.valnodor.aoc2.ui.custom.horizontalslidingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A row whose main container slides to the left to uncover the buttons laid beneath it. The
 * container opens by openPositionBias of the width; released past thresholdBias of the width it
 * snaps open, otherwise it closes.
 */
public class HorizontalSlidingView extends FrameLayout {

    public interface SlidingViewListener {
        void onSwiping(HorizontalSlidingView view, boolean swiping);
    }

    private ViewGroup mainView;
    /**
     * Both biases are fractions of this view's width; while openPositionBias is 0 the row never
     * slides.
     */
    private float openPositionBias = 0f;
    private float thresholdBias = 0f;
    private boolean lockSwipe = false;
    private SlidingViewListener slidingViewListener;

    /**
     * The distance in pixels a finger must move before the gesture counts as a drag, scaled to the
     * display.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The translation at touch-down, so a drag on a row that is already open continues from where
     * it rests instead of jumping back.
     */
    private float startTranslation;
    private boolean swiping = false;

    public HorizontalSlidingView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public HorizontalSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViews(ViewGroup mainView) {
        this.mainView = mainView;
    }

    public float getOpenPositionBias() {
        return openPositionBias;
    }

    public void setOpenPositionBias(float openPositionBias) {
        this.openPositionBias = openPositionBias;
    }

    public float getThresholdBias() {
        return thresholdBias;
    }

    public void setThresholdBias(float thresholdBias) {
        this.thresholdBias = thresholdBias;
    }

    /**
     * A locked row does not slide, and closes if it was open.
     */
    public void setLockSwipe(boolean lockSwipe) {
        this.lockSwipe = lockSwipe;
        // close animates back to zero over 200 ms rather than jumping.
        if (lockSwipe) close();
    }

    public void setSlidingViewListener(SlidingViewListener slidingViewListener) {
        this.slidingViewListener = slidingViewListener;
    }

    public void close() {
        slideTo(0f);
    }

    /** Puts the row back closed at once: a recycled row shows its new item unslid. */
    public void resetViewsPosition() {
        if (mainView != null) {
            // Cancels a running slide first; otherwise the animation would keep moving the
            // container after the reset.
            mainView.animate().cancel();
            mainView.setTranslationX(0f);
        }
    }

    private boolean canSlide() {
        return !lockSwipe && mainView != null && openPositionBias > 0f;
    }

    private void slideTo(float translation) {
        if (mainView != null) {
            // translationX is absolute, so a target of 0 puts the container back where layout
            // placed it.
            mainView.animate().translationX(translation).setDuration(200).start();
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        // Needs mainView to be non-null; both callers reach this only after canSlide has passed.
        startTranslation = mainView.getTranslationX();
        swiping = false;
    }

    private void setSwiping(boolean swiping) {
        this.swiping = swiping;
        // Once a drag is claimed, a parent such as a vertical scroller can no longer take the rest
        // of the gesture.
        if (swiping && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (slidingViewListener != null) slidingViewListener.onSwiping(this, swiping);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide()) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Only a mostly horizontal drag is claimed. With a 16 px slop, a move of 20 px
                // across and 10 down starts a slide; 20 across and 30 down does not.
                if (!swiping && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    setSwiping(true);
                }
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the children, which receive a cancel, and the
        // following events go to onTouchEvent.
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This path runs when no child consumed the down event; returning true for DOWN keeps the
        // rest of the gesture coming here.
        if (!canSlide()) return super.onTouchEvent(ev);
        float openDistance = getWidth() * openPositionBias;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the slop is checked here, not the direction, unlike on the intercept path.
                if (!swiping && Math.abs(ev.getX() - downX) > touchSlop) setSwiping(true);
                if (swiping) {
                    float t = startTranslation + ev.getX() - downX;
                    // The translation is clamped to between -openDistance and 0. With width 1000
                    // and openPositionBias 0.3, openDistance is 300, so a 400 px drag to the left
                    // stops at -300 and a drag to the right never goes past 0.
                    mainView.setTranslationX(Math.max(-openDistance, Math.min(0f, t)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // With width 1000, thresholdBias 0.15 and openDistance 300, a release at -200
                    // snaps open to -300, while a release at -100 closes.
                    boolean open = -mainView.getTranslationX() > getWidth() * thresholdBias;
                    slideTo(open ? -openDistance : 0f);
                    setSwiping(false);
                }
                return true;
            default:
                return true;
        }
    }
}
