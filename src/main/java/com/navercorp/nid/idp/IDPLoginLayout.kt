package com.navercorp.nid.idp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.Keep

import androidx.appcompat.content.res.AppCompatResources

import com.navercorp.nid.core.databinding.IdpLoginBinding

@Keep
class IDPLoginLayout : LinearLayout {
    private val binding: IdpLoginBinding

    constructor(context: Context, attrs: AttributeSet, idpInfo: IDPInfo) : super(context, attrs) {
        binding = IdpLoginBinding.inflate(LayoutInflater.from(context), this, false)
        init(context, idpInfo)
    }

    constructor(context: Context, idpInfo: IDPInfo) : super(context) {
        binding = IdpLoginBinding.inflate(LayoutInflater.from(context), this, false)
        init(context, idpInfo)
    }

    private fun init(context: Context, idpInfo: IDPInfo) {
        binding.icon.background = AppCompatResources.getDrawable(binding.root.context, idpInfo.iconId)
        addView(binding.root)
    }

    fun setIconOnClickListener(listener: View.OnClickListener) {
        binding.icon.setOnClickListener(listener)
    }
}
