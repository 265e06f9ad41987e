/*
 * Holds typed references to the button, image and description text of the beauty_banner_item
 * layout, whose root is a LinearLayout. Both inflate overloads end in bind, which looks up each
 * required child by id in a fixed order. It builds the holder only when all three are found, and
 * the first missing one ends the lookup with a NullPointerException naming it. The fields are
 * final and set once, so a holder always points at the same view tree.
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
import com.google.android.material.button.MaterialButton;
import fr.valnodor.aoc2.R;

public final class BeautyBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnBeautyBanner;

  @NonNull
  public final ImageView ivBeautyBanner;

  @NonNull
  public final TextView tvBeautyBannerDescription;

  private BeautyBannerItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnBeautyBanner,
      @NonNull ImageView ivBeautyBanner,
      @NonNull TextView tvBeautyBannerDescription) {
    this.rootView = rootView;
    this.btnBeautyBanner = btnBeautyBanner;
    this.ivBeautyBanner = ivBeautyBanner;
    this.tvBeautyBannerDescription = tvBeautyBannerDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BeautyBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BeautyBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the returned view is the
    // banner root rather than the parent; the parent only supplies layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.beauty_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BeautyBannerItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the missing view; for example, if
    // iv_beauty_banner is absent, id is left at R.id.iv_beauty_banner and the message names that
    // id.
    missingId: {
      id = R.id.btn_beauty_banner;
      MaterialButton btnBeautyBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnBeautyBanner == null) {
        break missingId;
      }

      id = R.id.iv_beauty_banner;
      ImageView ivBeautyBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBeautyBanner == null) {
        break missingId;
      }

      id = R.id.tv_beauty_banner_description;
      TextView tvBeautyBannerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBeautyBannerDescription == null) {
        break missingId;
      }

      return new BeautyBannerItemBinding((LinearLayout) rootView,
          btnBeautyBanner,
          ivBeautyBanner,
          tvBeautyBannerDescription);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
