/*
 * Binds the layout nid_activity_simple_id_add, rooted at a ScrollView, to fourteen typed child
 * views. The fields match the back, id, password, sign-in, error and keyboard fields of the login
 * binding, with the same names and ids. The layout has no recycler view, social login, footer,
 * found-and-join or simple login views. Callers go through inflate, which calls bind, or call bind
 * on a tree they already hold. bind either returns a binding whose fields are all non-null or
 * throws naming the first missing id.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;

public final class NidActivitySimpleIdAddBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and returned by getRoot as a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonDeleteId;

  @NonNull
  public final ImageView buttonDeletePw;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final ImageView imageIdIcon;

  @NonNull
  public final ImageView imagePwIcon;

  @NonNull
  public final TextView textErrorMessage;

  /**
   * textId and textPw are AutoCompleteTextView here as in the login layout, so code written
   * against either binding can treat these fields alike.
   */
  @NonNull
  public final AutoCompleteTextView textId;

  @NonNull
  public final AutoCompleteTextView textPw;

  @NonNull
  public final RelativeLayout viewId;

  @NonNull
  public final RelativeLayout viewKeyboard;

  @NonNull
  public final LinearLayout viewKeyboardClose;

  @NonNull
  public final LinearLayout viewKeyboardOpen;

  @NonNull
  public final RelativeLayout viewPw;

  /**
   * Private, so the only way to obtain an instance is bind, which has checked all fourteen views.
   */
  private NidActivitySimpleIdAddBinding(@NonNull ScrollView rootView,
      @NonNull ImageView buttonBack, @NonNull ImageView buttonDeleteId,
      @NonNull ImageView buttonDeletePw, @NonNull Button buttonSignIn,
      @NonNull ImageView imageIdIcon, @NonNull ImageView imagePwIcon,
      @NonNull TextView textErrorMessage, @NonNull AutoCompleteTextView textId,
      @NonNull AutoCompleteTextView textPw, @NonNull RelativeLayout viewId,
      @NonNull RelativeLayout viewKeyboard, @NonNull LinearLayout viewKeyboardClose,
      @NonNull LinearLayout viewKeyboardOpen, @NonNull RelativeLayout viewPw) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDeleteId = buttonDeleteId;
    this.buttonDeletePw = buttonDeletePw;
    this.buttonSignIn = buttonSignIn;
    this.imageIdIcon = imageIdIcon;
    this.imagePwIcon = imagePwIcon;
    this.textErrorMessage = textErrorMessage;
    this.textId = textId;
    this.textPw = textPw;
    this.viewId = viewId;
    this.viewKeyboard = viewKeyboard;
    this.viewKeyboardClose = viewKeyboardClose;
    this.viewKeyboardOpen = viewKeyboardOpen;
    this.viewPw = viewPw;
  }

  /**
   * Returns the same object bind received; the ViewBinding interface lets generic code use it as
   * content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NidActivitySimpleIdAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with false, giving an unattached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivitySimpleIdAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A given parent only shapes the root's layout params, and
    // attaching is left to addView.
    View root = inflater.inflate(R.layout.nid_activity_simple_id_add, parent, false);
    // Needs a non-null parent whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivitySimpleIdAddBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error reported. If text_pw is absent, the first eight lookups
      // succeed, id is left as R.id.text_pw, and view_id through view_pw are never searched.
      id = R.id.button_back;
      // findChildViewById searches below the root. A view at this id that is not an ImageView
      // throws ClassCastException on assignment.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_delete_id;
      ImageView buttonDeleteId = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteId == null) {
        break missingId;
      }

      id = R.id.button_delete_pw;
      ImageView buttonDeletePw = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeletePw == null) {
        break missingId;
      }

      id = R.id.button_sign_in;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.image_id_icon;
      ImageView imageIdIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIdIcon == null) {
        break missingId;
      }

      id = R.id.image_pw_icon;
      ImageView imagePwIcon = ViewBindings.findChildViewById(rootView, id);
      if (imagePwIcon == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      id = R.id.text_id;
      AutoCompleteTextView textId = ViewBindings.findChildViewById(rootView, id);
      if (textId == null) {
        break missingId;
      }

      id = R.id.text_pw;
      AutoCompleteTextView textPw = ViewBindings.findChildViewById(rootView, id);
      if (textPw == null) {
        break missingId;
      }

      id = R.id.view_id;
      RelativeLayout viewId = ViewBindings.findChildViewById(rootView, id);
      if (viewId == null) {
        break missingId;
      }

      id = R.id.view_keyboard;
      RelativeLayout viewKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboard == null) {
        break missingId;
      }

      id = R.id.view_keyboard_close;
      LinearLayout viewKeyboardClose = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardClose == null) {
        break missingId;
      }

      id = R.id.view_keyboard_open;
      LinearLayout viewKeyboardOpen = ViewBindings.findChildViewById(rootView, id);
      if (viewKeyboardOpen == null) {
        break missingId;
      }

      id = R.id.view_pw;
      RelativeLayout viewPw = ViewBindings.findChildViewById(rootView, id);
      if (viewPw == null) {
        break missingId;
      }

      // NestedScrollView does not extend ScrollView, so this binding cannot wrap the login
      // layout's root even though most child ids overlap. Any non-ScrollView root throws
      // ClassCastException here.
      return new NidActivitySimpleIdAddBinding((ScrollView) rootView, buttonBack, buttonDeleteId,
          buttonDeletePw, buttonSignIn, imageIdIcon, imagePwIcon, textErrorMessage, textId, textPw,
          viewId, viewKeyboard, viewKeyboardClose, viewKeyboardOpen, viewPw);
    }
    // Reached only through a break. getResourceName maps the failing numeric id to a readable name
    // such as one ending in id/text_pw.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the @NonNull contract: callers receive a complete binding or an exception,
    // never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
