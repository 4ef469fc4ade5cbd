/*
 * Binds the nid_simple_item_non_token_popup layout, giving typed access to its LinearLayout root
 * and the view_logout and view_otn FrameLayouts. Unlike the login popup binding, it has no
 * view_delete_id field. Both inflate overloads delegate to bind, which resolves both children once
 * and keeps them in final fields.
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

public final class NidSimpleItemNonTokenPopupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout viewLogout;

  @NonNull
  public final FrameLayout viewOtn;

  private NidSimpleItemNonTokenPopupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout viewLogout, @NonNull FrameLayout viewOtn) {
    this.rootView = rootView;
    this.viewLogout = viewLogout;
    this.viewOtn = viewOtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens after inflation and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nid_simple_item_non_token_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemNonTokenPopupBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // view_logout is checked before view_otn. If both are missing, the exception reports
    // view_logout, because the search stops at the first null.
    missingId: {
      id = R.id.view_logout;
      FrameLayout viewLogout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewLogout == null) {
        break missingId;
      }

      id = R.id.view_otn;
      FrameLayout viewOtn = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOtn == null) {
        break missingId;
      }

      return new NidSimpleItemNonTokenPopupBinding((LinearLayout) rootView, viewLogout, viewOtn);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
