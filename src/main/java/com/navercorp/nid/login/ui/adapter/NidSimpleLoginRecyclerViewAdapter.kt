/*
 * Shows a fixed list of simple-login ids as RecyclerView rows and turns a tap on a row into a
 * login request. onCreateViewHolder inflates each row from the item binding. onBindViewHolder lets
 * the holder fill the row, passes it the popup callback, tags the row view with its id and
 * installs the tap listener. A tap sends a NidNClicks event and then hands the id to
 * loginCallback.onLogin.
 */
package com.navercorp.nid.login.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.navercorp.nid.login.databinding.NidSimpleLoginIdItemViewBinding
import com.navercorp.nid.login.domain.vo.NidSimpleLoginId
import com.navercorp.nid.login.ui.popup.NidSimpleMenuPopupWindow
import com.navercorp.nid.login.ui.viewholder.NidSimpleLoginIdViewHolder
import com.navercorp.nid.nclicks.NidNClicks

internal class NidSimpleLoginRecyclerViewAdapter(
    private val simpleLoginIdList: List<NidSimpleLoginId>,
    private val loginCallback: Callback,
    private val popupWindowCallback: NidSimpleMenuPopupWindow.Callback,
) : RecyclerView.Adapter<NidSimpleLoginIdViewHolder>() {
    override fun getItemCount(): Int = simpleLoginIdList.size

    override fun onBindViewHolder(holder: NidSimpleLoginIdViewHolder, position: Int) {
        val simpleLoginId = simpleLoginIdList[position]
        holder.bind(simpleLoginId, popupWindowCallback)
        holder.itemView.tag = simpleLoginId
        // The listener captures the position and id from this bind, so a tap reports the values of
        // the most recent bind for this holder.
        holder.binding.root.setOnClickListener { view ->
            handleRootViewClick(position, this, simpleLoginId, view)
        }
    }

    private fun handleRootViewClick(
        position: Int,
        adapter: NidSimpleLoginRecyclerViewAdapter,
        simpleLoginId: NidSimpleLoginId,
        view: View,
    ) {
        // Only positions 0, 1 and 2 send an event (ID1, ID2 and ID3). For example, a tap at
        // position 4 sends nothing but still reaches onLogin below.
        when (position) {
            0 -> NidNClicks.send("modalsso.ID1")
            1 -> NidNClicks.send("modalsso.ID2")
            2 -> NidNClicks.send("modalsso.ID3")
        }
        adapter.loginCallback.onLogin(simpleLoginId)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NidSimpleLoginIdViewHolder = NidSimpleLoginIdItemViewBinding
        .inflate(LayoutInflater.from(parent.context), parent, false)
        .let(::NidSimpleLoginIdViewHolder)

    interface Callback {
        fun onLogin(simpleLoginId: NidSimpleLoginId)
    }
}
