/*
 * Wraps the simple delete popup content layout, whose ConstraintLayout root is its only reference,
 * since no child views are looked up. bind rejects a null root and casts the rest. inflate
 * inflates the layout detached, attaches it only on request, and delegates to bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;

public final class NidSimpleDeletePopupContentViewBinding {
    private final ConstraintLayout rootView;

    private NidSimpleDeletePopupContentViewBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public static NidSimpleDeletePopupContentViewBinding bind(View rootView) {
        // Without child lookups, nothing else would stop a null root, so it is rejected here with
        // the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A non-null root of a type other than ConstraintLayout fails this cast with
        // ClassCastException.
        return new NidSimpleDeletePopupContentViewBinding((ConstraintLayout) rootView);
    }

    public static NidSimpleDeletePopupContentViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NidSimpleDeletePopupContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Detached inflation returns the layout root itself. When attachToRoot is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.nid_simple_delete_popup_content_view, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same object as getRootLayout.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
