/*
 * Binds the nid_add_other_id_view layout, a ConstraintLayout root holding an image view and a text
 * view, into typed fields. inflate builds the tree and passes it to bind. bind looks up icon and
 * then message and throws if either is absent, so a returned instance never carries a missing
 * child.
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

public final class NidAddOtherIdViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView message;

  private NidAddOtherIdViewBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView icon,
      @NonNull AppCompatTextView message) {
    this.root = root;
    this.icon = icon;
    this.message = message;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NidAddOtherIdViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidAddOtherIdViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the returned view as the layout root, and attaching is done separately
    // below. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.nid_add_other_id_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidAddOtherIdViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // icon is checked before message, so if both are absent the error names icon.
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

      return new NidAddOtherIdViewBinding((ConstraintLayout) rootView, icon, message);
    }
    // Reached only through a break; id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
