/*
 * Binds the login screen layout nid_activity_login to typed fields, one for each of twenty child
 * views the screen code uses. Callers either go through inflate, which inflates the layout and
 * then calls bind, or pass an already inflated root straight to bind. bind looks up the views in a
 * fixed order. It either builds an instance holding all of them or throws an exception naming the
 * first one absent, so an instance never holds a null view. Every field is final and set once in
 * the private constructor, so a binding describes one inflated view tree for its whole life.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;
import com.navercorp.nid.login.widget.SocialLoginContainer;

public final class NidActivityLoginBinding implements ViewBinding {
  /**
   * Root of the tree handed to bind. It is private and reached only through getRoot, whose return
   * type narrows it to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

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
  public final RecyclerView recyclerView;

  @NonNull
  public final SocialLoginContainer socialLoginContainer;

  @NonNull
  public final TextView textErrorMessage;

  /**
   * textId and textPw are AutoCompleteTextView rather than plain EditText, so suggestion adapters
   * can be attached to either field.
   */
  @NonNull
  public final AutoCompleteTextView textId;

  @NonNull
  public final AutoCompleteTextView textPw;

  @NonNull
  public final NidFooterView viewFooter;

  /**
   * Two distinct views share the type NidFoundAndJoinView: this one comes from
   * view_footer_found_and_join and the next from view_found_and_join. Swapping them still compiles
   * but binds the wrong view.
   */
  @NonNull
  public final NidFoundAndJoinView viewFooterFoundAndJoin;

  @NonNull
  public final NidFoundAndJoinView viewFoundAndJoin;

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

  @NonNull
  public final LinearLayout viewSimpleLogin;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private NidActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull ImageView buttonBack,
      @NonNull ImageView buttonDeleteId, @NonNull ImageView buttonDeletePw,
      @NonNull Button buttonSignIn, @NonNull ImageView imageIdIcon, @NonNull ImageView imagePwIcon,
      @NonNull RecyclerView recyclerView, @NonNull SocialLoginContainer socialLoginContainer,
      @NonNull TextView textErrorMessage, @NonNull AutoCompleteTextView textId,
      @NonNull AutoCompleteTextView textPw, @NonNull NidFooterView viewFooter,
      @NonNull NidFoundAndJoinView viewFooterFoundAndJoin,
      @NonNull NidFoundAndJoinView viewFoundAndJoin, @NonNull RelativeLayout viewId,
      @NonNull RelativeLayout viewKeyboard, @NonNull LinearLayout viewKeyboardClose,
      @NonNull LinearLayout viewKeyboardOpen, @NonNull RelativeLayout viewPw,
      @NonNull LinearLayout viewSimpleLogin) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonDeleteId = buttonDeleteId;
    this.buttonDeletePw = buttonDeletePw;
    this.buttonSignIn = buttonSignIn;
    this.imageIdIcon = imageIdIcon;
    this.imagePwIcon = imagePwIcon;
    this.recyclerView = recyclerView;
    this.socialLoginContainer = socialLoginContainer;
    this.textErrorMessage = textErrorMessage;
    this.textId = textId;
    this.textPw = textPw;
    this.viewFooter = viewFooter;
    this.viewFooterFoundAndJoin = viewFooterFoundAndJoin;
    this.viewFoundAndJoin = viewFoundAndJoin;
    this.viewId = viewId;
    this.viewKeyboard = viewKeyboard;
    this.viewKeyboardClose = viewKeyboardClose;
    this.viewKeyboardOpen = viewKeyboardOpen;
    this.viewPw = viewPw;
    this.viewSimpleLogin = viewSimpleLogin;
  }

  /**
   * Returns the exact object bind received, now typed. The ViewBinding contract lets generic
   * callers use it, for example in setContentView(binding.getRoot()).
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   * This suits an activity that passes getRoot to setContentView.
   */
  @NonNull
  public static NidActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so inflate returns the layout's own root rather than the parent. A
    // non-null parent only supplies layout params, and the explicit addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.nid_activity_login, parent, false);
    // Passing true requires a non-null parent. The one-argument overload always pairs null with
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. A missing view therefore throws only after root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static NidActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so on a break it holds the id that failed. Example:
      // if button_back, button_delete_id and button_delete_pw are found but button_sign_in is not,
      // the block is left with id equal to R.id.button_sign_in, and the sixteen later ids are
      // never searched.
      id = R.id.button_back;
      // ViewBindings.findChildViewById searches below the root, not the root itself. Its generic
      // result is cast to the declared type, so a view with the right id but another class throws
      // ClassCastException here instead of the missing-view error.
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.social_login_container;
      SocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (socialLoginContainer == null) {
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

      // This id resource is spelled viewFooter, unlike the underscore style of its neighbours. The
      // layout must use exactly that name for the lookup to succeed.
      id = R.id.viewFooter;
      NidFooterView viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      id = R.id.view_footer_found_and_join;
      NidFoundAndJoinView viewFooterFoundAndJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewFooterFoundAndJoin == null) {
        break missingId;
      }

      id = R.id.view_found_and_join;
      NidFoundAndJoinView viewFoundAndJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewFoundAndJoin == null) {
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

      id = R.id.view_simple_login;
      LinearLayout viewSimpleLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewSimpleLogin == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast requires the layout root to be a
      // NestedScrollView; otherwise a ClassCastException replaces the missing-view error.
      return new NidActivityLoginBinding((NestedScrollView) rootView, buttonBack, buttonDeleteId,
          buttonDeletePw, buttonSignIn, imageIdIcon, imagePwIcon, recyclerView,
          socialLoginContainer, textErrorMessage, textId, textPw, viewFooter,
          viewFooterFoundAndJoin, viewFoundAndJoin, viewId, viewKeyboard, viewKeyboardClose,
          viewKeyboardOpen, viewPw, viewSimpleLogin);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:id/entry, so the message ends with, for example, id/button_sign_in.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract: callers get either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
