/*
 * Gives typed access to one rating-filter row: a selection icon, a star rating bar and a
 * product-count text, with the root itself exposed as the row container. The inflate overloads
 * inflate the row layout and pass the root to bind, which also accepts a root inflated elsewhere.
 * bind casts the root, looks up the three children in order, and constructs the holder only when
 * all are present. A missing child makes it throw with that child's resource name.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import fr.valnodor.aoc2.R;

/**
 * filterNotesItemContainer and the private root refer to the same view, because bind casts the one
 * root for both fields.
 */
public final class FilterNotesCriteriaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout filterNotesItemContainer;

  @NonNull
  public final ImageView filterOptionSelected;

  @NonNull
  public final SimpleRatingBar srbRatingStarsView;

  @NonNull
  public final TextView tvNumberProducts;

  private FilterNotesCriteriaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout filterNotesItemContainer,
      @NonNull ImageView filterOptionSelected, @NonNull SimpleRatingBar srbRatingStarsView,
      @NonNull TextView tvNumberProducts) {
    this.rootView = rootView;
    this.filterNotesItemContainer = filterNotesItemContainer;
    this.filterOptionSelected = filterOptionSelected;
    this.srbRatingStarsView = srbRatingStarsView;
    this.tvNumberProducts = tvNumberProducts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterNotesCriteriaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that inflates with no parent, so the row is returned detached and
    // without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterNotesCriteriaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params but is not attached during inflation. The explicit addView
    // keeps the returned root as the row, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.filter_notes_criteria_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterNotesCriteriaItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup skip straight to the error path. id holds the view
    // that was being searched when the break happened.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException instead of the missing-view message.
      ConstraintLayout filterNotesItemContainer = (ConstraintLayout) rootView;

      id = R.id.filter_option_selected;
      ImageView filterOptionSelected = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionSelected == null) {
        break missingId;
      }

      id = es.valnodor.sephoraspain.R.id.srb_rating_stars_view;
      SimpleRatingBar srbRatingStarsView = ViewBindings.findChildViewById(rootView, id);
      if (srbRatingStarsView == null) {
        break missingId;
      }

      // The count text is checked last and is reached only when the selection icon and the rating
      // bar both exist.
      id = R.id.tv_number_products;
      TextView tvNumberProducts = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberProducts == null) {
        break missingId;
      }

      return new FilterNotesCriteriaItemBinding((ConstraintLayout) rootView,
          filterNotesItemContainer, filterOptionSelected, srbRatingStarsView, tvNumberProducts);
    }
    // For example, if only the selection icon is absent, the first lookup breaks and the message
    // ends with id/filter_option_selected in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
