/*
 * Binds the nid_find_and_sign_up_view layout into a ConstraintLayout root plus an icon image and a
 * message text, in the same shape as the other bindings in this package. inflate builds the views
 * and calls bind, which requires both children and reports the first absent one by resource name.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidFindAndSignUpViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView message;

  private NidFindAndSignUpViewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView message) {
    this.root = root;
    this.icon = icon;
    this.message = message;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent and false, so no parent layout params apply and the root is returned
   * unattached.
   */
  @NonNull
  public static NidFindAndSignUpViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidFindAndSignUpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_find_and_sign_up_view, parent, false);
    if (attachToParent) {
      // parent is marked nullable in the signature, yet this line dereferences it, so a true flag
      // requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidFindAndSignUpViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // Both children were found, so the constructor receives non-null views; the root cast throws
      // if the layout root is not a ConstraintLayout.
      return new NidFindAndSignUpViewBinding((ConstraintLayout) rootView, icon, message);
    }
    // If the ID has no resource entry, getResourceName throws Resources.NotFoundException instead
    // of reaching the line below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
