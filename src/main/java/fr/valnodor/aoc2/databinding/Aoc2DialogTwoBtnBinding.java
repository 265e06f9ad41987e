/*
 * Holds typed references to the views of a two-button dialog layout whose root is a
 * ConstraintLayout. inflate creates the view tree, optionally adds it to a parent, and hands it to
 * bind. bind looks up each child by id in a fixed order and builds the holder only when all seven
 * are found. On the first missing child it throws a NullPointerException naming that id's
 * resource.
 */
package fr.valnodor.aoc2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.valnodor.aoc2.R;

/**
 * Instances come only from bind, because the constructor is private; all fields are final.
 */
public final class Aoc2DialogTwoBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDialog;

  @NonNull
  public final LinearLayout llCancel;

  @NonNull
  public final LinearLayout llDoAction;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvDoAction;

  private Aoc2DialogTwoBtnBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnDialog,
      @NonNull LinearLayout llCancel, @NonNull LinearLayout llDoAction, @NonNull TextView tvCancel,
      @NonNull TextView tvDialogMessage, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvDoAction) {
    this.rootView = rootView;
    this.btnDialog = btnDialog;
    this.llCancel = llCancel;
    this.llDoAction = llDoAction;
    this.tvCancel = tvCancel;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
    this.tvDoAction = tvDoAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Aoc2DialogTwoBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Aoc2DialogTwoBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added by hand afterwards, so the returned root is the
    // layout's own root, not the parent. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.aoc2_dialog_two_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Aoc2DialogTwoBtnBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in this order, so when several views are absent the error names the first one
    // checked: btn_dialog before ll_cancel, and so on.
    missingId: {
      id = R.id.btn_dialog;
      ImageView btnDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDialog == null) {
        break missingId;
      }

      // This id is from the es.valnodor.sephoraspain R class while the others use
      // fr.valnodor.aoc2.R.
      id = es.valnodor.sephoraspain.R.id.ll_cancel;
      LinearLayout llCancel = ViewBindings.findChildViewById(rootView, id);
      if (llCancel == null) {
        break missingId;
      }

      id = R.id.ll_do_action;
      LinearLayout llDoAction = ViewBindings.findChildViewById(rootView, id);
      if (llDoAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_dialog_message;
      TextView tvDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMessage == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_do_action;
      TextView tvDoAction = ViewBindings.findChildViewById(rootView, id);
      if (tvDoAction == null) {
        break missingId;
      }

      // Reached only when every lookup succeeds. The cast requires the layout root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new Aoc2DialogTwoBtnBinding((ConstraintLayout) rootView, btnDialog, llCancel,
          llDoAction, tvCancel, tvDialogMessage, tvDialogTitle, tvDoAction);
    }
    // getResourceName turns the int id into its full name in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
