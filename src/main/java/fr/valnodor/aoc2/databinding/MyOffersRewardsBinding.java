/*
 * Gives typed access to the my_offers_rewards layout: a ConstraintLayout root with a
 * CustomSpinnerTextButton, a MaterialButton and a RecyclerView. The inflate overloads build the
 * tree and pass it to bind. bind finds the three children by id, treats the root itself as
 * clRewards, and throws naming the first child it cannot find. Instances exist only through bind,
 * so all fields are non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.button.MaterialButton;
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton;
import fr.valnodor.aoc2.R;

public final class MyOffersRewardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomSpinnerTextButton btnRewardConfirmation;

  @NonNull
  public final MaterialButton btnRewardRemove;

  @NonNull
  public final ConstraintLayout clRewards;

  @NonNull
  public final RecyclerView rvRewardsList;

  private MyOffersRewardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomSpinnerTextButton btnRewardConfirmation,
      @NonNull MaterialButton btnRewardRemove,
      @NonNull ConstraintLayout clRewards,
      @NonNull RecyclerView rvRewardsList) {
    this.rootView = rootView;
    this.btnRewardConfirmation = btnRewardConfirmation;
    this.btnRewardRemove = btnRewardRemove;
    this.clRewards = clRewards;
    this.rvRewardsList = rvRewardsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyOffersRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment and no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyOffersRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching happens below and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.my_offers_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyOffersRewardsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break leaves the id of the missing view for the
    // message below.
    missingId: {
      id = R.id.btn_reward_confirmation;
      // The lookup is generic, so a view with this id but of another type fails with
      // ClassCastException at this assignment, not through the missing-id path.
      CustomSpinnerTextButton btnRewardConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardConfirmation == null) {
        break missingId;
      }

      id = R.id.btn_reward_remove;
      MaterialButton btnRewardRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRewardRemove == null) {
        break missingId;
      }

      // clRewards is the root, so this step cannot trigger the missing-id path.
      ConstraintLayout clRewards = (ConstraintLayout) rootView;

      id = R.id.rv_rewards_list;
      RecyclerView rvRewardsList = ViewBindings.findChildViewById(rootView, id);
      if (rvRewardsList == null) {
        break missingId;
      }

      // rootView and clRewards refer to one view.
      return new MyOffersRewardsBinding((ConstraintLayout) rootView,
          btnRewardConfirmation,
          btnRewardRemove,
          clRewards,
          rvRewardsList);
    }
    // Builds a readable resource name for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
