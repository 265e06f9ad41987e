/*
 * Gives typed access to a button layout that holds a material button, a frame container and a
 * progress bar inside a ConstraintLayout root. The inflate overloads inflate this layout and
 * delegate to bind, which can also wrap a root inflated elsewhere. bind finds the three children
 * in order and constructs the holder only if none is missing, otherwise throwing with the missing
 * view's resource name.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import fr.valnodor.aoc2.R;

/**
 * The fields and lookup order match the white-button holder. The only difference is the layout
 * resource that inflate loads.
 */
public final class CustomTextSpinnerBlackButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnMainButton;

  @NonNull
  public final FrameLayout flBtnContainer;

  @NonNull
  public final ProgressBar prSpinner;

  private CustomTextSpinnerBlackButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnMainButton, @NonNull FrameLayout flBtnContainer,
      @NonNull ProgressBar prSpinner) {
    this.rootView = rootView;
    this.btnMainButton = btnMainButton;
    this.flBtnContainer = flBtnContainer;
    this.prSpinner = prSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTextSpinnerBlackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTextSpinnerBlackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against the parent but not attached, so the result is the layout
    // itself. A true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.custom_text_spinner_black_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTextSpinnerBlackButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as button, then container, then spinner. The first null breaks out, with id
    // still holding that view's id.
    missingId: {
      id = es.valnodor.sephoraspain.R.id.btn_main_button;
      MaterialButton btnMainButton = ViewBindings.findChildViewById(rootView, id);
      if (btnMainButton == null) {
        break missingId;
      }

      id = R.id.fl_btn_container;
      FrameLayout flBtnContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBtnContainer == null) {
        break missingId;
      }

      // The spinner is reached only when the button and the container both exist.
      id = R.id.pr_spinner;
      ProgressBar prSpinner = ViewBindings.findChildViewById(rootView, id);
      if (prSpinner == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found, so a root of
      // another type fails here with ClassCastException.
      return new CustomTextSpinnerBlackButtonBinding((ConstraintLayout) rootView, btnMainButton,
          flBtnContainer, prSpinner);
    }
    // Converts the failing id into its package:type/entry name, for example one ending in
    // id/pr_spinner when only the spinner is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
