/*
 * Wraps the views of the nid_activity_simple_login layout so callers reach its six required
 * children through typed fields instead of repeated lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind finds each child by resource ID, throws on the first one
 * absent, and only then calls the private constructor. Because bind is the constructor's only
 * caller, every field of a returned instance holds a view that was found, and root is the inflated
 * view cast to NestedScrollView.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.widget.NidFooterView;

import androidx.viewbinding.ViewBindings;

public final class NidActivitySimpleLoginBinding {
  @NonNull
  private final NestedScrollView root;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout viewAdd;

  @NonNull
  public final LinearLayout viewConfidentIdInfo;

  @NonNull
  public final NidFooterView viewFooter;

  @NonNull
  public final LinearLayout viewJoin;

  /**
   * Private so that bind is the only way in; it stores the references without checking them.
   */
  private NidActivitySimpleLoginBinding(@NonNull NestedScrollView root,
      @NonNull ImageView buttonBack, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout viewAdd, @NonNull LinearLayout viewConfidentIdInfo,
      @NonNull NidFooterView viewFooter, @NonNull LinearLayout viewJoin) {
    this.root = root;
    this.buttonBack = buttonBack;
    this.recyclerView = recyclerView;
    this.viewAdd = viewAdd;
    this.viewConfidentIdInfo = viewConfidentIdInfo;
    this.viewFooter = viewFooter;
    this.viewJoin = viewJoin;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return root;
  }

  @NonNull
  public static NidActivitySimpleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: with no parent there is nothing to attach to, and no parent
    // layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivitySimpleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false here and adding the view below lets the parent still supply layout
    // params while the layout's own root is returned, not the parent. Passing attachToParent true
    // with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.nid_activity_simple_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivitySimpleLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view in this order, and later views are not searched.
    missingId: {
      id = R.id.button_back;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_add;
      RelativeLayout viewAdd = ViewBindings.findChildViewById(rootView, id);
      if (viewAdd == null) {
        break missingId;
      }

      id = R.id.view_confident_id_info;
      LinearLayout viewConfidentIdInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewConfidentIdInfo == null) {
        break missingId;
      }

      id = R.id.viewFooter;
      NidFooterView viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      id = R.id.view_join;
      LinearLayout viewJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewJoin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a NestedScrollView, for example when
      // bind is given the root of another layout.
      return new NidActivitySimpleLoginBinding((NestedScrollView) rootView, buttonBack,
          recyclerView, viewAdd, viewConfidentIdInfo, viewFooter, viewJoin);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
