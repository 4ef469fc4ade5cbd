/*
 * Binds the simple alert popup layout, a FrameLayout root with two required TextViews, message and
 * positive. bind looks up message, then positive inside its success branch, and throws a
 * NullPointerException naming the first missing one. inflate inflates the layout, optionally
 * attaches it, and calls bind.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidSimpleAlertPopupBinding {
    private final FrameLayout rootView;

    public final TextView message;
    public final TextView positive;

    private NidSimpleAlertPopupBinding(FrameLayout rootView, TextView message, TextView positive) {
        this.rootView = rootView;
        this.message = message;
        this.positive = positive;
    }

    /**
     * A missing message means positive is never searched. If message exists but positive does not,
     * the error names R.id.positive.
     */
    public static NidSimpleAlertPopupBinding bind(View rootView) {
        int id;

        TextView message = ViewBindings.findChildViewById(rootView, R.id.message);
        if (message != null) {
            TextView positive = ViewBindings.findChildViewById(rootView, R.id.positive);
            if (positive != null) {
                // Requires a FrameLayout root, or ClassCastException is raised.
                return new NidSimpleAlertPopupBinding((FrameLayout) rootView, message, positive);
            } else {
                id = R.id.positive;
            }
        } else {
            id = R.id.message;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static NidSimpleAlertPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NidSimpleAlertPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflated without attaching so the layout root reaches bind. attachToRoot true then
        // requires a non-null parent.
        final View root = inflater.inflate(R.layout.nid_simple_alert_popup, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same root object as getRootLayout, widened to View.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return this.rootView;
    }
}
