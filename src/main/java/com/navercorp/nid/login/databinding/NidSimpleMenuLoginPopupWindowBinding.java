/*
 * Binds the nid_simple_menu_login_popup_window layout, giving typed fields for its
 * ConstraintLayout root, two text views, three LinearLayoutCompat rows and two divider views.
 * inflate builds the tree and hands it to bind, which resolves all seven children by id in a fixed
 * order and stores them in final fields. The logout binding for the same kind of menu keeps only
 * the delete row.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidSimpleMenuLoginPopupWindowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView account;

  @NonNull
  public final LinearLayoutCompat delete;

  /**
   * Typed as plain View, so its subclass methods are not available without a cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final LinearLayoutCompat logout;

  @NonNull
  public final LinearLayoutCompat option;

  @NonNull
  public final AppCompatTextView otn;

  private NidSimpleMenuLoginPopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView account, @NonNull LinearLayoutCompat delete,
      @NonNull View divider1, @NonNull View divider2, @NonNull LinearLayoutCompat logout,
      @NonNull LinearLayoutCompat option, @NonNull AppCompatTextView otn) {
    this.rootView = rootView;
    this.account = account;
    this.delete = delete;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.logout = logout;
    this.option = option;
    this.otn = otn;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleMenuLoginPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleMenuLoginPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. parent only gives layout params, and attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.nid_simple_menu_login_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleMenuLoginPopupWindowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Children are resolved as account, delete, divider1, divider2, logout, option, otn, and the
    // first null ends the search with id naming that child. For example, with divider2 missing,
    // account, delete and divider1 succeed and the exception reports divider2.
    missingId: {
      id = R.id.account;
      AppCompatTextView account = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayoutCompat delete = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider1;
      // No cast here, so any view type carrying the divider1 id is accepted. The same holds for
      // divider2.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.logout;
      LinearLayoutCompat logout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.option;
      LinearLayoutCompat option = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      id = R.id.otn;
      AppCompatTextView otn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (otn == null) {
        break missingId;
      }

      // Reached only when all seven children were found. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new NidSimpleMenuLoginPopupWindowBinding((ConstraintLayout) rootView, account, delete,
          divider1, divider2, logout, option, otn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
