/*
 * Binds the nid_login_form_view layout: a ConstraintLayout root with a divider and two parallel
 * groups of views whose names begin with id and password. Each group is a RelativeLayout, an icon
 * image, an AutoCompleteTextView and a delete image. inflate builds the tree and hands it to bind,
 * which resolves nine child IDs in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. The private constructor only stores the views, so every instance
 * carries the complete set and callers need no null checks on any field.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidLoginFormViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView deleteId;

  @NonNull
  public final AppCompatImageView deletePassword;

  /**
   * Typed as plain View, so any view class declared for this ID in the layout binds without a cast
   * failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView idIcon;

  @NonNull
  public final RelativeLayout idLayout;

  /**
   * Both text inputs have the AutoCompleteTextView type, so the password entry is typed the same
   * as the ID entry here.
   */
  @NonNull
  public final AutoCompleteTextView idText;

  @NonNull
  public final AppCompatImageView passwordIcon;

  @NonNull
  public final RelativeLayout passwordLayout;

  @NonNull
  public final AutoCompleteTextView passwordText;

  private NidLoginFormViewBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatImageView deleteId, @NonNull AppCompatImageView deletePassword,
      @NonNull View divider, @NonNull AppCompatImageView idIcon, @NonNull RelativeLayout idLayout,
      @NonNull AutoCompleteTextView idText, @NonNull AppCompatImageView passwordIcon,
      @NonNull RelativeLayout passwordLayout, @NonNull AutoCompleteTextView passwordText) {
    this.root = root;
    this.deleteId = deleteId;
    this.deletePassword = deletePassword;
    this.divider = divider;
    this.idIcon = idIcon;
    this.idLayout = idLayout;
    this.idText = idText;
    this.passwordIcon = passwordIcon;
    this.passwordLayout = passwordLayout;
    this.passwordText = passwordText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NidLoginFormViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: the caller gets the root without a parent and must place it before it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLoginFormViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_login_form_view, parent, false);
    // The root is added only when attachToParent is true, after inflation with false; a null
    // parent with true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLoginFormViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is deleteId, deletePassword, divider, idIcon, idLayout, idText, passwordIcon,
      // passwordLayout, passwordText. For example, if only idText and passwordText are absent, the
      // search stops at the sixth step and the message names idText.
      id = R.id.deleteId;
      AppCompatImageView deleteId = ViewBindings.findChildViewById(rootView, id);
      if (deleteId == null) {
        break missingId;
      }

      id = R.id.deletePassword;
      AppCompatImageView deletePassword = ViewBindings.findChildViewById(rootView, id);
      if (deletePassword == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.idIcon;
      AppCompatImageView idIcon = ViewBindings.findChildViewById(rootView, id);
      if (idIcon == null) {
        break missingId;
      }

      id = R.id.idLayout;
      RelativeLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.idText;
      AutoCompleteTextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.passwordIcon;
      AppCompatImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordText;
      AutoCompleteTextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several parameters share a
      // type, so a swap here would still compile but bind the wrong views.
      return new NidLoginFormViewBinding((ConstraintLayout) rootView, deleteId, deletePassword,
          divider, idIcon, idLayout, idText, passwordIcon, passwordLayout, passwordText);
    }
    // Turns the numeric id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
