/*
 * Binds the four image views of the nid_web_browser_navigation_view layout (back, exit, forward
 * and refresh) under a ConstraintLayout root. bind finds them in that order and returns a binding
 * holding all four, or throws naming the first id not found. Both inflate overloads end in bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class NidWebBrowserNavigationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatImageView exit;

  @NonNull
  public final AppCompatImageView forward;

  @NonNull
  public final AppCompatImageView refresh;

  private NidWebBrowserNavigationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatImageView exit,
      @NonNull AppCompatImageView forward, @NonNull AppCompatImageView refresh) {
    this.rootView = rootView;
    this.back = back;
    this.exit = exit;
    this.forward = forward;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidWebBrowserNavigationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidWebBrowserNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's top view. With attachToParent true the view is
    // added here, which needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_web_browser_navigation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidWebBrowserNavigationViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Because id is overwritten before each lookup, the error path reports the view whose lookup
    // just failed, for example R.id.forward when back and exit exist but forward does not.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.exit;
      AppCompatImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.forward;
      AppCompatImageView forward = ViewBindings.findChildViewById(rootView, id);
      if (forward == null) {
        break missingId;
      }

      id = R.id.refresh;
      AppCompatImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout at the top of the layout, or it throws
      // ClassCastException.
      return new NidWebBrowserNavigationViewBinding((ConstraintLayout) rootView, back, exit,
          forward, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
