/*
 * Binds the nid_simple_item_logout_popup layout, exposing its LinearLayout root and the single
 * FrameLayout child view_delete_id. inflate builds the tree and delegates to bind, which resolves
 * the child once and keeps it in a final field.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidSimpleItemLogoutPopupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout viewDeleteId;

  private NidSimpleItemLogoutPopupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout viewDeleteId) {
    this.rootView = rootView;
    this.viewDeleteId = viewDeleteId;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemLogoutPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent-derived layout params and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemLogoutPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_simple_item_logout_popup, parent, false);
    if (attachToParent) {
      // Only reached with attachToParent true, where parent must be non-null or the addView call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemLogoutPopupBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.view_delete_id;
      FrameLayout viewDeleteId = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteId == null) {
        break missingId;
      }

      // Reached only when view_delete_id was found. A root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new NidSimpleItemLogoutPopupBinding((LinearLayout) rootView, viewDeleteId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
