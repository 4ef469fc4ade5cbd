/*
 * Maps an uncaught coroutine exception to a login result code and reports it. Installed as a
 * coroutine context's exception handler, it stores the code on the LoginResult it was built with.
 * It then launches naverLoginExceptionNotifier on the main dispatcher with the exception and
 * callback.
 */
package com.navercorp.nid.login.network.repository

import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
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

//exception handler
internal class NaverLoginExceptionHandler(
    private val loginResult: LoginResult, private val callback: NaverLoginConnectionCallBack
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Cases are checked in order. MalformedURLException counts as CONNECTION_FAIL here, all
        // listed SSL types give NO_PEER_CERTIFICATE, and anything unmatched, such as a plain
        // IOException, gives UNKNOWN_FAIL.
        val loginResultType = when (exception) {
            is MalformedURLException -> LoginResult.LoginResultType.CONNECTION_FAIL
            is SSLPeerUnverifiedException, is SSLProtocolException,
            is SSLKeyException, is SSLHandshakeException, is SSLException -> {
                LoginResult.LoginResultType.NO_PEER_CERTIFICATE
            }

            is SocketTimeoutException -> LoginResult.LoginResultType.CONNECTION_TIMEOUT
            is SocketException, is FileNotFoundException, is UnknownHostException -> {
                LoginResult.LoginResultType.CONNECTION_FAIL
            }

            else -> LoginResult.LoginResultType.UNKNOWN_FAIL
        }
        loginResult.setLoginResultCode(loginResultType)
        //코루틴 종료
        CoroutineScope(Dispatchers.Main).launch {
            // Launched in a fresh scope, independent of the failed coroutine, after the result
            // code has been set.
            naverLoginExceptionNotifier(
                exception = exception,
                callBack = callback
            )
        }
    }
}
