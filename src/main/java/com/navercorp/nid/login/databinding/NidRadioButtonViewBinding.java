/*
 * Binds the radio button layout, whose ConstraintLayout root is itself exposed as container
 * alongside three required children: highlight, icon and message. bind casts the root first, then
 * looks up the three IDs in order. The first one missing aborts with a NullPointerException
 * carrying its resource name.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidRadioButtonViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind assigns both from the one cast root.
   */
  public final ConstraintLayout container;

  public final AppCompatTextView highlight;

  public final AppCompatButton icon;

  public final AppCompatTextView message;

  private NidRadioButtonViewBinding(ConstraintLayout rootView, ConstraintLayout container,
      AppCompatTextView highlight, AppCompatButton icon, AppCompatTextView message) {
    this.rootView = rootView;
    this.container = container;
    this.highlight = highlight;
    this.icon = icon;
    this.message = message;
  }

  public static NidRadioButtonViewBinding bind(View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException before any child is checked.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // Each failed lookup records its ID and breaks to the throw. For example, with highlight
    // present and icon absent, id becomes R.id.icon and message is never searched.
    missingId: {
      AppCompatTextView highlight = ViewBindings.findChildViewById(rootView, R.id.highlight);
      if (highlight == null) {
        id = R.id.highlight;
        break missingId;
      }

      AppCompatButton icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }

      AppCompatTextView message = ViewBindings.findChildViewById(rootView, R.id.message);
      if (message == null) {
        id = R.id.message;
        break missingId;
      }

      return new NidRadioButtonViewBinding((ConstraintLayout) rootView, container, highlight, icon,
          message);
    }
    // Resource name of the first missing ID, used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static NidRadioButtonViewBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NidRadioButtonViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation keeps the layout root as the return value. attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.nid_radio_button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Widens the root to View; it is the same object as getRootLayout and container.
   */
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }
}
