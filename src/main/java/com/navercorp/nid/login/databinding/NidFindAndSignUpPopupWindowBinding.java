/*
 * Binds the nid_find_and_sign_up_popup_window layout: a ConstraintLayout root with two divider
 * views and three FrameLayouts named findId, findPassword and signUp. Both inflate overloads end
 * in bind. bind resolves the five child IDs in declaration order, stops at the first null and
 * throws with that ID's resource name. The fields are public and final, set once by the private
 * constructor after all five lookups have succeeded.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidFindAndSignUpPopupWindowBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final FrameLayout findId;

  @NonNull
  public final FrameLayout findPassword;

  @NonNull
  public final FrameLayout signUp;

  private NidFindAndSignUpPopupWindowBinding(@NonNull ConstraintLayout root,
      @NonNull View divider1, @NonNull View divider2, @NonNull FrameLayout findId,
      @NonNull FrameLayout findPassword, @NonNull FrameLayout signUp) {
    this.root = root;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.findId = findId;
    this.findPassword = findPassword;
    this.signUp = signUp;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NidFindAndSignUpPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidFindAndSignUpPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached by hand below, so the method returns the layout
    // root whether or not it joined parent.
    View root = inflater.inflate(R.layout.nid_find_and_sign_up_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidFindAndSignUpPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so the thrown message can name whichever view was
      // missing; a new view added here needs the same pattern.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.findId;
      FrameLayout findId = ViewBindings.findChildViewById(rootView, id);
      if (findId == null) {
        break missingId;
      }

      id = R.id.findPassword;
      FrameLayout findPassword = ViewBindings.findChildViewById(rootView, id);
      if (findPassword == null) {
        break missingId;
      }

      id = R.id.signUp;
      FrameLayout signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; rootView itself must be a ConstraintLayout
      // or the cast throws.
      return new NidFindAndSignUpPopupWindowBinding((ConstraintLayout) rootView, divider1, divider2,
          findId, findPassword, signUp);
    }
    // The ID is turned into a name only on this failure path, so a successful bind skips the
    // resource-name lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
