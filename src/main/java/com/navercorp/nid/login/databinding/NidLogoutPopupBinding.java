/*
 * Wraps the logout popup layout, whose root is a FrameLayout, and holds direct references to nine
 * of its child views so callers skip repeated lookups. Either inflate overload inflates the layout
 * and passes the new root to bind. bind resolves every child by ID and builds the instance through
 * the private constructor. A caller holding an already inflated view calls bind directly. Fields
 * are final, and getRoot and getRootLayout return the same root object.
 */
package com.navercorp.nid.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.navercorp.nid.login.R;

import androidx.viewbinding.ViewBindings;

public final class NidLogoutPopupBinding {
    /**
     * Holds the view handed to bind after a cast, so it is the very object the caller supplied.
     */
    private final FrameLayout rootView;

    /**
     * Public final fields let callers use the views directly. Each is non-null, since bind never
     * builds an instance when any lookup returns null.
     */
    public final ImageView nidLogoutPopupButtonClose;
    public final Button nidLogoutPopupButtonOk;
    public final TextView nidLogoutPopupCheckboxMessageRemoveId;
    public final TextView nidLogoutPopupDescription;
    public final ImageView nidLogoutPopupImageRemoveAll;
    public final ImageView nidLogoutPopupImageRemoveId;
    public final TextView nidLogoutPopupTitle;
    public final LinearLayout nidLogoutPopupViewRemoveAll;
    public final LinearLayout nidLogoutPopupViewRemoveId;

    /**
     * Private, so every instance comes from bind, which only calls this after all nine lookups
     * succeed.
     */
    private NidLogoutPopupBinding(FrameLayout rootView, ImageView nidLogoutPopupButtonClose, Button nidLogoutPopupButtonOk, TextView nidLogoutPopupCheckboxMessageRemoveId, TextView nidLogoutPopupDescription, ImageView nidLogoutPopupImageRemoveAll, ImageView nidLogoutPopupImageRemoveId, TextView nidLogoutPopupTitle, LinearLayout nidLogoutPopupViewRemoveAll, LinearLayout nidLogoutPopupViewRemoveId) {
        this.rootView = rootView;
        this.nidLogoutPopupButtonClose = nidLogoutPopupButtonClose;
        this.nidLogoutPopupButtonOk = nidLogoutPopupButtonOk;
        this.nidLogoutPopupCheckboxMessageRemoveId = nidLogoutPopupCheckboxMessageRemoveId;
        this.nidLogoutPopupDescription = nidLogoutPopupDescription;
        this.nidLogoutPopupImageRemoveAll = nidLogoutPopupImageRemoveAll;
        this.nidLogoutPopupImageRemoveId = nidLogoutPopupImageRemoveId;
        this.nidLogoutPopupTitle = nidLogoutPopupTitle;
        this.nidLogoutPopupViewRemoveAll = nidLogoutPopupViewRemoveAll;
        this.nidLogoutPopupViewRemoveId = nidLogoutPopupViewRemoveId;
    }

    /**
     * Looks up the children in a fixed order and nests each next lookup inside the success branch
     * of the one before. The first missing view therefore ends the search and records its ID.
     * Reaching the constructor requires all nine to be found.
     */
    public static NidLogoutPopupBinding bind(View rootView) {
        // Java's definite-assignment rule holds because every path that reaches the throw assigns
        // this first.
        int id;

        ImageView nidLogoutPopupButtonClose = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_button_close);
        if (nidLogoutPopupButtonClose != null) {
            Button nidLogoutPopupButtonOk = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_button_ok);
            if (nidLogoutPopupButtonOk != null) {
                TextView nidLogoutPopupCheckboxMessageRemoveId = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_checkbox_message_remove_id);
                if (nidLogoutPopupCheckboxMessageRemoveId != null) {
                    TextView nidLogoutPopupDescription = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_description);
                    if (nidLogoutPopupDescription != null) {
                        ImageView nidLogoutPopupImageRemoveAll = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_image_remove_all);
                        if (nidLogoutPopupImageRemoveAll != null) {
                            ImageView nidLogoutPopupImageRemoveId = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_image_remove_id);
                            if (nidLogoutPopupImageRemoveId != null) {
                                TextView nidLogoutPopupTitle = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_title);
                                if (nidLogoutPopupTitle != null) {
                                    LinearLayout nidLogoutPopupViewRemoveAll = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_view_remove_all);
                                    if (nidLogoutPopupViewRemoveAll != null) {
                                        LinearLayout nidLogoutPopupViewRemoveId = ViewBindings.findChildViewById(rootView, R.id.nid_logout_popup_view_remove_id);
                                        if (nidLogoutPopupViewRemoveId != null) {
                                            // The cast assumes the layout root is a FrameLayout. A
                                            // root of any other type raises ClassCastException
                                            // here.
                                            return new NidLogoutPopupBinding((FrameLayout) rootView, nidLogoutPopupButtonClose, nidLogoutPopupButtonOk, nidLogoutPopupCheckboxMessageRemoveId, nidLogoutPopupDescription, nidLogoutPopupImageRemoveAll, nidLogoutPopupImageRemoveId, nidLogoutPopupTitle, nidLogoutPopupViewRemoveAll, nidLogoutPopupViewRemoveId);
                                        } else {
                                            id = R.id.nid_logout_popup_view_remove_id;
                                        }
                                    } else {
                                        id = R.id.nid_logout_popup_view_remove_all;
                                    }
                                } else {
                                    id = R.id.nid_logout_popup_title;
                                }
                            } else {
                                id = R.id.nid_logout_popup_image_remove_id;
                            }
                        } else {
                            id = R.id.nid_logout_popup_image_remove_all;
                        }
                    } else {
                        id = R.id.nid_logout_popup_description;
                    }
                } else {
                    id = R.id.nid_logout_popup_checkbox_message_remove_id;
                }
            } else {
                id = R.id.nid_logout_popup_button_ok;
            }
        } else {
            id = R.id.nid_logout_popup_button_close;
        }
        // Turns the recorded ID into its full package:type/entry resource name so the message says
        // which view is absent. For example, with the close button present but the OK button
        // missing, the message ends in the name of nid_logout_popup_button_ok.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Passes no parent, so the root gets default layout params until it is added to a container.
     */
    public static NidLogoutPopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NidLogoutPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
        // parent without adding the view. bind therefore always receives the layout root rather
        // than the parent.
        final View root = inflater.inflate(R.layout.nid_logout_popup, parent, false);
        // parent must be non-null when attachToRoot is true, or addView fails with
        // NullPointerException.
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same object as getRootLayout, typed as a plain View for callers that need no layout-specific
     * API.
     */
    public View getRoot() {
        return getRootLayout();
    }

    public FrameLayout getRootLayout() {
        return this.rootView;
    }
}
