/*
 * Binds the nid_simple_login_item layout, whose RelativeLayout root holds two image views, a text
 * view and a FrameLayout. bind resolves each child once by id and keeps it in a final field. Both
 * inflate overloads end in bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidSimpleLoginItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconDelete;

  @NonNull
  public final ImageView iconMore;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView textId;

  @NonNull
  public final FrameLayout viewIcon;

  private NidSimpleLoginItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconDelete, @NonNull ImageView iconMore,
      @NonNull RelativeLayout itemLayout, @NonNull TextView textId,
      @NonNull FrameLayout viewIcon) {
    this.rootView = rootView;
    this.iconDelete = iconDelete;
    this.iconMore = iconMore;
    this.itemLayout = itemLayout;
    this.textId = textId;
    this.viewIcon = viewIcon;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleLoginItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleLoginItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent, if given, only shapes layout params, and
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.nid_simple_login_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleLoginItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Children are resolved in the order icon_delete, icon_more, text_id, view_icon, stopping at
    // the first null with id naming it. For example, a missing text_id after both icons are found
    // leads to an exception naming text_id.
    missingId: {
      id = R.id.icon_delete;
      ImageView iconDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconDelete == null) {
        break missingId;
      }

      id = R.id.icon_more;
      ImageView iconMore = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconMore == null) {
        break missingId;
      }

      // itemLayout is the root view itself, obtained by cast with no id lookup, so it never causes
      // the missing-view exception. A root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.text_id;
      TextView textId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.view_icon;
      FrameLayout viewIcon = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewIcon == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as itemLayout, so getRoot and
      // itemLayout return the same object.
      return new NidSimpleLoginItemBinding((RelativeLayout) rootView, iconDelete, iconMore,
          itemLayout, textId, viewIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
