/*
 * Gives typed access to the root LinearLayout and three FrameLayout children of the
 * nid_simple_item_login_popup layout. Both inflate overloads build the view tree and pass it to
 * bind, which finds each child by id once and stores it in a final field. bind also works on a
 * tree inflated elsewhere.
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

public final class NidSimpleItemLoginPopupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout viewDeleteId;

  @NonNull
  public final FrameLayout viewLogout;

  @NonNull
  public final FrameLayout viewOtn;

  private NidSimpleItemLoginPopupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout viewDeleteId, @NonNull FrameLayout viewLogout,
      @NonNull FrameLayout viewOtn) {
    this.rootView = rootView;
    this.viewDeleteId = viewDeleteId;
    this.viewLogout = viewLogout;
    this.viewOtn = viewOtn;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a non-null parent only supplies layout params. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.nid_simple_item_login_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleItemLoginPopupBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Children are checked in field order, and the first missing one stops the search. For
    // example, if view_logout is absent, id is left as R.id.view_logout and the exception names
    // it. The root must be a LinearLayout, or the cast below throws ClassCastException.
    missingId: {
      id = R.id.view_delete_id;
      FrameLayout viewDeleteId = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewDeleteId == null) {
        break missingId;
      }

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

      return new NidSimpleItemLoginPopupBinding((LinearLayout) rootView, viewDeleteId, viewLogout,
          viewOtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
