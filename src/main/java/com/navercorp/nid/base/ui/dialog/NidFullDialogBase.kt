/*
 * Shows a DialogFragment's content full screen over a transparent, undimmed window and sends the
 * back key to an overridable hook instead of dismissing. The window is created in onCreateDialog,
 * so it already exists when onViewCreated sizes it.
 */
package com.navercorp.nid.base.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment

@Keep
open class NidFullDialogBase : DialogFragment() {

    // 뒤로가기 버튼 입력 시 호출됨
    open fun onBackButtonPressed() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ComponentDialog(requireContext(), theme).apply {
            // This enabled callback, owned by the dialog, consumes every back press while the
            // dialog lives. With the empty default hook, back does nothing, so subclasses must
            // dismiss themselves.
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackButtonPressed()
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Dialog 사이즈 설정
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * No state is parcelled: writeToParcel writes nothing and createFromParcel always returns the
     * base class. After a parcel round trip, an overriding onDismiss is replaced by the empty one.
     */
    @Keep
    open class DismissCallback() : Parcelable {

        constructor(parcel: Parcel) : this()

        open fun onDismiss() {
            // do nothing
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {}

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<DismissCallback> {
            override fun createFromParcel(parcel: Parcel): DismissCallback {
                return DismissCallback(parcel)
            }

            override fun newArray(size: Int): Array<DismissCallback?> {
                return arrayOfNulls(size)
            }
        }
    }
}
