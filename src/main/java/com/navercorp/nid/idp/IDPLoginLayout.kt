package com.navercorp.nid.idp

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.Keep

import com.navercorp.nid.core.databinding.IdpLoginBinding

import e.a_2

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
        binding.icon.background = a_2.b(binding.root.context, idpInfo.iconId)
        addView(binding.root)
    }

    fun setIconOnClickListener(listener: View.OnClickListener) {
        binding.icon.setOnClickListener(listener)
    }
}
