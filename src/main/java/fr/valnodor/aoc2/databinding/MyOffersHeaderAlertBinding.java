/*
 * Gives typed access to the my_offers_header_alert layout: a LinearLayout root holding two image
 * views and a text view. The inflate overloads build the tree and pass it to bind. bind looks the
 * children up by id in a fixed order and throws naming the first one absent. llAlert is the root
 * itself, not a separate child.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import fr.valnodor.aoc2.R;

public final class MyOffersHeaderAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseAlert;

  @NonNull
  public final ImageView ivIconAlert;

  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final TextView tvAlert;

  private MyOffersHeaderAlertBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseAlert,
      @NonNull ImageView ivIconAlert,
      @NonNull LinearLayout llAlert,
      @NonNull TextView tvAlert) {
    this.rootView = rootView;
    this.ivCloseAlert = ivCloseAlert;
    this.ivIconAlert = ivIconAlert;
    this.llAlert = llAlert;
    this.tvAlert = tvAlert;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOffersHeaderAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOffersHeaderAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.my_offers_header_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOffersHeaderAlertBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the shared error path, with id still
    // holding the id that failed.
    missingId: {
      id = R.id.iv_close_alert;
      ImageView ivCloseAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseAlert == null) {
        break missingId;
      }

      id = R.id.iv_icon_alert;
      ImageView ivIconAlert = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAlert == null) {
        break missingId;
      }

      // llAlert is the root view, so this step cannot fail on a missing id, though the cast throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llAlert = (LinearLayout) rootView;

      id = R.id.tv_alert;
      TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvAlert == null) {
        break missingId;
      }

      // rootView and llAlert are the same object; both are kept so the root is reachable by name
      // and by getRoot.
      return new MyOffersHeaderAlertBinding((LinearLayout) rootView,
          ivCloseAlert,
          ivIconAlert,
          llAlert,
          tvAlert);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
