/*
 * Wraps the logout popup content layout, rooted in a ConstraintLayout, and exposes eight children:
 * four NidRadioButtonView options, two LinearLayout groups, a title and a description. inflate
 * creates the layout and forwards its root to bind. bind finds each child by ID and constructs the
 * instance only when all are present.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.nid.login.R;
import com.navercorp.nid.login.ui.widget.NidRadioButtonView;

import androidx.viewbinding.ViewBindings;

public final class NidLogoutPopupContentViewBinding {
    /**
     * The exact view passed to bind, narrowed to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Every public field is non-null once an instance exists, because bind throws before
     * construction if any lookup fails.
     */
    public final NidRadioButtonView deleteAllId;
    public final NidRadioButtonView deleteCurrentId;
    public final LinearLayout deleteView;
    public final AppCompatTextView description;
    public final NidRadioButtonView logout;
    public final LinearLayout logoutView;
    public final NidRadioButtonView openDelete;
    public final AppCompatTextView title;

    private NidLogoutPopupContentViewBinding(ConstraintLayout rootView, NidRadioButtonView deleteAllId, NidRadioButtonView deleteCurrentId, LinearLayout deleteView, AppCompatTextView description, NidRadioButtonView logout, LinearLayout logoutView, NidRadioButtonView openDelete, AppCompatTextView title) {
        this.rootView = rootView;
        this.deleteAllId = deleteAllId;
        this.deleteCurrentId = deleteCurrentId;
        this.deleteView = deleteView;
        this.description = description;
        this.logout = logout;
        this.logoutView = logoutView;
        this.openDelete = openDelete;
        this.title = title;
    }

    /**
     * Checks the eight IDs in a fixed order, each inside the previous success branch. A failure at
     * any depth records that ID and falls through to the single throw below. If deleteAllId and
     * deleteCurrentId exist but deleteView does not, id becomes R.id.deleteView and no later
     * lookups run.
     */
    public static NidLogoutPopupContentViewBinding bind(View rootView) {
        int id;

        NidRadioButtonView deleteAllId = ViewBindings.findChildViewById(rootView, R.id.deleteAllId);
        if (deleteAllId != null) {
            NidRadioButtonView deleteCurrentId = ViewBindings.findChildViewById(rootView, R.id.deleteCurrentId);
            if (deleteCurrentId != null) {
                LinearLayout deleteView = ViewBindings.findChildViewById(rootView, R.id.deleteView);
                if (deleteView != null) {
                    AppCompatTextView description = ViewBindings.findChildViewById(rootView, R.id.description);
                    if (description != null) {
                        NidRadioButtonView logout = ViewBindings.findChildViewById(rootView, R.id.logout);
                        if (logout != null) {
                            LinearLayout logoutView = ViewBindings.findChildViewById(rootView, R.id.logoutView);
                            if (logoutView != null) {
                                NidRadioButtonView openDelete = ViewBindings.findChildViewById(rootView, R.id.openDelete);
                                if (openDelete != null) {
                                    AppCompatTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
                                    if (title != null) {
                                        // The cast requires the layout root to be a
                                        // ConstraintLayout, or ClassCastException is raised.
                                        return new NidLogoutPopupContentViewBinding((ConstraintLayout) rootView, deleteAllId, deleteCurrentId, deleteView, description, logout, logoutView, openDelete, title);
                                    } else {
                                        id = R.id.title;
                                    }
                                } else {
                                    id = R.id.openDelete;
                                }
                            } else {
                                id = R.id.logoutView;
                            }
                        } else {
                            id = R.id.logout;
                        }
                    } else {
                        id = R.id.description;
                    }
                } else {
                    id = R.id.deleteView;
                }
            } else {
                id = R.id.deleteCurrentId;
            }
        } else {
            id = R.id.deleteAllId;
        }
        // getResourceName yields the full resource name of the first missing ID for the exception
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Equivalent to inflating with no parent and no attachment.
     */
    public static NidLogoutPopupContentViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NidLogoutPopupContentViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is false on purpose, so the inflater returns the layout root and not the
        // parent. The optional addView below then attaches it, which needs a non-null parent.
        final View root = inflater.inflate(R.layout.nid_logout_popup_content_view, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the root from getRootLayout widened to View.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public ConstraintLayout getRootLayout() {
        return this.rootView;
    }
}
