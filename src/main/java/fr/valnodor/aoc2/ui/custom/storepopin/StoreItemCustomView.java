/*
 * Renders one store's summary card. init inflates the bound layout, keeps references to its child
 * views and sets the arrow and day-indicator direction from LocaleUtils; setStore then fills those
 * views from a LocalStore. setStore resolves the current locale and writes the name, distance and
 * address. It then passes the store's overview data to helpers that set the open/closed text and
 * coloured dot and show or hide the exceptional opening and closing rows. Those two helpers report
 * whether they showed anything, which decides the shared section title. Services are joined into
 * one comma list, and an HTML attention message appears only for the "IT" market.
 */
package fr.valnodor.aoc2.ui.custom.storepopin;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.stores.local.LocalStore;
import fr.valnodor.aoc2.databinding.CustomStoreItemViewBinding;
import fr.valnodor.aoc2.servicecalls.MarketConfig;
import fr.valnodor.aoc2.utils.LocaleUtils;
import fr.valnodor.aoc2.utils.StoreUtils;
import fr.valnodor.aoc2.utils.StringUtils;

import java.util.List;
import java.util.Locale;

public class StoreItemCustomView extends ConstraintLayout {

    private TextView tvStoreTitle;
    private TextView tvDistance;
    private TextView tvAddress;
    private TextView tvOpenUntil;
    private TextView tvExceptionalOpening;
    private TextView tvExceptionalClosures;
    private TextView tvAvailableServices;
    private TextView tvAvailableServicesTitle;
    private TextView tvOpeningAndClosuresTitle;
    private TextView tvAttentionMessage;
    private ImageView openCloseIconIndicator;
    ImageView ivArrowGoToStore;
    LinearLayout llIndicatorDay;
    /**
     * Refreshed on every setStore call, even one with a null store, and used to lowercase the
     * store name.
     */
    Locale locale;

    /**
     * Each constructor calls init right after super, so the view fields are bound before any
     * setStore call.
     */
    public StoreItemCustomView(Context context) {
        super(context);
        init(context, null);
    }

