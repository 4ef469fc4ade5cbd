/*
 * Binds the divider and the two footer text views of the nid_view_footer layout, under a
 * LinearLayout root. The inflate overloads delegate to bind, which resolves the three ids in order
 * and either returns the binding or throws naming the first missing one.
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

public final class NidViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so a view of any class with this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerAccount;

  @NonNull
  public final TextView footerHelp;

  private NidViewFooterBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView footerAccount, @NonNull TextView footerHelp) {
    this.rootView = rootView;
    this.divider = divider;
    this.footerAccount = footerAccount;
    this.footerHelp = footerHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards keeps root as the layout's top view. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.nid_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidViewFooterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is reassigned before each lookup so that, after a break, it names exactly the view that
    // was not found.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footer_account;
      TextView footerAccount = ViewBindings.findChildViewById(rootView, id);
      if (footerAccount == null) {
        break missingId;
      }

      id = R.id.footer_help;
      TextView footerHelp = ViewBindings.findChildViewById(rootView, id);
      if (footerHelp == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a LinearLayout.
      return new NidViewFooterBinding((LinearLayout) rootView, divider, footerAccount, footerHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
