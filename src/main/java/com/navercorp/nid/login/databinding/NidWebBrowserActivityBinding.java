/*
 * Binds the nid_web_browser_activity layout: a LinearLayout container, a ProgressBar, a
 * NidWebBrowserNavigationView and a NidWebView, under a RelativeLayout root. The inflate overloads
 * end in bind, which resolves the four ids in order. It returns a binding only when all are found,
 * and otherwise throws with the first missing id's name.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidWebBrowserNavigationView;
import com.navercorp.nid.webkit.NidWebView;

public final class NidWebBrowserActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final NidWebBrowserNavigationView navigation;

  /**
   * The id must belong to a NidWebView; a view of another class fails the typed assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final NidWebView webView;

  private NidWebBrowserActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull ProgressBar loadingBar,
      @NonNull NidWebBrowserNavigationView navigation, @NonNull NidWebView webView) {
    this.rootView = rootView;
    this.container = container;
    this.loadingBar = loadingBar;
    this.navigation = navigation;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidWebBrowserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidWebBrowserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so root is the RelativeLayout itself. Attaching happens only
    // through addView when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.nid_web_browser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidWebBrowserActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Lookups run container, loadingBar, navigation, webView. With navigation and webView both
    // absent, id is R.id.navigation at the break and that is the name reported.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.navigation;
      NidWebBrowserNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.webView;
      NidWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout.
      return new NidWebBrowserActivityBinding((RelativeLayout) rootView, container, loadingBar,
          navigation, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
