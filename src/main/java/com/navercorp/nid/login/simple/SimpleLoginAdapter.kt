/*
 * Shows one RecyclerView row for each id in idList. Each view holder gets a freshly inflated item
 * binding, and all row setup is handed to SimpleLoginViewHolder.bind together with the callbacks
 * passed in.
 */
package com.navercorp.nid.login.simple

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.NidSimpleIdCallback
import com.navercorp.nid.login.databinding.NidSimpleLoginItemBinding

class SimpleLoginAdapter(
    private val activity: Activity, private val idList: List<String>,
    private val simpleIdCallback: NidSimpleIdCallback, private val logoutCallback: LogoutEventCallback?
) : RecyclerView.Adapter<SimpleLoginViewHolder>() {

    companion object {
        const val TAG = "SimpleLoginAdapter"
    }

    override fun getItemCount(): Int {
        return idList.size
    }

    override fun onBindViewHolder(holder: SimpleLoginViewHolder, position: Int) {
        val id = idList[position]

        // The bind that takes the logout callback is used only while a user is logged in and
        // logoutCallback is not null. In every other case the three-argument bind is used.
        if(NidLoginManager.isLoggedIn() && null != logoutCallback) {
            holder.bind(activity, id, simpleIdCallback, logoutCallback)
        }
        else holder.bind(activity, id, simpleIdCallback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleLoginViewHolder {
        val binding = NidSimpleLoginItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SimpleLoginViewHolder(binding)
    }

}
