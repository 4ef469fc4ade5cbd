/*
 * Binds the one-time-number screen layout nid_activity_one_time_number, rooted at a plain
 * ScrollView, to ten typed child views. Six of them carry the nid_activity_one_time_number prefix
 * in both id and field name. inflate builds the view tree and hands its root to bind, and bind may
 * also wrap a tree inflated elsewhere. bind checks each id in declaration order and throws on the
 * first one absent, so a returned binding always has every field set. All fields are final, and
 * only the private constructor assigns them.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.widget.NidFooterView;

public final class NidActivityOneTimeNumberBinding implements ViewBinding {
  /**
   * Unlike the login bindings, the root type is ScrollView, so getRoot and the cast in bind use
   * that type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView nidActivityOneTimeNumberButtonBack;

  @NonNull
  public final ImageView nidActivityOneTimeNumberButtonHelp;

  @NonNull
  public final TextView nidActivityOneTimeNumberDescription;

  @NonNull
  public final TextView nidActivityOneTimeNumberOtn;

  /**
   * The only ProgressBar in this binding; its id is checked fifth, after the four prefixed image
   * and text views.
   */
  @NonNull
  public final ProgressBar nidActivityOneTimeNumberProgress;

  @NonNull
  public final TextView nidActivityOneTimeNumberTime;

  @NonNull
  public final TextView textLanguage;

  @NonNull
  public final TextView textOtnTitle;

  @NonNull
  public final NidFooterView viewFooter;

  @NonNull
  public final LinearLayout viewLanguage;

  /**
   * Private, so an instance exists only after bind has found all ten views.
   */
  private NidActivityOneTimeNumberBinding(@NonNull ScrollView rootView,
      @NonNull ImageView nidActivityOneTimeNumberButtonBack,
      @NonNull ImageView nidActivityOneTimeNumberButtonHelp,
      @NonNull TextView nidActivityOneTimeNumberDescription,
      @NonNull TextView nidActivityOneTimeNumberOtn,
      @NonNull ProgressBar nidActivityOneTimeNumberProgress,
      @NonNull TextView nidActivityOneTimeNumberTime, @NonNull TextView textLanguage,
      @NonNull TextView textOtnTitle, @NonNull NidFooterView viewFooter,
      @NonNull LinearLayout viewLanguage) {
    this.rootView = rootView;
    this.nidActivityOneTimeNumberButtonBack = nidActivityOneTimeNumberButtonBack;
    this.nidActivityOneTimeNumberButtonHelp = nidActivityOneTimeNumberButtonHelp;
    this.nidActivityOneTimeNumberDescription = nidActivityOneTimeNumberDescription;
    this.nidActivityOneTimeNumberOtn = nidActivityOneTimeNumberOtn;
    this.nidActivityOneTimeNumberProgress = nidActivityOneTimeNumberProgress;
    this.nidActivityOneTimeNumberTime = nidActivityOneTimeNumberTime;
    this.textLanguage = textLanguage;
    this.textOtnTitle = textOtnTitle;
    this.viewFooter = viewFooter;
    this.viewLanguage = viewLanguage;
  }

  /**
   * Hands back the root bind received, typed as ScrollView, for use as the activity or container
   * content.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, so the result is unattached and has no container
   * layout params.
   */
  @NonNull
  public static NidActivityOneTimeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidActivityOneTimeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's own root. The parent, when given, only supplies
    // layout params until the addView below.
    View root = inflater.inflate(R.layout.nid_activity_one_time_number, parent, false);
    // true is only meaningful with a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidActivityOneTimeNumberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example of the order: if the first four prefixed views exist but the progress bar does
      // not, id holds R.id.nid_activity_one_time_number_progress when the block is left.
      // text_language, text_otn_title, viewFooter and view_language are then never searched.
      id = R.id.nid_activity_one_time_number_button_back;
      ImageView nidActivityOneTimeNumberButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (nidActivityOneTimeNumberButtonBack == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_button_help;
      ImageView nidActivityOneTimeNumberButtonHelp = ViewBindings.findChildViewById(rootView, id);
      if (nidActivityOneTimeNumberButtonHelp == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_description;
      TextView nidActivityOneTimeNumberDescription = ViewBindings.findChildViewById(rootView, id);
      if (nidActivityOneTimeNumberDescription == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_otn;
      TextView nidActivityOneTimeNumberOtn = ViewBindings.findChildViewById(rootView, id);
      if (nidActivityOneTimeNumberOtn == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_progress;
      // The result is assigned to ProgressBar. A view of another class at this id throws
      // ClassCastException here rather than the missing-view error.
      ProgressBar nidActivityOneTimeNumberProgress = ViewBindings.findChildViewById(rootView, id);
      if (nidActivityOneTimeNumberProgress == null) {
        break missingId;
      }

      id = R.id.nid_activity_one_time_number_time;
      TextView nidActivityOneTimeNumberTime = ViewBindings.findChildViewById(rootView, id);
      if (nidActivityOneTimeNumberTime == null) {
        break missingId;
      }

      id = R.id.text_language;
      TextView textLanguage = ViewBindings.findChildViewById(rootView, id);
      if (textLanguage == null) {
        break missingId;
      }

      id = R.id.text_otn_title;
      TextView textOtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (textOtnTitle == null) {
        break missingId;
      }

      // viewFooter keeps its camel-case spelling. It is the same id resource the login and login
      // info bindings look up.
      id = R.id.viewFooter;
      NidFooterView viewFooter = ViewBindings.findChildViewById(rootView, id);
      if (viewFooter == null) {
        break missingId;
      }

      id = R.id.view_language;
      LinearLayout viewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewLanguage == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast fails with ClassCastException if the
      // layout root is not a ScrollView.
      return new NidActivityOneTimeNumberBinding((ScrollView) rootView,
          nidActivityOneTimeNumberButtonBack, nidActivityOneTimeNumberButtonHelp,
          nidActivityOneTimeNumberDescription, nidActivityOneTimeNumberOtn,
          nidActivityOneTimeNumberProgress, nidActivityOneTimeNumberTime, textLanguage,
          textOtnTitle, viewFooter, viewLanguage);
    }
    // Reached only by a break. id still holds the failing lookup's id, which getResourceName turns
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception instead of a null return keeps the @NonNull result contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
