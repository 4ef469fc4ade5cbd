/*
 * Binds one saved simple-login ID row, setting its background, logged-in icon, delete button and
 * kebab menu from the global login state and the ID's own flags. It wires the row's button area
 * either to open the matching menu popup or to delete directly. It wraps the caller's callback so
 * that closing a popup restores the menu icon, which was switched to its "on" variant when the
 * popup opened. Every branch sets the visibility of loggedIcon, delete and menu, so a recycled row
 * never keeps the previous item's state.
 */
package com.navercorp.nid.login.ui.viewholder

import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.R
import com.navercorp.nid.login.databinding.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.nclicks.NidNClicks

internal class NidSimpleLoginIdViewHolder(
    val binding: NidSimpleLoginIdItemViewBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A fresh wrapper callback is built on each bind; it forwards all five events unchanged, and
     * only onDismiss does extra work.
     */
    fun bind(simpleLoginId: NidSimpleLoginId, callback: NidSimpleMenuPopupWindow.Callback) {
        val context = binding.root.context
        val popupCallback = object : NidSimpleMenuPopupWindow.Callback {
            override fun onClickLogout() {
                callback.onClickLogout()
            }

            override fun onClickDelete(simpleLoginId: NidSimpleLoginId) {
                callback.onClickDelete(simpleLoginId)
            }

            override fun onDismiss() {
                callback.onDismiss()
                // Restores the idle icon, undoing the icon_menu_account_on set when the popup was
                // opened.
                binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account)
            }

            override fun onClickOTN() {
                callback.onClickOTN()
            }

            override fun onClickAccount(simpleLoginId: NidSimpleLoginId) {
                callback.onClickAccount(simpleLoginId)
            }
        }

        binding.idText.text = simpleLoginId.fullId
        // Logged in globally and this ID logged in gives a LOGIN popup if the ID has a
        // simple-login token and NON_TOKEN otherwise; in any other case, a LOGOUT popup opens when
        // some account is logged in, and delete happens directly when nobody is.
        if (NidLoginManager.isLoggedIn() && simpleLoginId.isLoggedIn) {
            binding.layout.background = AppCompatResources.getDrawable(context, R.drawable.nid_simple_login_id_item_background_logged_in)
            binding.loggedIcon.visibility = View.VISIBLE

            // INVISIBLE rather than GONE, so the hidden view still keeps its space in the row.
            binding.delete.visibility = View.INVISIBLE
            binding.menu.visibility = View.VISIBLE

            // 진입점 B
            if (simpleLoginId.hasSimpleLoginToken) {
                // 로그인 메뉴 팝업
                binding.buttonLayout.setOnClickListener {
                    NidNClicks.send("modalsso.kebabmenu")
                    binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
                    // A new popup is created on each click and anchored to the clicked button
                    // area.
                    NidSimpleMenuPopupWindow(
                        context = context,
                        type = NidSimpleMenuPopupWindow.Type.LOGIN,
                        simpleLoginId = simpleLoginId,
                        popupCallback
                    ).showAsDropDown(it)
                }

            } else {
                // 진입점 A
                binding.buttonLayout.setOnClickListener {
                    // 간편 아이디 토큰이 없는것이므로 로그아웃 후 OTN, Account 제공
                    NidNClicks.send("modalsso.kebabmenu")
                    binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
                    NidSimpleMenuPopupWindow(
                        context = context,
                        type = NidSimpleMenuPopupWindow.Type.NON_TOKEN,
                        simpleLoginId = simpleLoginId,
                        popupCallback
                    ).showAsDropDown(it)
                }
            }
        } else {
            binding.layout.background = AppCompatResources.getDrawable(context, R.drawable.nid_simple_login_id_item_background_logged_out)
            binding.loggedIcon.visibility = View.INVISIBLE
            // 진입점 B
            // 로그인 상태에서는 삭제 버튼 제거 및 케밥 메뉴 팝업 사용
            if (NidLoginManager.isLoggedIn()) {
                binding.delete.visibility = View.INVISIBLE
                binding.menu.visibility = View.VISIBLE
            } else {
                binding.delete.visibility = View.VISIBLE
                binding.menu.visibility = View.INVISIBLE
            }

            // 진입점 A
            // 로그아웃 메뉴 팝업
            binding.buttonLayout.setOnClickListener {
                // 로그인 상태면 케밥 메뉴로 변환해서 팝업 보여주기
                if (binding.menu.visibility == View.VISIBLE) {
                    NidNClicks.send("modalsso.kebabmenu")
                    binding.menu.background = AppCompatResources.getDrawable(context, R.drawable.icon_menu_account_on)
                    NidSimpleMenuPopupWindow(
                        context = context,
                        type = NidSimpleMenuPopupWindow.Type.LOGOUT,
                        simpleLoginId = simpleLoginId,
                        popupCallback
                    ).showAsDropDown(it)
                } else {
                    // With nobody logged in, the click deletes at once through the outer callback,
                    // so neither the wrapper's onDismiss nor the icon change takes place.
                    callback.onClickDelete(simpleLoginId)
                }
            }
        }
    }
}
