/*
 * Binds one row of the nloginresource_listview_row_simple_id layout, whose LinearLayout top view
 * holds two check icons, a delete button, a text field and a RelativeLayout. bind looks up five
 * child ids in a fixed order, throwing with the first missing id's name. It then uses the root
 * itself for the sixth field instead of looking it up. Rows are built through the inflate
 * overloads, which inflate and then call bind, or by calling bind on a row view inflated
 * elsewhere.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class NloginresourceListviewRowSimpleIdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView nloginglobalSimpleIdDefaultCheckIcon;

  @NonNull
  public final ImageButton nloginglobalSimpleIdManagingBtnDelete;

  @NonNull
  public final AppCompatImageView nloginglobalSimpleIdManagingCheckIcon;

  @NonNull
  public final TextView nloginglobalSimpleIdManagingTvField;

  @NonNull
  public final RelativeLayout nloginresourceSimpleIdManagingIsOnlyloginid;

  /**
   * Holds the same object as rootView. It is exposed publicly under its own name, while rootView
   * is reachable only through getRoot.
   */
  @NonNull
  public final LinearLayout nloginresourceSimpleloginlistviewRow;

  private NloginresourceListviewRowSimpleIdBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView nloginglobalSimpleIdDefaultCheckIcon,
      @NonNull ImageButton nloginglobalSimpleIdManagingBtnDelete,
      @NonNull AppCompatImageView nloginglobalSimpleIdManagingCheckIcon,
      @NonNull TextView nloginglobalSimpleIdManagingTvField,
      @NonNull RelativeLayout nloginresourceSimpleIdManagingIsOnlyloginid,
      @NonNull LinearLayout nloginresourceSimpleloginlistviewRow) {
    this.rootView = rootView;
    this.nloginglobalSimpleIdDefaultCheckIcon = nloginglobalSimpleIdDefaultCheckIcon;
    this.nloginglobalSimpleIdManagingBtnDelete = nloginglobalSimpleIdManagingBtnDelete;
    this.nloginglobalSimpleIdManagingCheckIcon = nloginglobalSimpleIdManagingCheckIcon;
    this.nloginglobalSimpleIdManagingTvField = nloginglobalSimpleIdManagingTvField;
    this.nloginresourceSimpleIdManagingIsOnlyloginid = nloginresourceSimpleIdManagingIsOnlyloginid;
    this.nloginresourceSimpleloginlistviewRow = nloginresourceSimpleloginlistviewRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NloginresourceListviewRowSimpleIdBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached row with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NloginresourceListviewRowSimpleIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the row's own LinearLayout, and a non-null parent still
    // supplies layout params. When attachToParent is true, parent must not be null, as it is used
    // directly.
    View root = inflater.inflate(R.layout.nloginresource_listview_row_simple_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NloginresourceListviewRowSimpleIdBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // The five lookups run in field order. If the delete button and the text field are both
    // missing, the break comes at the delete button, id equals
    // R.id.nloginglobal_simple_id_managing_btn_delete, and only that name is reported.
    missingId: {
      id = R.id.nloginglobal_simple_id_default_check_icon;
      AppCompatImageView nloginglobalSimpleIdDefaultCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdDefaultCheckIcon == null) {
        break missingId;
      }

      id = R.id.nloginglobal_simple_id_managing_btn_delete;
      ImageButton nloginglobalSimpleIdManagingBtnDelete = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdManagingBtnDelete == null) {
        break missingId;
      }

      id = R.id.nloginglobal_simple_id_managing_check_icon;
      AppCompatImageView nloginglobalSimpleIdManagingCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdManagingCheckIcon == null) {
        break missingId;
      }

      id = R.id.nloginglobal_simple_id_managing_tv_field;
      TextView nloginglobalSimpleIdManagingTvField = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalSimpleIdManagingTvField == null) {
        break missingId;
      }

      id = R.id.nloginresource_simple_id_managing_is_onlyloginid;
      RelativeLayout nloginresourceSimpleIdManagingIsOnlyloginid = ViewBindings.findChildViewById(rootView, id);
      if (nloginresourceSimpleIdManagingIsOnlyloginid == null) {
        break missingId;
      }

      // The root view is taken as this field without any lookup, so this step can never trigger
      // the missing-view error; the cast requires the row's top view to be a LinearLayout.
      LinearLayout nloginresourceSimpleloginlistviewRow = (LinearLayout) rootView;

      // The root is passed twice, once as the private root and once as the public row field, so
      // both refer to the same view.
      return new NloginresourceListviewRowSimpleIdBinding((LinearLayout) rootView,
          nloginglobalSimpleIdDefaultCheckIcon, nloginglobalSimpleIdManagingBtnDelete,
          nloginglobalSimpleIdManagingCheckIcon, nloginglobalSimpleIdManagingTvField,
          nloginresourceSimpleIdManagingIsOnlyloginid, nloginresourceSimpleloginlistviewRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
