/*
 * Holds typed references to the action button and the five text views of the capsule_item layout,
 * whose root is a LinearLayout. Callers either inflate a fresh layout or hand an existing view to
 * bind; both paths meet in bind, which resolves the six children one after another. A holder
 * exists only if every child was found, so its public fields are never null. Any missing child
 * stops the lookup and raises a NullPointerException with that child's resource name.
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

public final class CapsuleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCapsuleAction;

  @NonNull
  public final TextView tvCapsuleConditions;

  @NonNull
  public final TextView tvCapsuleDate;

  @NonNull
  public final TextView tvCapsuleDescription;

  @NonNull
  public final TextView tvCapsulePoints;

  @NonNull
  public final TextView tvCapsuleTitle;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is already known to
   * be non-null.
   */
  private CapsuleItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCapsuleAction,
      @NonNull TextView tvCapsuleConditions,
      @NonNull TextView tvCapsuleDate,
      @NonNull TextView tvCapsuleDescription,
      @NonNull TextView tvCapsulePoints,
      @NonNull TextView tvCapsuleTitle) {
    this.rootView = rootView;
    this.btnCapsuleAction = btnCapsuleAction;
    this.tvCapsuleConditions = tvCapsuleConditions;
    this.tvCapsuleDate = tvCapsuleDate;
    this.tvCapsuleDescription = tvCapsuleDescription;
    this.tvCapsulePoints = tvCapsulePoints;
    this.tvCapsuleTitle = tvCapsuleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CapsuleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CapsuleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that root is the capsule layout itself; passing parent
    // still lets its layout params be computed, and addView attaches it only when asked.
    View root = inflater.inflate(R.layout.capsule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CapsuleItemBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups run in the order written and the first null breaks out of this block; for
    // example, with the button and conditions view present but tv_capsule_date missing, id still
    // holds R.id.tv_capsule_date when the exception below is built.
    missingId: {
      id = R.id.btn_capsule_action;
      MaterialButton btnCapsuleAction = ViewBindings.findChildViewById(rootView, id);
      if (btnCapsuleAction == null) {
        break missingId;
      }

      id = R.id.tv_capsule_conditions;
      TextView tvCapsuleConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvCapsuleConditions == null) {
        break missingId;
      }

      id = R.id.tv_capsule_date;
      TextView tvCapsuleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCapsuleDate == null) {
        break missingId;
      }

      id = R.id.tv_capsule_description;
      TextView tvCapsuleDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvCapsuleDescription == null) {
        break missingId;
      }

      id = R.id.tv_capsule_points;
      TextView tvCapsulePoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCapsulePoints == null) {
        break missingId;
      }

      id = R.id.tv_capsule_title;
      TextView tvCapsuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCapsuleTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a bind call on a view of another type throws
      // ClassCastException even when all six children exist.
      return new CapsuleItemBinding((LinearLayout) rootView,
          btnCapsuleAction,
          tvCapsuleConditions,
          tvCapsuleDate,
          tvCapsuleDescription,
          tvCapsulePoints,
          tvCapsuleTitle);
    }
    // Reached only through a break, so id is always the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
