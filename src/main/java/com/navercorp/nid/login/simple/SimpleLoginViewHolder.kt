/*
 * Binds one saved login ID string to a row of the simple-login account list and wires its clicks
 * to login, delete, logout and menu popups. It reads the global login state from NidLoginManager
 * and NidAccountManager at bind time, so a row shows that state only as of its last bind. The
 * three-argument bind sets up a plain row whose side icon deletes the ID. The four-argument bind
 * picks one of four layouts from whether the ID is a shared login ID and whether it is the current
 * effective ID. Each popup switches the more icon to its highlighted drawable, and a dismiss
 * listener passed to the popup switches it back.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources.getDrawable
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleLoginItemBinding
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.popup.NidSimpleLoginPopup
import com.navercorp.nid.login.popup.NidSimpleLogoutPopup
import com.navercorp.nid.login.popup.NidSimpleNonTokenPopup
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks

class SimpleLoginViewHolder(
    private val binding: NidSimpleLoginItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val TAG = "SimpleLoginViewHolder"
    }

    /**
     * Passed to every popup as its dismiss listener, so the highlighted icon set when the popup
     * opens can be restored.
     */
    private fun resetMoreIcon() {
        binding.iconMore.setImageResource(R.drawable.simple_item_menu)
    }

    /**
     * Used for the current ID when it is not a shared login ID; unlike the other two popups, it
     * receives only the logout callback and no ID callback.
     */
    private fun showNonTokenPopup(
        activity: Activity,
        item: String,
        logoutCallback: LogoutEventCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)

        binding.iconMore.setImageResource(R.drawable.simple_item_menu_on)
        val simpleLoginPopup =
            NidSimpleNonTokenPopup(activity, item, logoutCallback, popupWindowsListener)
        // The popup is anchored to viewIcon, the view that carries the click listener, rather than
        // to the iconMore image.
        simpleLoginPopup.showAsDropDown(binding.viewIcon)
    }

    /**
     * Used for a shared ID that is not the current one; it receives the ID callback but no logout
     * callback.
     */
    private fun showLogoutPopup(
        activity: Activity,
        item: String,
        simpleIdCallback: NidSimpleIdCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)

        binding.iconMore.setImageResource(R.drawable.simple_item_menu_on)
        val simpleLoginPopup =
            NidSimpleLogoutPopup(activity, item, simpleIdCallback, popupWindowsListener)
        simpleLoginPopup.showAsDropDown(binding.viewIcon)
    }

    /**
     * Used for the shared ID that is currently logged in, so it receives both the ID callback and
     * the logout callback.
     */
    private fun showLoginPopup(
        activity: Activity,
        item: String,
        simpleIdCallback: NidSimpleIdCallback,
        logoutCallback: LogoutEventCallback,
        popupWindowsListener: PopupWindow.OnDismissListener,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_MORE)

        binding.iconMore.setImageResource(R.drawable.simple_item_menu_on)
        val simpleLoginPopup = NidSimpleLoginPopup(
            activity, item, simpleIdCallback, logoutCallback, popupWindowsListener
        )
        simpleLoginPopup.showAsDropDown(binding.viewIcon)
    }

    /**
     * Row click on the ID that is already logged in: instead of logging in again, it shows a toast
     * with the ID filled into the string's format placeholder.
     */
    private fun showAlreadyLoggedInToast(item: String, view: View) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)

        // 이미 로그인된 아이디입니다.
        NidAppContext.toast(
            String.format(
                NidAppContext.getString(
                    R.string.nid_simple_login_popup_already_login
                ), item
            )
        )
    }

    /**
     * Row click on a shared ID other than the current one in the four-argument bind; it always
     * sends the SSO list code and then asks the callback to log in with that ID.
     */
    private fun onAccountItemClick(
        simpleIdCallback: NidSimpleIdCallback,
        item: String,
        view: View
    ) {
        NidNClicks.send(NClickCode.SSO_ACCOUNT_LIST)

        simpleIdCallback.login(item)
    }

    /**
     * Row click from the three-argument bind; the flag selects the SSI code when the list is shown
     * inside NidLoginActivity and the SSO code otherwise.
     */
    private fun onLoginItemClick(
        isLoginState: Boolean,
        simpleIdCallback: NidSimpleIdCallback,
        item: String,
        view: View
    ) {
        NidNClicks.send(if (isLoginState) NClickCode.SSI_ACCOUNT_LIST else NClickCode.SSO_ACCOUNT_LIST)

        simpleIdCallback.login(item)
    }

    private fun onDeleteItemClick(
        isLoginState: Boolean,
        simpleIdCallback: NidSimpleIdCallback,
        item: String,
        view: View
    ) {
        NidNClicks.send(if (isLoginState) NClickCode.SSI_ACCOUNT_DELETE else NClickCode.SSO_ACCOUNT_DELETE)

        simpleIdCallback.delete(item, false)
    }

    /**
     * Binds a row for a list that ignores login state: the side icon is always the delete icon,
     * and the row always uses the logout background.
     */
    fun bind(activity: Activity, item: String, simpleIdCallback: NidSimpleIdCallback) {
        binding.textId.text = item

        // Set explicitly on every bind, because a recycled holder keeps whatever the previous bind
        // left on these views.
        binding.iconMore.visibility = View.GONE
        binding.iconDelete.visibility = View.VISIBLE
        binding.viewIcon.visibility = View.VISIBLE
        binding.viewIcon.contentDescription = "아이디 삭제 버튼"

        // Example: for a non-shared ID, viewIcon ends up GONE, so the delete listener set below
        // cannot be tapped and only the row click remains.
        if (!NidAccountManager.isSharedLoginId(item)) {
            binding.viewIcon.visibility = View.GONE
        }

        binding.itemLayout.background = getDrawable(
            activity,
            R.drawable.nid_simple_login_item_logout_background,
        )

        // 로그인 화면에서 보이는 목록이면 SSI 클릭 코드를 보냄
        val isSSIView = activity is NidLoginActivity
        binding.itemLayout.setOnClickListener {
            onLoginItemClick(isSSIView, simpleIdCallback, item, it)
        }

        binding.viewIcon.setOnClickListener {
            onDeleteItemClick(isSSIView, simpleIdCallback, item, it)
        }
    }

    /**
     * Binds a row that reflects login state. Example: while logged in, the row whose item equals
     * the effective ID gets the login background and a menu on its icon, and every other row gets
     * the logout background.
     */
    fun bind(
        activity: Activity,
        item: String,
        simpleIdCallback: NidSimpleIdCallback,
        logoutCallback: LogoutEventCallback
    ) {
        binding.textId.text = item
        // A recycled holder still carries the previous row's icon and click; only the branches
        // below that hide the icon or use the row click set them.
        binding.viewIcon.visibility = View.VISIBLE
        binding.itemLayout.setOnClickListener(null)

        // Login state only chooses the icon image, more when logged in and delete when logged out;
        // the branches below decide what a click on the icon opens.
        if (NidLoginManager.isLoggedIn()) {
            binding.iconMore.visibility = View.VISIBLE
            binding.iconDelete.visibility = View.GONE
            binding.viewIcon.contentDescription = "더보기 버튼"
        } else {
            binding.iconMore.visibility = View.GONE
            binding.iconDelete.visibility = View.VISIBLE
            binding.viewIcon.contentDescription = "아이디 삭제 버튼"
        }

        // One listener instance is shared by whichever popup this row opens.
        val popupWindowsListener = PopupWindow.OnDismissListener { resetMoreIcon() }

        // Four cases follow: a non-shared current ID gets the non-token menu; a non-shared other
        // ID gets no icon; a shared current ID gets the login popup and a toast on row click; a
        // shared other ID gets the logout popup and login on row click.
        if (!NidAccountManager.isSharedLoginId(item)) {
            // 공유 로그인 아이디가 아니면 현재 로그인된 아이디에만 메뉴를 보여줌
            if (NidLoginManager.isLoggedIn() && item == NidLoginManager.getEffectiveId()) {
                binding.itemLayout.background = getDrawable(
                    activity,
                    R.drawable.nid_simple_login_item_login_background,
                )

                // The row click stays null here, as reset above, so on this row only the icon
                // reacts to taps.
                binding.viewIcon.setOnClickListener {
                    showNonTokenPopup(
                        activity, item, logoutCallback, popupWindowsListener, it
                    )
                }
            } else {
                binding.itemLayout.background = getDrawable(
                    activity,
                    R.drawable.nid_simple_login_item_logout_background,
                )

                // Neither viewIcon nor the row gets a listener here, so this row only displays the
                // ID.
                binding.viewIcon.visibility = View.GONE
            }
        } else {
            if (NidLoginManager.isLoggedIn() && item == NidLoginManager.getEffectiveId()) {
                binding.itemLayout.background = getDrawable(
                    activity,
                    R.drawable.nid_simple_login_item_login_background,
                )

                binding.viewIcon.setOnClickListener {
                    showLoginPopup(
                        activity, item, simpleIdCallback, logoutCallback, popupWindowsListener, it
                    )
                }

                binding.itemLayout.setOnClickListener {
                    showAlreadyLoggedInToast(item, it)
                }
            } else {
                binding.itemLayout.background = getDrawable(
                    activity,
                    R.drawable.nid_simple_login_item_logout_background,
                )

                // This popup is reached both logged in and logged out; only the icon image
                // differs, more or delete, as chosen above.
                binding.viewIcon.setOnClickListener {
                    showLogoutPopup(
                        activity, item, simpleIdCallback, popupWindowsListener, it
                    )
                }
                binding.itemLayout.setOnClickListener {
                    onAccountItemClick(simpleIdCallback, item, it)
                }
            }
        }
    }
}
