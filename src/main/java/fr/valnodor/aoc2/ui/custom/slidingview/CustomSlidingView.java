package fr.valnodor.aoc2.ui.custom.slidingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A panel that slides up from its bottom edge to show and back down to hide. It starts expanded
 * or collapsed according to its visibility in the layout.
 */
public class CustomSlidingView extends ConstraintLayout {

    private static final long DURATION = 250;
    private boolean expanded;

    public CustomSlidingView(Context context) {
        super(context);
        expanded = getVisibility() == View.VISIBLE;
    }

    public CustomSlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = getVisibility() == View.VISIBLE;
    }

    public CustomSlidingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expanded = getVisibility() == View.VISIBLE;
    }

    public void expand() {
        if (expanded && getVisibility() == View.VISIBLE && getTranslationY() == 0f) return;
        expanded = true;
        animate().cancel();
        setVisibility(View.VISIBLE);
        // Before its first layout the panel has no height yet, so the slide waits for it.
        post(() -> {
            if (!expanded) return;
            if (getTranslationY() == 0f) setTranslationY(getHeight());
            animate().translationY(0f).setDuration(DURATION).withEndAction(null).start();
        });
    }

    public void collapse() {
        expanded = false;
        animate().cancel();
        animate().translationY(getHeight()).setDuration(DURATION).withEndAction(() -> {
            if (!expanded) {
                setVisibility(View.GONE);
                setTranslationY(0f);
            }
        }).start();
    }

    /** Shows an expanded panel again in place after its content (and so its height) changed. */
    public void reExpand() {
        if (expanded) {
            animate().cancel();
            setTranslationY(0f);
            setVisibility(View.VISIBLE);
        }
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }
}
