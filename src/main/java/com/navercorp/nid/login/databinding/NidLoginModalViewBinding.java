/*
 * Binds the nid_login_modal_view layout, a ConstraintLayout root whose children include a handle,
 * a header, a login form, social login views, a button area, a toast area with a ViewStub, and a
 * trigger row with an arrow. inflate builds the tree and passes it to bind, which resolves
 * fourteen child IDs. Thirteen are required, and the first one absent causes a
 * NullPointerException naming it; contentView is looked up without a check and may be null. The
 * private constructor stores the results in public final fields, so callers can use every field
 * except contentView without null checks.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;

import androidx.viewbinding.ViewBindings;

public final class NidLoginModalViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final NidRoundedButtonView button;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  /**
   * The only nullable field: bind does not stop when this view is absent, so callers must check it
   * before use.
   */
  @Nullable
  public final ConstraintLayout contentView;

  /**
   * Holds the ViewStub itself, and the binding never inflates it. Once the stub is inflated it is
   * removed from the tree, so this reference then points at a detached stub.
   */
  @NonNull
  public final ViewStub customToast;

  @NonNull
  public final NidModalHandleView handle;

  @NonNull
  public final NidModalHeaderView header;

  @NonNull
  public final NidLoginFormView loginForm;

  @NonNull
  public final LinearLayout loginFormContainer;

  @NonNull
  public final NidSocialLoginContainer socialLoginContainer;

  @NonNull
  public final LinearLayoutCompat socialLoginContainerLayout;

  @NonNull
  public final AppCompatTextView socialTriggerText;

  @NonNull
  public final LinearLayoutCompat toastContainer;

  @NonNull
  public final ConstraintLayout trigger;

  /**
   * Parameters follow the alphabetical field order; contentView is the only one allowed to be
   * null.
   */
  private NidLoginModalViewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView arrow, @NonNull NidRoundedButtonView button,
      @NonNull LinearLayoutCompat buttonContainer, @Nullable ConstraintLayout contentView,
      @NonNull ViewStub customToast, @NonNull NidModalHandleView handle,
      @NonNull NidModalHeaderView header, @NonNull NidLoginFormView loginForm,
      @NonNull LinearLayout loginFormContainer,
      @NonNull NidSocialLoginContainer socialLoginContainer,
      @NonNull LinearLayoutCompat socialLoginContainerLayout,
      @NonNull AppCompatTextView socialTriggerText, @NonNull LinearLayoutCompat toastContainer,
      @NonNull ConstraintLayout trigger) {
    this.root = root;
    this.arrow = arrow;
    this.button = button;
    this.buttonContainer = buttonContainer;
    this.contentView = contentView;
    this.customToast = customToast;
    this.handle = handle;
    this.header = header;
    this.loginForm = loginForm;
    this.loginFormContainer = loginFormContainer;
    this.socialLoginContainer = socialLoginContainer;
    this.socialLoginContainerLayout = socialLoginContainerLayout;
    this.socialTriggerText = socialTriggerText;
    this.toastContainer = toastContainer;
    this.trigger = trigger;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NidLoginModalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLoginModalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value at the layout root. Attaching happens only on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_login_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLoginModalViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Required lookups run in field order, so a missing arrow is reported before any other view
      // is searched.
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.button;
      NidRoundedButtonView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      LinearLayoutCompat buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Not present in every layout variant, so it may be null.
      ConstraintLayout contentView = ViewBindings.findChildViewById(rootView, R.id.contentView);

      // contentView is looked up without setting id, so a missing contentView is never the name
      // reported. If customToast is missing, id is reset to R.id.customToast before the break, so
      // the message is still correct.
      id = R.id.customToast;
      ViewStub customToast = ViewBindings.findChildViewById(rootView, id);
      if (customToast == null) {
        break missingId;
      }

      id = R.id.handle;
      NidModalHandleView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.header;
      NidModalHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loginForm;
      NidLoginFormView loginForm = ViewBindings.findChildViewById(rootView, id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.loginFormContainer;
      LinearLayout loginFormContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginFormContainer == null) {
        break missingId;
      }

      id = R.id.socialLoginContainer;
      // The lookup result is assigned straight to the widget type. If the view at this ID is of
      // another class, the implicit cast throws ClassCastException rather than the missing-view
      // error.
      NidSocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
        break missingId;
      }

      id = R.id.socialLoginContainerLayout;
      LinearLayoutCompat socialLoginContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainerLayout == null) {
        break missingId;
      }

      id = R.id.social_trigger_text;
      AppCompatTextView socialTriggerText = ViewBindings.findChildViewById(rootView, id);
      if (socialTriggerText == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      LinearLayoutCompat toastContainer = ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      id = R.id.trigger;
      ConstraintLayout trigger = ViewBindings.findChildViewById(rootView, id);
      if (trigger == null) {
        break missingId;
      }

      // The possibly null contentView is passed through unchanged; every other argument that
      // reaches here is non-null.
      return new NidLoginModalViewBinding((ConstraintLayout) rootView, arrow, button,
          buttonContainer, contentView, customToast, handle, header, loginForm, loginFormContainer,
          socialLoginContainer, socialLoginContainerLayout, socialTriggerText, toastContainer,
          trigger);
    }
    // id holds the last required ID tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
