/*
 * Gives typed access to a small layout that pairs a star rating bar with a title text, rooted in a
 * LinearLayout. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * the rating bar and then the title, and builds the holder only when both exist.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import fr.valnodor.aoc2.R;

/**
 * getRoot returns a LinearLayout, so callers get the concrete root type without a cast.
 */
public final class CustomTextRatingViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleRatingBar srbRatingStarsView;

  @NonNull
  public final TextView tvTitle;

  private CustomTextRatingViewBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleRatingBar srbRatingStarsView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.srbRatingStarsView = srbRatingStarsView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextRatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextRatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only shapes layout params. Attachment happens through addView, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_text_rating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextRatingViewBinding bind(@NonNull View rootView) {
    int id;
    // The rating bar is searched first. If both children are missing, only the rating bar is named
    // in the exception.
    missingId: {
      id = es.valnodor.sephoraspain.R.id.srb_rating_stars_view;
      SimpleRatingBar srbRatingStarsView = ViewBindings.findChildViewById(rootView, id);
      if (srbRatingStarsView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both children are found. A root of another type
      // fails here with ClassCastException.
      return new CustomTextRatingViewBinding((LinearLayout) rootView, srbRatingStarsView, tvTitle);
    }
    // For example, a layout lacking tv_title leaves id on that view, and the message ends with its
    // id/tv_title resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
