package fr.valnodor.aoc2.ui.custom.map;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.Marker;

import fr.valnodor.aoc2.R;

/**
 * An event handler that enables you to detect click events - and only click events - on a
 * {@link com.google.android.gms.maps.GoogleMap.InfoWindowAdapter InfoWindowAdapter}.<br>
 * <br>
 * When a touch-up is received at the end of a tap on the subView, the {@link #onClickConfirmed(View, Marker) onClickConfirmed()} callback
 * is fired.<br>
 * <br>
 * Note that this implementation is not guaranteed to respond to long clicks.<br>
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private final View goThereButton;
    private Context context;
    private final Handler handler = new Handler();

    @Nullable
    private Marker marker;
    private boolean pressed = false;

    /**
     * Constructs a new touch listener.<br>
     * The subView the touch listener will be tied to.
     *
     * @param view the subView.
     */
    public OnInfoWindowElemTouchListener(final Context context, final View view) {
        this.context = context;
        this.goThereButton = view;
    }

    public void setMarker(@Nullable Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Coordinates are relative to the touched view and are checked against goThereButton's
        // size, so this assumes events arrive in the button's own coordinate space. Edges count as
        // inside.
        if (0 <= motionEvent.getX() && motionEvent.getX() <= goThereButton.getWidth() && 0 <= motionEvent.getY() && motionEvent.getY() <= goThereButton.getHeight()) {
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                // The click is confirmed after a short delay
                case MotionEvent.ACTION_UP:
                    // On ACTION_UP the button stays pressed for 150 ms. The runnable then restores
                    // it and fires the callback, so a later CANCEL or out-of-bounds event within
                    // that window still aborts the click.
                    handler.postDelayed(confirmClickRunnable, 150);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
                default:
                    break;
            }
            // Inside-bounds events are always consumed, including moves and other actions.
            return true;
        } else {
            // If the touch goes outside the bounds of the subView, then abort the press
            endPress();
        }
        // Out-of-bounds events are not consumed.
        return false;
    }

    /**
     * Called upon a click on the subView.
     */
    protected abstract void onClickConfirmed(View v, Marker marker);

    /**
     * Shows the pressed state of the button and refreshes the info window.
     */
    private void startPress() {

        // Guarded by pressed, so repeated ACTION_DOWN events cause only one restyle and one info
        // window refresh.
        if (!pressed) {
            pressed = true;
            // Drops any click still pending from a previous tap, so a new press never confirms the
            // old one.
            handler.removeCallbacks(confirmClickRunnable);

            goThereButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.infowindow_button_background_pressed, context.getTheme()));
            if (goThereButton instanceof LinearLayout) {
                ImageView ivGoThere = goThereButton.findViewById(R.id.go_there_iv);
                if (ivGoThere != null) {
                    ivGoThere.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_pressed_inside_button, context.getTheme()));
                }
                TextView tvGoThere = goThereButton.findViewById(R.id.go_there_tv);
                if (tvGoThere != null) {
                    tvGoThere.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            if (marker != null) {
                // Re-showing the info window redraws it, so the new pressed styling becomes
                // visible.
                marker.showInfoWindow();
            }
        }
    }

    /**
     * Restores the enabled state of the button and refreshes the info window.
     *
     * @return true if the button was pressed
     */
    private boolean endPress() {
        // Returns false when not pressed. The confirm runnable depends on this, so a press
        // cancelled before the delay fires no click.
        if (pressed) {
            this.pressed = false;
            handler.removeCallbacks(confirmClickRunnable);
            goThereButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.infowindow_button_background_enabled, context.getTheme()));
            if (goThereButton instanceof LinearLayout) {
                ImageView ivGoThere = goThereButton.findViewById(R.id.go_there_iv);
                if (ivGoThere != null) {
                    ivGoThere.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_marker_inside_button, context.getTheme()));
                }
                TextView tvGoThere = goThereButton.findViewById(R.id.go_there_tv);
                if (tvGoThere != null) {
                    tvGoThere.setTextColor(context.getResources().getColor(R.color.colorWhite));
                }
            }
            if (marker != null) {
                marker.showInfoWindow();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs 150 ms after ACTION_UP. The click is confirmed only if the press was still active.
     */
    private final Runnable confirmClickRunnable = new Runnable() {
        public void run() {
            if (endPress()) {
                onClickConfirmed(goThereButton, marker);
            }
        }
    };
}
