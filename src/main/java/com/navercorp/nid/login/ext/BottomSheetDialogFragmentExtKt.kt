package com.navercorp.nid.login.ext

import android.os.Build
import android.view.WindowManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * @brief bottomSheet의 SoftInputMode를 설정하는 함수
 * @details [Build.VERSION.SDK_INT]가 LOLLIPOP(21)보다 크면 수정한다. 그렇지 않다면, 아무런 작업도 하지 않는다.
 */
fun BottomSheetDialogFragment.softInputMethod() {
    dialog?.window?.run {
        // Return before touching the window if the fragment has no view yet.
        view ?: return
        // API 21 itself is excluded; only 22 and above are changed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }
}
