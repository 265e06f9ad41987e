/*
 * Renders one service as a card with an image, a name and one action button, and forwards button
 * taps to a listener. setServiceDetail stores the detail and loads the large background image with
 * Glide when its URL is valid. It then picks the button label from whether the service has a
 * booking URL and whether the app preferences allow appointments. onClick hands the stored detail
 * back to the listener, so the detail must be set before a tap can report a service.
 */
package fr.valnodor.aoc2.ui.custom.services.thumbnailservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;

import org.koin.java.KoinJavaComponent;

public class ServiceThumbnailView extends ConstraintLayout implements View.OnClickListener {

    private View v;
    /**
     * Optional; while it is null, taps are ignored.
     */
    private ServiceThumbnailListener serviceThumbnailListener;
    private CServiceDetail serviceDetail;

    public ServiceThumbnailView(Context context) {
        super(context);
        init(context, null);
    }

    public ServiceThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ServiceThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setServiceThumbnailListener(ServiceThumbnailListener listener) {
        this.serviceThumbnailListener = listener;
    }

    public void setServiceDetail(CServiceDetail serviceDetail){

        this.serviceDetail = serviceDetail;

        ImageView serviceImage              = v.findViewById(R.id.tv_service_thumbnail_image);
        TextView serviceNameTV              = findViewById(R.id.tv_service_thumbnail_name);
        Button detailButton                 = findViewById(R.id.bt_service_thumbnail_appointment);

        String serviceThumbnailUrl = serviceDetail.getCBackgroundImageLarge();


        // An invalid or null URL skips loading, so the image view keeps whatever it showed before.
        if(URLUtil.isValidUrl(serviceThumbnailUrl)) {
            Glide.with(this)
                    .load(serviceThumbnailUrl)
                    .into(serviceImage);
        }

        String serviceUrl                   = serviceDetail.getBookingServicesUrl();
        // The preferences are resolved from the Koin container on each call rather than held in a
        // field.
        Aoc2SharedPreferences appPrefs                      = (Aoc2SharedPreferences) KoinJavaComponent.inject(Aoc2SharedPreferences.class).getValue();


        int textResourceId;
        // The booking label appears only when a booking URL exists and appointments are enabled; a
        // service with a URL but with appointments turned off still gets the see-more label.
        if(serviceUrl!=null && appPrefs.isAppointmentDisplayed()) {
            textResourceId = R.string.book_service_short;
        }else {
            textResourceId = R.string.service_see_more;
        }

        serviceNameTV.setText(serviceDetail.getName());
        detailButton.setText(textResourceId);

        detailButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (serviceThumbnailListener != null) {
            serviceThumbnailListener.onServiceDetailButtonClicked(serviceDetail);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        this.v = LayoutInflater.from(getContext())
                .inflate(R.layout.custom_service_thumbnail_view, this, true);

    }

    public interface ServiceThumbnailListener {
        void onServiceDetailButtonClicked(CServiceDetail serviceDetail);
    }



}
