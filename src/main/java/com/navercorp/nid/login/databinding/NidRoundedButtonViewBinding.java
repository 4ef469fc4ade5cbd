/*
 * Binds the rounded button layout, a ConstraintLayout whose single required child is an
 * AppCompatButton with ID button. bind fails with a NullPointerException naming that ID if it is
 * absent. The inflate overloads inflate, optionally attach, and delegate to bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidRoundedButtonViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatButton button;

  private NidRoundedButtonViewBinding(ConstraintLayout rootView, AppCompatButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  public static NidRoundedButtonViewBinding bind(View rootView) {
    // With only one required child, a direct check replaces the labeled-block pattern used for
    // several IDs.
    AppCompatButton button = ViewBindings.findChildViewById(rootView, R.id.button);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.button)));
    }

    // The root must be a ConstraintLayout, or this cast raises ClassCastException.
    return new NidRoundedButtonViewBinding((ConstraintLayout) rootView, button);
  }

  public static NidRoundedButtonViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NidRoundedButtonViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so bind receives the layout root. The parent is attached only on request
    // and must then be non-null.
    View root = inflater.inflate(R.layout.nid_rounded_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same object as getRootLayout, typed as View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
