/*
 * Turns a coroutine failure into a status on a shared ResponseData and reports it to a callback.
 * Installed as a coroutine context's exception handler, it first maps the exception to mStat on
 * the ResponseData it was built with. It then launches commonExceptionNotifier on the main
 * dispatcher with the exception and callback, so the stat is already set when the notifier runs.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.model.ResponseData
import java.io.FileNotFoundException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class CommonExceptionHandler(
    private val responseData: ResponseData, private val callBack: CommonConnectionCallBack
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cases are checked in order. Every listed SSL type yields NO_PEER_CERTIFICATE, and an
        // exception that matches no case, such as a plain IOException, yields EXCEPTION_FAIL.
        responseData.mStat = when (exception) {
            is MalformedURLException -> ResponseData.ResponseDataStat.URL_ERROR
            is SSLPeerUnverifiedException, is SSLProtocolException,
            is SSLKeyException, is SSLHandshakeException, is SSLException -> {
                ResponseData.ResponseDataStat.NO_PEER_CERTIFICATE
            }

            is SocketTimeoutException -> ResponseData.ResponseDataStat.CONNECTION_TIMEOUT
            is SocketException, is FileNotFoundException, is UnknownHostException -> {
                ResponseData.ResponseDataStat.CONNECTION_FAIL
            }

            else -> ResponseData.ResponseDataStat.EXCEPTION_FAIL
        }
        //코루틴 종료
        CoroutineScope(Dispatchers.Main).launch {
            // A fresh scope, independent of the failed coroutine, carries the notification onto
            // the main dispatcher.
            commonExceptionNotifier(
                exception = exception,
                callBack = callBack
            )
        }
    }

}
