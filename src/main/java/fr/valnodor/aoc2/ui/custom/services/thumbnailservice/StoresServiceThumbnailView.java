/*
 * Shows a service folder as a card with a title, a short description and a discover button, and
 * reports button taps to a listener. init inflates the layout, caches the three child views and
 * registers this view as the button's click handler, so the button responds from construction on.
 * setServiceDetailFolder fills the texts and keeps the folder, which onClick hands back to the
 * listener.
 */
package fr.valnodor.aoc2.ui.custom.services.thumbnailservice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail;
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder;

public class StoresServiceThumbnailView extends ConstraintLayout implements View.OnClickListener {
    private View v;
    private TextView serviceTitleTv;
    private TextView serviceDescriptionTv;
    private Button btnDiscoverService;
    private StoresServiceThumbnailListener storesServiceThumbnailListener;
    /**
     * Folder last passed to setServiceDetailFolder; it is null until then and is passed as-is to
     * the listener on a tap.
     */
    private ServiceFolder serviceDetail;

    public StoresServiceThumbnailView(Context context) {
        super(context);
        init(context, null);
    }

    public StoresServiceThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StoresServiceThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setServiceThumbnailListener(StoresServiceThumbnailListener listener) {
        this.storesServiceThumbnailListener = listener;
    }

    public void setServiceDetailFolder(ServiceFolder serviceFolder){
        this.serviceDetail = serviceFolder;
        serviceTitleTv.setText(serviceDetail.getServiceName());
        CServiceDetail currentServiceDetail = serviceDetail.getCServiceDetail();
        // Without a nested service detail, the description text is left untouched, so it keeps
        // whatever a previous folder set.
        if(currentServiceDetail != null) {
            String shortDescrtipion  = serviceDetail.getCServiceDetail().getDescription();

            serviceDescriptionTv.setText(shortDescrtipion);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are dropped.
        if (storesServiceThumbnailListener != null) {
            storesServiceThumbnailListener.onButtonClicked(serviceDetail);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        v = LayoutInflater.from(getContext())
                .inflate(R.layout.custom_stores_service_thumbnail_view, this, true);
        serviceTitleTv = v.findViewById(R.id.tv_service_thumbnail_title);
        serviceDescriptionTv = v.findViewById(R.id.tv_service_short_description);
        btnDiscoverService = v.findViewById(R.id.bt_store_service_custom_view);
        // Registered once here, so the listener can be swapped later without rebinding the button.
        btnDiscoverService.setOnClickListener(this);
    }

    public interface StoresServiceThumbnailListener {
        void onButtonClicked(ServiceFolder service);
    }
}
