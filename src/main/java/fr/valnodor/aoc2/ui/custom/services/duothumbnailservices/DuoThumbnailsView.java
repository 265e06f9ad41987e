/*
 * Shows up to two service thumbnails side by side inside an inflated layout. Each constructor
 * inflates the layout once and keeps its root. Callers then pass one or two service details and a
 * shared listener through setServicesDetail. The first thumbnail is always filled. The second is
 * filled only when a second detail is given; otherwise it is hidden but still takes up its space.
 */
package fr.valnodor.aoc2.ui.custom.services.duothumbnailservices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail;
import fr.valnodor.aoc2.ui.custom.services.thumbnailservice.ServiceThumbnailView;

public class DuoThumbnailsView extends ConstraintLayout {

       /**
        * Root returned by inflating into this view; both thumbnail lookups in setServicesDetail go
        * through it.
        */
       private View view;

   public DuoThumbnailsView(Context context) {
       super(context);
       init(context, null);
   }

   public DuoThumbnailsView(Context context, AttributeSet attrs) {
       super(context, attrs);
       init(context, attrs);
   }

   public DuoThumbnailsView(Context context, AttributeSet attrs, int defStyleAttr) {
       super(context, attrs, defStyleAttr);
       init(context, attrs);
   }


   public void setServicesDetail(CServiceDetail cServiceDetailone, CServiceDetail cServiceDetailOptional, ServiceThumbnailView.ServiceThumbnailListener serviceThumbnailListener){

           ServiceThumbnailView serviceThumbnailView = view.findViewById(R.id.btv_basket_thumbnail_1);
           ServiceThumbnailView serviceThumbnailView2 = view.findViewById(R.id.btv_basket_thumbnail_2);
            serviceThumbnailView.setServiceDetail(cServiceDetailone);
            serviceThumbnailView.setServiceThumbnailListener(serviceThumbnailListener);
            if(cServiceDetailOptional != null){
                serviceThumbnailView2.setServiceDetail(cServiceDetailOptional);
                serviceThumbnailView2.setServiceThumbnailListener(serviceThumbnailListener);
                serviceThumbnailView2.setVisibility(VISIBLE);
            }
            else{
                // INVISIBLE rather than GONE keeps the second slot's space in the layout while
                // showing nothing, and leaves its previous listener in place.
                serviceThumbnailView2.setVisibility(INVISIBLE);
            }

   }


   private void init(Context context, AttributeSet attrs) {

       this.view = LayoutInflater.from(getContext())
               .inflate(R.layout.custom_duo_service_thumbnails_view, this, true);


   }
}
