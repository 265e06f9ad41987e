/*
 * Gives typed, non-null access to the login screen's views without data binding variables. Callers
 * use inflate, which inflates activity_login and can attach the result to a parent, or bind, which
 * looks up each required child under an existing root. bind fills the private constructor only
 * after every lookup succeeds. If any view is missing, it stops at the first gap and throws with
 * that view's resource name. getRoot returns the ConstraintLayout the other views were found
 * under.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import fr.valnodor.aoc2.ui.custom.edittext.CustomEditText;
import fr.valnodor.aoc2.ui.custom.spinnertextbutton.CustomSpinnerTextButton;
import fr.valnodor.aoc2.R;

/**
 * Final and built only through bind, so every public field is non-null once an instance exists.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAccountExists;

  @NonNull
  public final CustomSpinnerTextButton btnConnect;

  @NonNull
  public final MaterialButton btnRegisterWithCard;

  @NonNull
  public final MaterialButton btnRegisterWithoutCard;

  @NonNull
  public final MaterialButton btnSignup;

  @NonNull
  public final CustomEditText etMail;

  @NonNull
  public final CustomEditText etPassword;

  @NonNull
  public final ImageView ivCloseLogin;

  @NonNull
  public final ImageView ivCloseRegister;

  @NonNull
  public final LinearLayout llLoginContainer;

  @NonNull
  public final LinearLayout llRegisterContainer;

  @NonNull
  public final TextView tvConnectTip;

  @NonNull
  public final TextView tvForgotPassword;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAccountExists,
      @NonNull CustomSpinnerTextButton btnConnect,
      @NonNull MaterialButton btnRegisterWithCard,
      @NonNull MaterialButton btnRegisterWithoutCard,
      @NonNull MaterialButton btnSignup,
      @NonNull CustomEditText etMail,
      @NonNull CustomEditText etPassword,
      @NonNull ImageView ivCloseLogin,
      @NonNull ImageView ivCloseRegister,
      @NonNull LinearLayout llLoginContainer,
      @NonNull LinearLayout llRegisterContainer,
      @NonNull TextView tvConnectTip,
      @NonNull TextView tvForgotPassword) {
    this.rootView = rootView;
    this.btnAccountExists = btnAccountExists;
    this.btnConnect = btnConnect;
    this.btnRegisterWithCard = btnRegisterWithCard;
    this.btnRegisterWithoutCard = btnRegisterWithoutCard;
    this.btnSignup = btnSignup;
    this.etMail = etMail;
    this.etPassword = etPassword;
    this.ivCloseLogin = ivCloseLogin;
    this.ivCloseRegister = ivCloseRegister;
    this.llLoginContainer = llLoginContainer;
    this.llRegisterContainer = llRegisterContainer;
    this.tvConnectTip = tvConnectTip;
    this.tvForgotPassword = tvForgotPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind was given, cast to that type.
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the inflated root, not the parent, is passed to
    // bind; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor, so control
    // falls through to the throw below.
    missingId: {
      id = R.id.btn_account_exists;
      // Looks up each required child under rootView in a fixed order; that order decides which
      // missing view is reported first.
      MaterialButton btnAccountExists = ViewBindings.findChildViewById(rootView, id);
      if (btnAccountExists == null) {
        break missingId;
      }

      id = R.id.btn_connect;
      CustomSpinnerTextButton btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.btn_register_with_card;
      MaterialButton btnRegisterWithCard = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterWithCard == null) {
        break missingId;
      }

      id = R.id.btn_register_without_card;
      MaterialButton btnRegisterWithoutCard = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterWithoutCard == null) {
        break missingId;
      }

      id = R.id.btn_signup;
      MaterialButton btnSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnSignup == null) {
        break missingId;
      }

      id = R.id.et_mail;
      CustomEditText etMail = ViewBindings.findChildViewById(rootView, id);
      if (etMail == null) {
        break missingId;
      }

      id = R.id.et_password;
      CustomEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_close_login;
      ImageView ivCloseLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseLogin == null) {
        break missingId;
      }

      id = R.id.iv_close_register;
      ImageView ivCloseRegister = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseRegister == null) {
        break missingId;
      }

      id = R.id.ll_login_container;
      LinearLayout llLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (llLoginContainer == null) {
        break missingId;
      }

      id = R.id.ll_register_container;
      LinearLayout llRegisterContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterContainer == null) {
        break missingId;
      }

      id = R.id.tv_connect_tip;
      TextView tvConnectTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectTip == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups return non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView,
          btnAccountExists,
          btnConnect,
          btnRegisterWithCard,
          btnRegisterWithoutCard,
          btnSignup,
          etMail,
          etPassword,
          ivCloseLogin,
          ivCloseRegister,
          llLoginContainer,
          llRegisterContainer,
          tvConnectTip,
          tvForgotPassword);
    }
    // Turns the failing id into its resource name for the message; if btn_connect is missing, for
    // example, it reports that id's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a half-built binding, so the public fields are never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
