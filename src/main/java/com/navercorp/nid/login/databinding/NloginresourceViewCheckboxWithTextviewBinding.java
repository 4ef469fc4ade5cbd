/*
 * Binds the nloginresource_view_checkbox_with_textview layout: a CheckBox and a TextView under a
 * LinearLayout root. bind looks up the two children in order, throwing with the first missing id's
 * name, and reuses the root itself as the third field. The inflate overloads inflate the layout
 * and then call bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class NloginresourceViewCheckboxWithTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox nloginglobalViewCheckboxCheckbox;

  @NonNull
  public final TextView nloginglobalViewCheckboxTextview;

  /**
   * Same object as rootView, public under its own name; bind fills it with the root, not with a
   * child lookup.
   */
  @NonNull
  public final LinearLayout nloginglobalViewCheckboxWithTextview;

  private NloginresourceViewCheckboxWithTextviewBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox nloginglobalViewCheckboxCheckbox,
      @NonNull TextView nloginglobalViewCheckboxTextview,
      @NonNull LinearLayout nloginglobalViewCheckboxWithTextview) {
    this.rootView = rootView;
    this.nloginglobalViewCheckboxCheckbox = nloginglobalViewCheckboxCheckbox;
    this.nloginglobalViewCheckboxTextview = nloginglobalViewCheckboxTextview;
    this.nloginglobalViewCheckboxWithTextview = nloginglobalViewCheckboxWithTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NloginresourceViewCheckboxWithTextviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NloginresourceViewCheckboxWithTextviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's LinearLayout. When attachToParent is true it is
    // added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.nloginresource_view_checkbox_with_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NloginresourceViewCheckboxWithTextviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // With both children missing, the break happens at the checkbox lookup and the error names
    // nloginglobal_view_checkbox_checkbox.
    missingId: {
      id = R.id.nloginglobal_view_checkbox_checkbox;
      CheckBox nloginglobalViewCheckboxCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalViewCheckboxCheckbox == null) {
        break missingId;
      }

      id = R.id.nloginglobal_view_checkbox_textview;
      TextView nloginglobalViewCheckboxTextview = ViewBindings.findChildViewById(rootView, id);
      if (nloginglobalViewCheckboxTextview == null) {
        break missingId;
      }

      // No lookup here, so this step cannot reach the error path, but the cast fails with
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout nloginglobalViewCheckboxWithTextview = (LinearLayout) rootView;

      return new NloginresourceViewCheckboxWithTextviewBinding((LinearLayout) rootView,
          nloginglobalViewCheckboxCheckbox, nloginglobalViewCheckboxTextview,
          nloginglobalViewCheckboxWithTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
