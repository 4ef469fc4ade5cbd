/*
 * Binds the nid_simple_login_modal_view layout: a ConstraintLayout root with a handle, a header, a
 * recycler view, a ViewStub for a toast, two LinearLayoutCompat containers, a spacer view and an
 * optional contentView. inflate builds the tree and delegates to bind, which resolves every child
 * once by id and keeps it in a final field. Only contentView may be null, since it is the one
 * child bind does not require.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidModalHandleView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidSimpleLoginRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class NidSimpleLoginModalViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated tree has no contentView child, so callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout contentView;

  /**
   * Holds the ViewStub itself. Once inflated, a ViewStub removes itself from the hierarchy, and
   * this final field keeps pointing at the stub rather than at the inflated toast view.
   */
  @NonNull
  public final ViewStub customToast;

  @NonNull
  public final NidModalHandleView handle;

  @NonNull
  public final NidModalHeaderView header;

  @NonNull
  public final LinearLayoutCompat idListContainer;

  @NonNull
  public final NidSimpleLoginRecyclerView recyclerView;

  @NonNull
  public final View space;

  @NonNull
  public final LinearLayoutCompat toastContainer;

  private NidSimpleLoginModalViewBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout contentView, @NonNull ViewStub customToast,
      @NonNull NidModalHandleView handle, @NonNull NidModalHeaderView header,
      @NonNull LinearLayoutCompat idListContainer, @NonNull NidSimpleLoginRecyclerView recyclerView,
      @NonNull View space, @NonNull LinearLayoutCompat toastContainer) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.customToast = customToast;
    this.handle = handle;
    this.header = header;
    this.idListContainer = idListContainer;
    this.recyclerView = recyclerView;
    this.space = space;
    this.toastContainer = toastContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NidSimpleLoginModalViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NidSimpleLoginModalViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. Attaching is done separately and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.nid_simple_login_modal_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NidSimpleLoginModalViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found; contentView may be absent.
    int id;
    missingId: {
      // This lookup uses R.id.contentView directly, without updating id or checking for null. A
      // missing contentView therefore never reaches the exception and is stored as null.
      ConstraintLayout contentView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.contentView);
      // Required children follow in the order customToast, handle, header, idListContainer,
      // recyclerView, space, toastContainer. For example, if only toastContainer is missing, the
      // exception names toastContainer after six successful lookups.
      id = R.id.customToast;
      ViewStub customToast = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (customToast == null) {
        break missingId;
      }

      id = R.id.handle;
      NidModalHandleView handle = (NidModalHandleView) ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.header;
      NidModalHeaderView header = (NidModalHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.idListContainer;
      LinearLayoutCompat idListContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (idListContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      NidSimpleLoginRecyclerView recyclerView = (NidSimpleLoginRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.space;
      // space is kept as a plain View, so no cast is needed and any view type with this id is
      // accepted.
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.toastContainer;
      LinearLayoutCompat toastContainer = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (toastContainer == null) {
        break missingId;
      }

      return new NidSimpleLoginModalViewBinding((ConstraintLayout) rootView, contentView,
          customToast, handle, header, idListContainer, recyclerView, space, toastContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
