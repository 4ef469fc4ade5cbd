/*
 * Binds the modal header layout, a ConstraintLayout holding five required children: two custom
 * widgets, a logo, an option container and a title. bind checks the IDs in declaration order, and
 * the first one not found stops the check and is reported in a NullPointerException. Both inflate
 * overloads inflate the layout unattached, optionally add it to the parent, then delegate to bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidAddOtherIdView;
import com.navercorp.nid.login.ui.widget.NidFindAndSignUpView;

import androidx.viewbinding.ViewBindings;

public final class NidModalHeaderViewBinding {
  /**
   * Same object that was passed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  /**
   * Non-null in any instance, like every other public field, since construction only follows
   * successful lookups.
   */
  public final NidAddOtherIdView addOtherId;

  public final NidFindAndSignUpView findAndSignUp;

  public final AppCompatImageView logo;

  public final RelativeLayout option;

  public final AppCompatTextView title;

  private NidModalHeaderViewBinding(ConstraintLayout rootView, NidAddOtherIdView addOtherId,
      NidFindAndSignUpView findAndSignUp, AppCompatImageView logo, RelativeLayout option,
      AppCompatTextView title) {
    this.rootView = rootView;
    this.addOtherId = addOtherId;
    this.findAndSignUp = findAndSignUp;
    this.logo = logo;
    this.option = option;
    this.title = title;
  }

  public static NidModalHeaderViewBinding bind(View rootView) {
    int id;
    // Each failed lookup sets id and breaks out of the labeled block. Falling off the end is
    // impossible because the last statement inside returns. With addOtherId and findAndSignUp
    // present but logo missing, id is R.id.logo and option and title are never looked up.
    missingId: {
      NidAddOtherIdView addOtherId = ViewBindings.findChildViewById(rootView, R.id.addOtherId);
      if (addOtherId == null) {
        id = R.id.addOtherId;
        break missingId;
      }

      NidFindAndSignUpView findAndSignUp = ViewBindings.findChildViewById(rootView, R.id.findAndSignUp);
      if (findAndSignUp == null) {
        id = R.id.findAndSignUp;
        break missingId;
      }

      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
      if (logo == null) {
        id = R.id.logo;
        break missingId;
      }

      RelativeLayout option = ViewBindings.findChildViewById(rootView, R.id.option);
      if (option == null) {
        id = R.id.option;
        break missingId;
      }

      AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      // Requires the root to be a ConstraintLayout, or ClassCastException is raised.
      return new NidModalHeaderViewBinding((ConstraintLayout) rootView, addOtherId, findAndSignUp,
          logo, option, title);
    }
    // Converts the ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NidModalHeaderViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NidModalHeaderViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates detached so bind gets the layout root. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.nid_modal_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns the same root as getRootLayout, widened to View.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
