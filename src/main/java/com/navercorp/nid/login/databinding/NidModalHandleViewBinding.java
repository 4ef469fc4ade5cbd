/*
 * Gives typed access to the two required children of the modal handle layout: a RelativeLayout
 * handle and a LinearLayout outside. Inflation and external roots both end in bind. bind verifies
 * both IDs and throws NullPointerException naming the first one absent.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidModalHandleViewBinding {
  private final ConstraintLayout rootView;

  public final RelativeLayout handle;

  public final LinearLayout outside;

  private NidModalHandleViewBinding(ConstraintLayout rootView, RelativeLayout handle,
      LinearLayout outside) {
    this.rootView = rootView;
    this.handle = handle;
    this.outside = outside;
  }

  public static NidModalHandleViewBinding bind(View rootView) {
    int id;
    // The labeled block replaces nesting. A failed lookup stores its ID and breaks to the throw
    // after the block, while reaching the end of the block means both views were found.
    missingId: {
      RelativeLayout handle = ViewBindings.findChildViewById(rootView, R.id.handle);
      if (handle == null) {
        id = R.id.handle;
        break missingId;
      }

      LinearLayout outside = ViewBindings.findChildViewById(rootView, R.id.outside);
      if (outside == null) {
        id = R.id.outside;
        break missingId;
      }

      // Cast fails with ClassCastException unless the root is a ConstraintLayout.
      return new NidModalHandleViewBinding((ConstraintLayout) rootView, handle, outside);
    }
    // Full resource name of the missing ID, so the message identifies it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NidModalHandleViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NidModalHandleViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here, because attaching is deferred to the explicit
    // addView when requested.
    View root = inflater.inflate(R.layout.nid_modal_handle_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
