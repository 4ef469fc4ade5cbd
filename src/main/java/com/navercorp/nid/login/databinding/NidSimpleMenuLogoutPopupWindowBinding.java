/*
 * Binds the nid_simple_menu_logout_popup_window layout, exposing its ConstraintLayout root and the
 * single delete row as a LinearLayoutCompat. inflate creates the tree and hands it to bind, which
 * resolves delete once and keeps it in a final field.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidSimpleMenuLogoutPopupWindowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat delete;

  private NidSimpleMenuLogoutPopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat delete) {
    this.rootView = rootView;
    this.delete = delete;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleMenuLogoutPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleMenuLogoutPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. When attachToParent is true, the root is added
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.nid_simple_menu_logout_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleMenuLogoutPopupWindowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.delete;
      // A view with the delete id but of another type fails this cast with ClassCastException
      // rather than reaching the missing-view exception.
      LinearLayoutCompat delete = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      return new NidSimpleMenuLogoutPopupWindowBinding((ConstraintLayout) rootView, delete);
    }
    // Reached only when delete is missing. The message joins the fixed prefix with the resource
    // name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
