/*
 * Gives typed access to the my_offers_connection_loyalty layout: its root LinearLayout, a
 * MaterialButton and a TextView. The inflate overloads build the tree and hand it to bind. bind
 * resolves the two children by id and throws with the name of the first one it cannot find.
 * llConnectionLoyalty is not looked up; it is the root view itself.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;
import fr.valnodor.aoc2.R;

public final class MyOffersConnectionLoyaltyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnConnectionLoyalty;

  @NonNull
  public final LinearLayout llConnectionLoyalty;

  @NonNull
  public final TextView tvConnectionLoyalty;

  private MyOffersConnectionLoyaltyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnConnectionLoyalty,
      @NonNull LinearLayout llConnectionLoyalty,
      @NonNull TextView tvConnectionLoyalty) {
    this.rootView = rootView;
    this.btnConnectionLoyalty = btnConnectionLoyalty;
    this.llConnectionLoyalty = llConnectionLoyalty;
    this.tvConnectionLoyalty = tvConnectionLoyalty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOffersConnectionLoyaltyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOffersConnectionLoyaltyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here, not by the inflater, so attachToParent true with a null parent
    // throws from addView.
    View root = inflater.inflate(R.layout.my_offers_connection_loyalty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOffersConnectionLoyaltyBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break leaves the missing view's id for the error
    // message.
    missingId: {
      id = R.id.btn_connection_loyalty;
      MaterialButton btnConnectionLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectionLoyalty == null) {
        break missingId;
      }

      // The root doubles as llConnectionLoyalty. No lookup is needed, so this step cannot break
      // out, but the cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llConnectionLoyalty = (LinearLayout) rootView;

      id = R.id.tv_connection_loyalty;
      TextView tvConnectionLoyalty = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionLoyalty == null) {
        break missingId;
      }

      return new MyOffersConnectionLoyaltyBinding((LinearLayout) rootView,
          btnConnectionLoyalty,
          llConnectionLoyalty,
          tvConnectionLoyalty);
    }
    // Converts the id to its resource name so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
