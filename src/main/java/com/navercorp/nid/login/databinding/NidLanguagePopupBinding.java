/*
 * Binds the nid_language_popup layout, a LinearLayout root with four TextViews named cn, en, ko
 * and tw. inflate creates and, on request, attaches the tree. bind then resolves all four IDs in
 * that order and throws a NullPointerException naming the first one it cannot find. Otherwise the
 * private constructor stores the views in public final fields.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidLanguagePopupBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView cn;

  @NonNull
  public final TextView en;

  @NonNull
  public final TextView ko;

  @NonNull
  public final TextView tw;

  private NidLanguagePopupBinding(@NonNull LinearLayout root, @NonNull TextView cn,
      @NonNull TextView en, @NonNull TextView ko, @NonNull TextView tw) {
    this.root = root;
    this.cn = cn;
    this.en = en;
    this.ko = ko;
    this.tw = tw;
  }

  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NidLanguagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidLanguagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; the manual addView below is the only attach,
    // done only when asked.
    View root = inflater.inflate(R.layout.nid_language_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidLanguagePopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A missing cn stops the search at once with id equal to R.id.cn, so the other three views
      // are not looked up.
      id = R.id.cn;
      TextView cn = ViewBindings.findChildViewById(rootView, id);
      if (cn == null) {
        break missingId;
      }

      id = R.id.en;
      TextView en = ViewBindings.findChildViewById(rootView, id);
      if (en == null) {
        break missingId;
      }

      id = R.id.ko;
      TextView ko = ViewBindings.findChildViewById(rootView, id);
      if (ko == null) {
        break missingId;
      }

      id = R.id.tw;
      TextView tw = ViewBindings.findChildViewById(rootView, id);
      if (tw == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException before any binding
      // is returned.
      return new NidLanguagePopupBinding((LinearLayout) rootView, cn, en, ko, tw);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
