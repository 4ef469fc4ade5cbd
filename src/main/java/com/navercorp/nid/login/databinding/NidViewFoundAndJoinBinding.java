/*
 * Binds the three text views of the nid_view_found_and_join layout, whose top view is a
 * LinearLayout. Callers reach bind either directly with an inflated view or through the inflate
 * overloads. bind fetches the three ids in a fixed order and returns a binding only when every one
 * is present.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class NidViewFoundAndJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nidViewFoundAndJoinForgotId;

  @NonNull
  public final TextView nidViewFoundAndJoinForgotPw;

  @NonNull
  public final TextView nidViewFoundAndJoinSignUp;

  private NidViewFoundAndJoinBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nidViewFoundAndJoinForgotId,
      @NonNull TextView nidViewFoundAndJoinForgotPw,
      @NonNull TextView nidViewFoundAndJoinSignUp) {
    this.rootView = rootView;
    this.nidViewFoundAndJoinForgotId = nidViewFoundAndJoinForgotId;
    this.nidViewFoundAndJoinForgotPw = nidViewFoundAndJoinForgotPw;
    this.nidViewFoundAndJoinSignUp = nidViewFoundAndJoinSignUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidViewFoundAndJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the result is a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidViewFoundAndJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so root stays the layout's top view. A non-null parent still shapes
    // its layout params, and attaching requires parent to be non-null.
    View root = inflater.inflate(R.layout.nid_view_found_and_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidViewFoundAndJoinBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // On a break, id still holds the id of the failed lookup. If only the sign-up view is missing,
    // the two earlier lookups succeed and the exception names nid_view_found_and_join_sign_up.
    missingId: {
      id = R.id.nid_view_found_and_join_forgot_id;
      TextView nidViewFoundAndJoinForgotId = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinForgotId == null) {
        break missingId;
      }

      id = R.id.nid_view_found_and_join_forgot_pw;
      TextView nidViewFoundAndJoinForgotPw = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinForgotPw == null) {
        break missingId;
      }

      id = R.id.nid_view_found_and_join_sign_up;
      TextView nidViewFoundAndJoinSignUp = ViewBindings.findChildViewById(rootView, id);
      if (nidViewFoundAndJoinSignUp == null) {
        break missingId;
      }

      return new NidViewFoundAndJoinBinding((LinearLayout) rootView, nidViewFoundAndJoinForgotId,
          nidViewFoundAndJoinForgotPw, nidViewFoundAndJoinSignUp);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
