/*
 * Binds the modal activity layout. Its ConstraintLayout root must contain a FragmentContainerView
 * container and a view with ID outside. bind looks these up in that order and throws
 * NullPointerException naming the first missing ID. Each inflate overload inflates, optionally
 * attaches, then calls bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidModalViewActivityBinding {
  private final ConstraintLayout rootView;

  public final FragmentContainerView container;

  /**
   * Typed only as View, so any view type carrying this ID satisfies the lookup.
   */
  public final View outside;

  private NidModalViewActivityBinding(ConstraintLayout rootView, FragmentContainerView container,
      View outside) {
    this.rootView = rootView;
    this.container = container;
    this.outside = outside;
  }

  public static NidModalViewActivityBinding bind(View rootView) {
    int id;
    // A missing ID breaks out with id set, skipping the return and reaching the throw.
    missingId: {
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        id = R.id.container;
        break missingId;
      }

      View outside = ViewBindings.findChildViewById(rootView, R.id.outside);
      if (outside == null) {
        id = R.id.outside;
        break missingId;
      }

      // A non-ConstraintLayout root makes this cast throw ClassCastException.
      return new NidModalViewActivityBinding((ConstraintLayout) rootView, container, outside);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NidModalViewActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NidModalViewActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root. It is added to parent
    // afterwards only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.nid_modal_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Same object as getRootLayout.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
