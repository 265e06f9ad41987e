/*
 * Binds add_promocode_layout with plain view lookups and no bindable variables or dirty tracking.
 * inflate builds the view tree and hands its root to bind. bind finds the add button, edit text
 * and input layout by id and wraps them with the ConstraintLayout root. If any lookup fails, bind
 * throws a NullPointerException naming the missing id instead of returning a partial binding.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import fr.valnodor.aoc2.R;

public final class AddPromocodeLayoutBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton promoCodeAddButton;

  @NonNull
  public final TextInputEditText promoCodeEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private AddPromocodeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton promoCodeAddButton,
      @NonNull TextInputEditText promoCodeEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.promoCodeAddButton = promoCodeAddButton;
    this.promoCodeEditText = promoCodeEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPromocodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPromocodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than the parent. bind can then cast that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.add_promocode_layout, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPromocodeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each step records its id before searching, so a break leaves id pointing at
    // the view that was not found.
    missingId: {
      id = R.id.promo_code_add_button;
      MaterialButton promoCodeAddButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeAddButton == null) {
        break missingId;
      }

      id = R.id.promo_code_edit_text;
      TextInputEditText promoCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeEditText == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new AddPromocodeLayoutBinding((ConstraintLayout) rootView,
          promoCodeAddButton,
          promoCodeEditText,
          textInputLayout);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
