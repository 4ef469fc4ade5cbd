/*
 * Holds typed references to the inflated social_login_container layout: its root LinearLayout and
 * the firstContainer child. Both inflate overloads build the view and pass it to bind, which looks
 * up the child and throws if it is absent.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

/**
 * Binding for social_login_container: the row that receives one icon per social-login provider.
 */
public final class SocialLoginContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firstContainer;

  private SocialLoginContainerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firstContainer) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; passing parent with false still lets the layout parameters
    // come from parent, and attaching is left to the next step.
    View root = inflater.inflate(R.layout.social_login_container, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialLoginContainerBinding bind(@NonNull View rootView) {
    int id = R.id.firstContainer;
    LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
    if (firstContainer == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // A layout without firstContainer fails here, naming the missing resource, instead of
      // leaving a null field.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return new SocialLoginContainerBinding((LinearLayout) rootView, firstContainer);
  }
}
