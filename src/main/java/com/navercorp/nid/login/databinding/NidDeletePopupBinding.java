/*
 * Binds the nid_delete_popup layout, whose FrameLayout root holds four text views named title,
 * message, negative and positive. inflate creates the tree and passes it to bind. bind resolves
 * the four IDs in a fixed order and throws a NullPointerException naming the first absent one.
 * Only a complete set reaches the private constructor, so callers can use every field without null
 * checks.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidDeletePopupBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView negative;

  @NonNull
  public final AppCompatTextView positive;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Stores the views as given; bind is its only caller and has already checked each one.
   */
  private NidDeletePopupBinding(@NonNull FrameLayout root, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView negative, @NonNull AppCompatTextView positive,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NidDeletePopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the caller receives an unattached root and must add
    // it to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidDeletePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nid_delete_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidDeletePopupBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is message, negative, positive, title. For example, with negative and title
    // both absent, id still holds R.id.negative when the break runs, so that is the name reported.
    missingId: {
      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative;
      AppCompatTextView negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatTextView positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting to FrameLayout fails with ClassCastException if the given root is of another type.
      return new NidDeletePopupBinding((FrameLayout) rootView, message, negative, positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