    public StoreItemCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StoreItemCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * A null store changes nothing but locale. A null distance or address leaves that TextView's
     * current text as it was.
     */
    public void setStore(LocalStore storeToDisplay) {
        // From API 24 (N) the configuration holds a locale list, and its first entry is the
        // primary locale. Older levels expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getContext().getResources().getConfiguration().locale;
        }
        if (storeToDisplay != null) {
            // The name must be non-null here. Lowercasing first with the device locale means the
            // capitaliser only raises first letters, e.g. "VALNODOR OPERA" becomes "Valnodor Opera".
            tvStoreTitle.setText(StringUtils.capitalizeAllFirstLetter(storeToDisplay.getName().toLowerCase(locale)));
            if (storeToDisplay.getDistance() != null) {
                tvDistance.setText(storeToDisplay.getDistance());
            }
            if (storeToDisplay.getAddress() != null) {
                tvAddress.setText(storeToDisplay.getAddress());
            }
            StoreUtils.OverviewData overviewStoreData = storeToDisplay.getOverviewStoreData();

            displayIfOpenOrClosed(overviewStoreData);
            // Both helpers run before the test, so each row always gets its visibility set.
            // Calling them inside the || would skip the closing row whenever an opening row was
            // shown.
            boolean isStoreOpened = displayExceptionalOpeningDays(overviewStoreData);
            boolean isStoreClosed = displayExceptionalClosingDays(overviewStoreData);
            if (isStoreOpened || isStoreClosed) {
                tvOpeningAndClosuresTitle.setVisibility(VISIBLE);
            } else {
                tvOpeningAndClosuresTitle.setVisibility(GONE);
            }
            displayAvailableServices(storeToDisplay);
            // The message is parsed as HTML and shown only when the market code equals "IT". Any
            // other market, or a null message, hides the row.
            if (storeToDisplay.getAttentionMessage() != null
                    && MarketConfig.getMarket().equals("IT")) {
                tvAttentionMessage.setText(Html.fromHtml(storeToDisplay.getAttentionMessage()));
                tvAttentionMessage.setVisibility(View.VISIBLE);
            } else {
                tvAttentionMessage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The label comes from rendering the overview's open/close description with the view's
     * context. The dot is green when isOpen is true and red otherwise.
     */
    private void displayIfOpenOrClosed(StoreUtils.OverviewData overviewStoreData) {
        tvOpenUntil.setText(overviewStoreData.getOpenCloseDesc().toString(getContext()));
        if (overviewStoreData.isOpen()) {
            openCloseIconIndicator.setImageResource(R.drawable.ic_green_circle);
        } else {
            openCloseIconIndicator.setImageResource(R.drawable.ic_red_circle);
        }
    }

    /**
     * The ternary yields null when exceptionalClosed is missing, so a missing object and a null
     * message both hide the row and return false. The shown text comes from StoreUtils, not from
     * that message.
     */
    private boolean displayExceptionalClosingDays(StoreUtils.OverviewData overviewStoreData) {
        if ((overviewStoreData.exceptionalClosed != null
                ? overviewStoreData.exceptionalClosed.getMessage()
                : null)
                != null) {
            tvExceptionalClosures.setText(
                    StoreUtils.getExceptionalClosingDaysToDisplay(getContext(), overviewStoreData));
            tvExceptionalClosures.setVisibility(VISIBLE);
            return true;
        } else {
            tvExceptionalClosures.setVisibility(GONE);
            return false;
        }
    }

    /**
     * Mirrors the closing-days helper for exceptionalOpen. Its boolean result feeds the shared
     * title's visibility in setStore.
     */
    private boolean displayExceptionalOpeningDays(StoreUtils.OverviewData overviewStoreData) {
        if ((overviewStoreData.exceptionalOpen != null
                ? overviewStoreData.exceptionalOpen.getMessage()
                : null)
                != null) {
            tvExceptionalOpening.setText(
                    StoreUtils.getExceptionalOpeningDaysToDisplay(getContext(), overviewStoreData));
            tvExceptionalOpening.setVisibility(VISIBLE);
            return true;
        } else {
            tvExceptionalOpening.setVisibility(GONE);
            return false;
        }
    }

    /**
     * Bookable services come before other services in one comma-separated string, and a null list
     * is skipped. For example, ["Repair"] and ["Parking", "Wi-Fi"] give "Repair, Parking, Wi-Fi".
     */
    private void displayAvailableServices(LocalStore storeToDisplay) {
        StringBuilder stringBuilder = new StringBuilder();
        List<String> bovServices = storeToDisplay.getBookableServices();
        if (bovServices != null) {
            buildStoreServicesString(bovServices, stringBuilder);
        }

        List<String> nonBovServices = storeToDisplay.getOtherServices();
        if (nonBovServices != null) {
            buildStoreServicesString(nonBovServices, stringBuilder);
        }

        // The title and the list share one visibility, so the services section appears only with
        // text in it.
        if (stringBuilder.toString().trim().length() != 0) {
            tvAvailableServices.setText(stringBuilder.toString().trim());
            tvAvailableServicesTitle.setVisibility(VISIBLE);
            tvAvailableServices.setVisibility(VISIBLE);
        } else {
            tvAvailableServices.setVisibility(GONE);
            tvAvailableServicesTitle.setVisibility(GONE);
        }
    }

    /**
     * Joins listServices into the shared builder with ", " between items. It adds a leading ", "
     * first when the builder already holds text, so a second list continues the first.
     */
    private void buildStoreServicesString(List<String> listServices, StringBuilder stringBuilder) {
        if (stringBuilder.length() != 0) {
            stringBuilder.append(", ");
        }

        boolean first = true;
        for (String serv : listServices) {
            if (!first) stringBuilder.append(", ");
            stringBuilder.append(serv);
            first = false;
        }
    }

    /**
     * Inflating with attachToParent true makes the layout's root a child of this ConstraintLayout.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        //use databinding
        CustomStoreItemViewBinding binding =
                CustomStoreItemViewBinding.inflate(
                        LayoutInflater.from(context), /* parent = */ this, true);

        tvStoreTitle = binding.tvStoreTitle;
        tvDistance = binding.tvDistance;
        tvAddress = binding.tvAddress;
        tvOpenUntil = binding.tvOpenUntil;
        tvExceptionalOpening = binding.tvExceptionalOpening;
        tvExceptionalClosures = binding.tvExceptionalClosures;
        tvAvailableServices = binding.tvAvailableServices;
        tvAvailableServicesTitle = binding.availableServicesTitleTv;
        tvOpeningAndClosuresTitle = binding.exceptionalOpeningsAndClosuresTitleTv;
        tvAttentionMessage = binding.tvAttentionMessage;
        openCloseIconIndicator = binding.openCloseIconIndicator;
        ivArrowGoToStore = binding.ivArrowGoToStore;
        llIndicatorDay = binding.llIndicatorDayLayout;
        // The arrow and day-indicator direction is set once here from LocaleUtils. Later setStore
        // calls do not change it.
        if (LocaleUtils.isRtL()) {
            ivArrowGoToStore.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            llIndicatorDay.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            ivArrowGoToStore.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            llIndicatorDay.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
    }
}
