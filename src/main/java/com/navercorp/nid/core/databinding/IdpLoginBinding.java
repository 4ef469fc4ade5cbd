/*
 * View binding for the idp_login layout. inflate builds the views, then bind checks that the
 * required icon child exists and returns a holder with the FrameLayout root and the ImageView.
 */
package com.navercorp.nid.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.core.R;

/**
 * Binding for idp_login: one social-login provider's icon.
 */
public final class IdpLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  private IdpLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdpLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdpLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent can still supply layout params; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.idp_login, parent, false);
    if (attachToParent) {
      // If attachToParent is true but the parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdpLoginBinding bind(@NonNull View rootView) {
    int id = R.id.icon;
    // A missing icon fails here, naming the resource, instead of failing later at first use.
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast assumes the layout's root is a FrameLayout; any other root throws
    // ClassCastException.
    return new IdpLoginBinding((FrameLayout) rootView, icon);
  }
}
