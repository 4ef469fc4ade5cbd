/*
 * Binds the three social login buttons of the nid_social_login_container layout, each a
 * NidSocialLoginHorizontalButton under a ConstraintLayout root. The inflate overloads inflate the
 * layout and hand the root to bind. bind looks up the three ids in order and either builds the
 * binding or throws naming the first one missing.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.idp.ui.widget.NidSocialLoginHorizontalButton;
import com.navercorp.nid.login.R;

public final class NidSocialLoginContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NidSocialLoginHorizontalButton facebookLogin;

  @NonNull
  public final NidSocialLoginHorizontalButton googleLogin;

  @NonNull
  public final NidSocialLoginHorizontalButton lineLogin;

  private NidSocialLoginContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NidSocialLoginHorizontalButton facebookLogin,
      @NonNull NidSocialLoginHorizontalButton googleLogin,
      @NonNull NidSocialLoginHorizontalButton lineLogin) {
    this.rootView = rootView;
    this.facebookLogin = facebookLogin;
    this.googleLogin = googleLogin;
    this.lineLogin = lineLogin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is left detached and gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's top view, and attaching is done by
    // addView only when asked; parent must then be non-null.
    View root = inflater.inflate(R.layout.nid_social_login_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSocialLoginContainerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookup order decides which id is reported when several are missing. With both googleLogin
    // and lineLogin absent, the break happens at googleLogin, so only that name appears in the
    // message.
    missingId: {
      id = R.id.facebookLogin;
      NidSocialLoginHorizontalButton facebookLogin = ViewBindings.findChildViewById(rootView, id);
      if (facebookLogin == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      NidSocialLoginHorizontalButton googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.lineLogin;
      NidSocialLoginHorizontalButton lineLogin = ViewBindings.findChildViewById(rootView, id);
      if (lineLogin == null) {
        break missingId;
      }

      return new NidSocialLoginContainerBinding((ConstraintLayout) rootView, facebookLogin,
          googleLogin, lineLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
