/*
 * Builds the requests for password, second-step, SNS and token logins, token deletion, logout,
 * cookie refresh, one-time numbers, OTP registration and id checks, sends them through NidApi, and
 * turns the replies into LoginResult or ResponseData. Most calls follow one pattern. Parameters go
 * into an insertion-ordered map, and OAUTH_URL calls are HMAC-signed over query() of that map. The
 * call then either blocks in runBlocking and returns the filled result, or launches on
 * Dispatchers.Main, returns null and reports through the callback. Setup failures go to
 * handleFailure; request failures go to errorHandling, which maps exception types onto result
 * codes. The shared companion field type sets the version parameter.
 */
package com.navercorp.nid.login.network.repository

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.Encrypt
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.crypto.RSAKeyManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.legacy.util.OTPUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.api.model.ResponseData.ResponseDataStat
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignature
import com.navercorp.nid.login.network.api.NidApi
import com.navercorp.nid.login.network.callback.NidCheckConfidentIdCallback
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.login.network.model.TokenLoginDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.security.SecureRandom
import java.util.LinkedHashMap
import java.util.Random
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLKeyException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLProtocolException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Returns length characters, each drawn on its own by SecureRandom from 61 symbols: A–Z, a–z and
 * the digits 1 to 9. A length of zero or less gives an empty string, because the loop never runs.
 * Every request that sets oauth_nonce asks for 20 characters.
 */
fun getNonceString(length: Int): String {
    val buffer = StringBuffer()
    val random: Random = SecureRandom()
    // Splitting on commas turns the literal into a 61-element list, so
    // random.nextInt(parameter.size) yields an index from 0 to 60.
    val parameter =
        "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(
            ","
        )
    for (i in 0 until length) {
        buffer.append(parameter[random.nextInt(parameter.size)])
    }
    return buffer.toString()
}

/**
 * Turns URLEncoder's form encoding into plain percent-encoding. A space first becomes '+' and is
 * rewritten to %20. '*', which URLEncoder leaves alone, becomes %2A. '~', which URLEncoder turns
 * into %7E, is restored. A literal '+' in the input is already %2B before the replace, so only
 * spaces are affected. Example: "a b*~" → "a+b*%7E" → "a%20b%2A~".
 */
fun String.percentEncode(): String {
    return URLEncoder.encode(this, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")
}

/**
 * An extension function compiles to a static method that takes the receiver as its first argument,
 * so this wrapper and String.percentEncode() would share one JVM signature. The distinct JVM name
 * avoids the clash and gives Java callers a plain static call.
 */
@JvmName("percentEncodeOf")
fun percentEncode(value: String): String = value.percentEncode()

/**
 * Stores value only when it is neither null nor empty; otherwise the map is left as it was, so an
 * earlier value under the same key is not removed. The in-projection lets callers pass the
 * LinkedHashMap<String, String?> maps used below.
 */
fun MutableMap<String, in String>.putIsNotNullOrEmpty(key: String, value: String?) {
    if (!value.isNullOrEmpty()) this[key] = value
}

/**
 * Same JVM-name reason as percentEncodeOf; Java callers use putIsNotNullOrEmptyTo(map, key,
 * value).
 */
@JvmName("putIsNotNullOrEmptyTo")
fun putIsNotNullOrEmpty(map: MutableMap<String, in String>, key: String, value: String?) = map.putIsNotNullOrEmpty(key, value)

/**
 * Joins entries as key=value pairs separated by '&', in the map's iteration order, which for the
 * LinkedHashMap callers is insertion order. Only the locale value is URL-encoded here; every other
 * value is appended as given, so callers pre-encode where needed (percentEncode for oauth_token,
 * and the already encoded device and OS fields). Example: {a=1, b=null, locale="en US"} gives
 * "a=1&locale=en+US".
 */
fun Map<String, String?>.query(): String {
    val builder = StringBuilder("")
    for ((key, value) in entries) {
        // The continue comes before the separator is appended, so a null entry leaves neither an
        // empty pair nor a doubled '&'.
        var value: String? = value ?: continue
        if (builder.isNotEmpty()) builder.append("&")
        if (key == "locale") {
            // If encoding throws, the stack trace is printed and the pair becomes "locale=" with
            // an empty value.
            value = try {
                URLEncoder.encode(value, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }
        }
        builder.append(key).append("=").append(value)
    }
    return builder.toString()
}

/**
 * Same JVM-name reason as percentEncodeOf; Java callers use queryOf(map).
 */
@JvmName("queryOf")
fun query(map: Map<String, String?>): String = map.query()

class NidRepository {
    companion object {
        const val TAG = "NidRepository"

        /** Where the login host setting, LoginDefine.LOGIN_URL, starts. */
        const val DEFAULT_BASE_URL = "https://nid.naver.com"
        /**
         * These are computed getters, so each access rebuilds the URL from the current
         * LoginDefine.LOGIN_URL, and a changed host takes effect on the next request.
         */
        val BASE_URL: String get() = LoginDefine.LOGIN_URL
        val OAUTH_URL: String get() = "$BASE_URL/naver.oauth"
        val LOGIN_URL: String get() = "$BASE_URL/nidlogin.login"
        val LOGOUT_URL: String get() = "$BASE_URL/nidlogin.logout"
        /**
         * Values for the mode parameter; each request to OAUTH_URL sets exactly one of them.
         */
        const val OAUTH_MODE_AC = "req_ac_xauth"
        const val OAUTH_MODE_CHECK_AC = "check_ac_xauth"
        const val OAUTH_MODE_SNSLOGIN = "req_sns_xauth"
        const val OAUTH_MODE_COOKIE = "req_xauth"
        const val OAUTH_MODE_GETOTN = "req_req_token"
        const val OAUTH_MODE_REGOTP = "otpadd_xauth"
        const val OAUTH_MODE_DEL = "del_xauth"
        /**
         * Sent as oauth_signature_method by every signed request; the signature itself comes from
         * NidHmac.loginHmacSignature.
         */
        const val HMAC_METHOD = "HMAC_SHA1"

        /**
         * Fixed at false. The login calls and deleteToken pass it (or a literal false) to
         * processAfterLogin, while logout passes its own isSendBroadcast instead.
         */
        private val isLoginSendBroadcast = false

        /**
         * Computed once, when the companion is initialized. Whitespace is removed from Build.MODEL
         * and the result is URL-encoded, so query() can append it as is. A model "A B" is sent as
         * "AB"; if encoding throws, "noname" is used.
         */
        private val encodedDeviceModel: String = try {
            URLEncoder.encode(String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }
        /**
         * The OS field gets the same treatment: "Android" followed by Build.VERSION.RELEASE, with
         * whitespace removed, URL-encoded, and "noname" on failure.
         */
        private val encodedOsVersion: String = try {
            URLEncoder.encode(String.format("Android%s", Build.VERSION.RELEASE).replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
            "noname"
        }

        /**
         * A shared, mutable setting read at request time. type.version fills the version parameter
         * of most requests. For loginBySnsToken, getTokenLogin and loginByToken it also decides
         * whether the reply goes to ResponseData (Type.XML) or is parsed as JSON with Gson. A
         * change affects every later call.
         */
        var type: Type = Type.XML

        /**
         * Password login against LOGIN_URL. The id and password are encrypted with the stored RSA
         * key and sent with device, locale and network details; no oauth fields or signature are
         * added. In blocking mode the filled LoginResult is returned. Otherwise null is returned
         * and the outcome arrives through the callback. If building the parameters throws, the
         * error result is returned in either mode.
         */
        @JvmStatic
        fun login(
            context: Context, naverFullId: String?, pw: String, ca: String?, cs: String?,
            isAutoLogin: Boolean, isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint, callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            // won signs typed on Korean keyboards stand for a backslash
            val pass = pw.replace(0xffe6.toChar(), '\\').replace(0x20a9.toChar(), '\\')

            // The value from getRidOfNaverEmail, not naverFullId itself, is what gets encrypted
            // and what processAfterLogin and the callbacks receive.
            val id = NaverAccount.getRidOfNaverEmail(naverFullId)
            val params: LinkedHashMap<String, String?> = LinkedHashMap()
            try {
                // The stored key is read inside the try, so a failure to get it becomes an
                // EXCEPTION_FAIL result rather than a thrown exception.
                val rsaKey = RSAKeyManager(context).rsaKey
                val locale = DeviceUtil.getLocale(context)
                val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(context)
                val appId = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", uniqueDeviceId)

                val enc = Encrypt()
                // The id and password are encrypted together with the key's session key,
                // lowercased public key and exponent. encryptedStr becomes encpw and publicKeyName
                // becomes encnm.
                val rtv = enc.encrypt(rsaKey.sessionKey, id, pass, rsaKey.publicKey.lowercase(), rsaKey.exponent)
                // On any return code other than ENCRYPT_SUCCESS, the stored RSA key is deleted
                // through a fresh RSAKeyManager.
                if (rtv.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS)
                    RSAKeyManager(context).deleteRSAKey()
                params["encpw"] = rtv.encryptedStr
                params["encnm"] = rsaKey.publicKeyName
                params["enctp"] = "2"
                params["svctype"] = "131072"
                params["smart_LEVEL"] = "-1"
                params["requireinfo"] = "url"
                // Optional values are added only when non-empty, so a missing ca, cs, device id,
                // svc, OTP or app id leaves the key out of the query rather than sending "key=".
                putIsNotNullOrEmpty(params, "ca", ca)
                putIsNotNullOrEmpty(params, "cs", cs)
                putIsNotNullOrEmpty(params, "device_id", uniqueDeviceId)
                putIsNotNullOrEmpty(params, "svc", LoginDefine.SVC)
                putIsNotNullOrEmpty(params, "otp", OTPUtil.getOTP(context))
                params["version"] = type.version
                if (isAutoLogin) {
                    params["nvlong"] = "on"
                }
                // A locale beginning with "ko" is left out; any other value is sent, URL-encoded
                // by query().
                if (!locale.startsWith("ko")) {
                    params["locale"] = locale
                }
                putIsNotNullOrEmpty(params, "app_id", appId)
                params["network"] = NetworkState.getNetworkState(context)
            } catch (e: Throwable) {
                // Any failure while reading the key or collecting parameters sets EXCEPTION_FAIL
                // with the message, and in non-blocking mode onExceptionOccured is also called.
                // The result is returned even then, so this is the only path on which a
                // non-blocking caller receives a non-null result.
                handleFailure(e, result, isBlockingMethod, callback)
                return result
            }
            // These reads sit outside the try, so an exception from them propagates to the caller
            // instead of becoming an error result.
            val userAgent = ApplicationUtil.getUserAgent(context)
            val cookie = NidCookieManager.getInstance().allNidCookie
            // AUTO when isAutoLogin (which also sent nvlong=on), NORMAL otherwise;
            // processAfterLogin and both callbacks receive this type.
            val baseLoginType = if (isAutoLogin) LoginType.AUTO else LoginType.NORMAL
            val nidApiInterface: NidApi = NidApi.Factory.create()
            // Everything travels in the URL's query string. Unlike the OAUTH_URL requests, it
            // carries no oauth fields and no signature.
            val url = "$LOGIN_URL?" + query(params)
            if (isBlockingMethod) {
                // runBlocking holds the calling thread until the request, run on Dispatchers.IO,
                // has returned and been processed; called from the main thread, it blocks that
                // thread for the whole round trip.
                runBlocking {
                    // Failures of the request or of processing the reply are caught and mapped by
                    // errorHandling to a LoginResultType instead of propagating. No callback
                    // method is used in blocking mode.
                    runCatching {
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.login(url, userAgent, cookie, entryPoint.value())
                        }
                        // An error status still yields content: when the body is null the error
                        // body's text is used, and content is null only when both are absent.
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        // Headers are passed as a multimap, so a repeated header keeps all its
                        // values.
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogin(context, true, isLoginSendBroadcast, id, baseLoginType)
                    }.onFailure { errorHandling(result, it) }
                }
                return result
            }
            // A failure inside the launched coroutine goes to the handler, which sets an error
            // code and calls onExceptionOccured; onResult is then not called. The coroutine runs
            // on Main, so callbacks arrive on the main thread: onRequestStart, then onResult.
            CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(result, callback)).launch {
                callback?.onRequestStart(baseLoginType, id)
                val response = withContext(Dispatchers.IO) {
                    nidApiInterface.login(url, userAgent, cookie, entryPoint.value())
                }
                val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                val responseData = ResponseData()
                responseData.setContent(content, response.headers().toMultimap())
                result.setResponseData(responseData)
                result.processAfterLogin(context, true, isLoginSendBroadcast, id, baseLoginType)
                callback?.onResult(baseLoginType, id, result)
            }

            // On the non-blocking success path the caller gets null and has to wait for onResult
            // or onExceptionOccured.
            return null
        }

        /**
         * Calls a second-step URL supplied by the caller, with no parameters or signature added.
         * loginType.isSaveResult decides how the reply is processed. When it is false, the call
         * counts as a normal login and processAfterLogin receives false both for its second
         * argument and for the broadcast flag. Returns the result in blocking mode, null
         * otherwise.
         */
        @JvmStatic
        fun auth2nd(
            context: Context, url: String?, naverFullId: String?, loginType: LoginType, isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint, callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            val isNormalLogin = !loginType.isSaveResult
            val id = NaverAccount.getRidOfNaverEmail(naverFullId)
            val userAgent = ApplicationUtil.getUserAgent(context)
            val cookie = NidCookieManager.getInstance().allNidCookie
            // A null url returns an empty LoginResult at once in both modes; no callback is made
            // and no result code is set here.
            if (url == null) return result

            val nidApiInterface: NidApi = NidApi.Factory.create()
            if (isBlockingMethod) {
                runBlocking {
                    runCatching {
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.auth2nd(url, userAgent, cookie, entryPoint.value())
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        // For a type that saves results: second argument true and broadcast flag
                        // isLoginSendBroadcast; for a normal login, both are false.
                        result.processAfterLogin(context, !isNormalLogin, if (isNormalLogin) false else isLoginSendBroadcast, id, loginType)
                    }.onFailure { errorHandling(result, it) }
                }
                return result
            }
            // Same Main-dispatcher flow and error routing as login(): onRequestStart, the request
            // on IO, processing, then onResult.
            CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(result, callback)).launch {
                callback?.onRequestStart(loginType, id)
                val response = withContext(Dispatchers.IO) {
                    nidApiInterface.auth2nd(url, userAgent, cookie, entryPoint.value())
                }
                val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                val responseData = ResponseData()
                responseData.setContent(content, response.headers().toMultimap())
                result.setResponseData(responseData)
                result.processAfterLogin(context, !isNormalLogin, if (isNormalLogin) false else isLoginSendBroadcast, id, loginType)
                callback?.onResult(loginType, id, result)
            }

            return null
        }

        /**
         * SNS login. Sends the provider's access token, the optional id token and provider id, and
         * the device and OAuth fields to OAUTH_URL with an HMAC signature, and sets nvlong=on
         * unconditionally. Depending on type, the reply is stored as ResponseData or parsed from
         * JSON. An empty string stands in for the account id in processAfterLogin and the
         * callbacks.
         */
        @JvmStatic
        fun loginBySnsToken(
            context: Context, idpType: NidIDPType, snsId: String?, snsToken: String,
            snsIdToken: String?, isRequestingUpdateUserInfo: Boolean, isBlockingMethod: Boolean,
            entryPoint: NidLoginEntryPoint, callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()

            // runCatching is inline, so the return null inside it leaves loginBySnsToken itself.
            // Failures while building parameters land in the outer onFailure; request failures in
            // blocking mode are caught first by the inner runCatching.
            runCatching {
                val locale = DeviceUtil.getLocale(context)
                val appId = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", DeviceUtil.getUniqueDeviceId(context))
                val androidId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val mTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["access_token"] = snsToken
                params["app_id"] = appId
                if (isRequestingUpdateUserInfo) {
                    params["change_status"] = "need_update"
                }
                // encodedDeviceModel is already whitespace-free and URL-encoded, so it is added to
                // the query as is.
                params["device"] = encodedDeviceModel.replace(" ", "")
                putIsNotNullOrEmpty(params, "device_id", androidId)
                putIsNotNullOrEmpty(params, "id_token", snsIdToken)
                params["idp_cd"] = idpType.toString()
                putIsNotNullOrEmpty(params, "idp_id", snsId)
                // Unlike login, getTokenLogin and loginByToken, this call sends the locale even
                // when it starts with "ko".
                params["locale"] = locale
                params["mode"] = OAUTH_MODE_SNSLOGIN
                params["network"] = NetworkState.getNetworkState(context)
                params["nvlong"] = "on"
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                // A fresh 20-character nonce for each call.
                params["oauth_nonce"] = getNonceString(20)
                params["oauth_signature_method"] = HMAC_METHOD
                params["oauth_timestamp"] = mTimeStamp
                params["oauth_version"] = "1.0"
                params["os"] = encodedOsVersion
                putIsNotNullOrEmpty(params, "otp", OTPUtil.getOTP(context))
                params["smart_LEVEL"] = "-1"
                params["svc"] = LoginDefine.SVC

                params["version"] = type.version
                // The signing string is the query of every parameter put so far; oauth_signature
                // is added afterwards, so it is not part of what it signs. Keys are put in
                // alphabetical order and the LinkedHashMap keeps that order. To keep the string
                // sorted, a new key goes at its sorted place, and before this line if it is to be
                // signed.
                val encodedParamStr: String = query(params)
                // No token secret is passed here (null), unlike loginByToken, deleteToken and
                // registerOTP, which pass their tokenSecret.
                params["oauth_signature"] = NidHmac.loginHmacSignature(encodedParamStr, "YOUR_OAUTH_CONSUMER_SECRET", null)

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().allNidCookie
                val loginType = LoginType.SNS_LOGIN
                val nidApiInterface: NidApi = NidApi.Factory.create()
                // oauth_signature comes last in the final URL because it was inserted last.
                val url = "$OAUTH_URL?" + query(params)
                if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val response = withContext(Dispatchers.IO) {
                                nidApiInterface.loginBySnsToken(url, userAgent, cookie, entryPoint.value())
                            }
                            val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            // With Type.XML, the raw text and headers go to ResponseData. Any
                            // other type parses the text as a GetTokenLoginDto: its loginInfo and
                            // additionalUserInfo are always set on the result, while oauth and
                            // rsaKey are set only when present.
                            if (type == Type.XML) {
                                val responseData = ResponseData()
                                responseData.setContent(content, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                // Gson returns null for null content, so a reply with no text
                                // makes dto.loginInfo throw; the inner runCatching then records
                                // UNKNOWN_FAIL.
                                val dto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                                result.setLoginResultData(dto.loginInfo)
                                result.setLoginResultData(dto.additionalUserInfo)
                                dto.oauth?.let { result.setLoginResultData(it) }
                                dto.rsaKey?.let { result.setLoginResultData(it) }
                            }
                            // The id is empty in this call as well, in processAfterLogin here and,
                            // on the launched path, in onRequestStart and onResult.
                            result.processAfterLogin(context, true, isLoginSendBroadcast, "", loginType)
                        }.onFailure { errorHandling(result, it) }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(loginType, "")
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.loginBySnsToken(url, userAgent, cookie, entryPoint.value())
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        if (type == Type.XML) {
                            val responseData = ResponseData()
                            responseData.setContent(content, response.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val dto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                            result.setLoginResultData(dto.loginInfo)
                            result.setLoginResultData(dto.additionalUserInfo)
                            dto.oauth?.let { result.setLoginResultData(it) }
                            dto.rsaKey?.let { result.setLoginResultData(it) }
                        }
                        result.processAfterLogin(context, true, isLoginSendBroadcast, "", loginType)
                        callback?.onResult(loginType, "", result)
                    }
                    // A non-local return from inside runCatching: the launched coroutine keeps
                    // running and the caller gets null.
                    return null
                }
            }.onFailure { handleFailure(it, result, isBlockingMethod, callback) }

            // Reached in blocking mode, or in either mode after a parameter-building failure
            // recorded by handleFailure.
            return result
        }

        /**
         * Password login through OAUTH_URL. It shares the encryption step with login() and the
         * signing and parsing steps with loginBySnsToken. isOnlyAuthCheck switches the mode to
         * OAUTH_MODE_CHECK_AC and the login type to GET_TOKEN_NOCOOKIE, and makes
         * processAfterLogin receive false for its second argument and for the broadcast flag.
         * isStayedSigningIn adds nvlong=on. Returns the result when blocking or after a setup
         * failure, null when launched.
         */
        @JvmStatic
        fun getTokenLogin(
            context: Context, naverFullId: String?, pw: String, ca: String?, cs: String?,
            isOnlyAuthCheck: Boolean, isStayedSigningIn: Boolean, isBlockingMethod: Boolean,
            reasonForStatistics: LoginRequestReasonForStatistics?, entryPoint: NidLoginEntryPoint,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            // won signs typed on Korean keyboards stand for a backslash
            val pass = pw.replace(0xffe6.toChar(), '\\').replace(0x20a9.toChar(), '\\')

            val id = NaverAccount.getRidOfNaverEmail(naverFullId)

            runCatching {
                val mRsaKey = RSAKeyManager(context).rsaKey
                val locale = DeviceUtil.getLocale(context)
                val appid = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", DeviceUtil.getUniqueDeviceId(context))
                val androidId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val mTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                val enc = Encrypt()
                val rtv = enc.encrypt(mRsaKey.sessionKey, id, pass, mRsaKey.publicKey.lowercase(), mRsaKey.exponent)
                // OAUTH_MODE_CHECK_AC for an auth check only, OAUTH_MODE_AC otherwise; the same
                // flag picks the login type further down.
                val mode = if (isOnlyAuthCheck) OAUTH_MODE_CHECK_AC else OAUTH_MODE_AC
                if (rtv.returnCode != Encrypt.ENCRYPT_ERROR_TABLE.ENCRYPT_SUCCESS)
                    // As in login(), a non-success return code deletes the stored RSA key.
                    RSAKeyManager(context).deleteRSAKey()
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = appid
                putIsNotNullOrEmpty(params, "ca", ca)
                putIsNotNullOrEmpty(params, "cs", cs)
                params["device"] = encodedDeviceModel.replace(" ", "")
                putIsNotNullOrEmpty(params, "device_id", androidId)
                params["encnm"] = mRsaKey.publicKeyName
                params["encpw"] = rtv.encryptedStr
                if (!locale.startsWith("ko")) {
                    params["locale"] = locale
                }
                params["mode"] = mode
                params["network"] = NetworkState.getNetworkState(context)
                if (isStayedSigningIn) {
                    params["nvlong"] = "on"
                }
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                params["oauth_nonce"] = getNonceString(20)
                params["oauth_signature_method"] = HMAC_METHOD
                params["oauth_timestamp"] = mTimeStamp
                params["oauth_version"] = "1.0"
                params["os"] = encodedOsVersion
                putIsNotNullOrEmpty(params, "otp", OTPUtil.getOTP(context))
                params["smart_LEVEL"] = "-1"
                // statistics is sent only when a reason is given and its value is non-empty;
                // loginByToken and logout handle it the same way.
                putIsNotNullOrEmpty(params, "statistics", reasonForStatistics?.value)
                params["svc"] = LoginDefine.SVC
                params["version"] = type.version
                val encodedParamStr: String = query(params)
                params["oauth_signature"] = NidHmac.loginHmacSignature(encodedParamStr, "YOUR_OAUTH_CONSUMER_SECRET", null)

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().allNidCookie
                val loginType = if (isOnlyAuthCheck) LoginType.GET_TOKEN_NOCOOKIE else LoginType.GET_TOKEN

                val nidApiInterface: NidApi = NidApi.Factory.create()
                val url = "$OAUTH_URL?" + query(params)
                if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val response = withContext(Dispatchers.IO) {
                                nidApiInterface.getTokenLogin(url, userAgent, cookie, entryPoint.value())
                            }
                            val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            if (type == Type.XML) {
                                val responseData = ResponseData()
                                responseData.setContent(content, response.headers().toMultimap())
                                result.setResponseData(responseData)
                            } else {
                                val dto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                                result.setLoginResultData(dto.loginInfo)
                                result.setLoginResultData(dto.additionalUserInfo)
                                dto.oauth?.let { result.setLoginResultData(it) }
                                dto.rsaKey?.let { result.setLoginResultData(it) }
                            }
                            result.processAfterLogin(
                                context, !isOnlyAuthCheck,
                                if (isOnlyAuthCheck) false else isLoginSendBroadcast, id, loginType
                            )
                        }.onFailure { errorHandling(result, it) }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(loginType, id)
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.getTokenLogin(url, userAgent, cookie, entryPoint.value())
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        if (type == Type.XML) {
                            val responseData = ResponseData()
                            responseData.setContent(content, response.headers().toMultimap())
                            result.setResponseData(responseData)
                        } else {
                            val dto = Gson().fromJson(content, GetTokenLoginDto::class.java)
                            result.setLoginResultData(dto.loginInfo)
                            result.setLoginResultData(dto.additionalUserInfo)
                            dto.oauth?.let { result.setLoginResultData(it) }
                            dto.rsaKey?.let { result.setLoginResultData(it) }
                        }
                        result.processAfterLogin(
                            context, !isOnlyAuthCheck,
                            if (isOnlyAuthCheck) false else isLoginSendBroadcast, id, loginType
                        )
                        callback?.onResult(loginType, id, result)
                    }
                    return null
                }
            }.onFailure { handleFailure(it, result, isBlockingMethod, callback) }

            return result
        }

        /**
         * Logs in with an existing token and tokenSecret. oauth_token is the percent-encoded
         * token, the HMAC is computed with tokenSecret, the mode is OAUTH_MODE_COOKIE, and
         * nvlong=on is always sent. JSON replies are read as TokenLoginDto. The LoginResult is
         * named rtv here; it is returned in blocking mode or after a setup failure, and null is
         * returned otherwise.
         */
        @JvmStatic
        fun loginByToken(
            context: Context, naverFullId: String?, token: String?,
            tokenSecret: String?, isBlockingMethod: Boolean, entryPoint: NidLoginEntryPoint,
            reasonForStatistics: LoginRequestReasonForStatistics?, callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val rtv = LoginResult()

            val id = NaverAccount.getRidOfNaverEmail(naverFullId)

            runCatching {
                val locale = DeviceUtil.getLocale(context)
                val appid = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", DeviceUtil.getUniqueDeviceId(context))
                val androidId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val mTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = appid
                params["device"] = encodedDeviceModel.replace(" ", "")
                putIsNotNullOrEmpty(params, "device_id", androidId)
                if (!locale.startsWith("ko")) {
                    params["locale"] = locale
                }
                params["mode"] = OAUTH_MODE_COOKIE
                params["network"] = NetworkState.getNetworkState(context)
                params["nvlong"] = "on"
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                params["oauth_nonce"] = getNonceString(20)
                params["oauth_signature_method"] = HMAC_METHOD
                params["oauth_timestamp"] = mTimeStamp
                // The token is percent-encoded here because query() encodes only locale. A null
                // token leaves oauth_token null, which query() skips, so the request then carries
                // no oauth_token at all.
                params["oauth_token"] = if (token != null) percentEncode(token) else null
                params["oauth_version"] = "1.0"
                params["os"] = encodedOsVersion
                params["smart_LEVEL"] = "-1"
                putIsNotNullOrEmpty(params, "statistics", reasonForStatistics?.value)
                params["svc"] = LoginDefine.SVC
                params["version"] = type.version
                val encodedParamStr: String = query(params)
                // tokenSecret is the third argument of the HMAC call, where loginBySnsToken and
                // getTokenLogin pass null.
                params["oauth_signature"] = NidHmac.loginHmacSignature(encodedParamStr, "YOUR_OAUTH_CONSUMER_SECRET", tokenSecret)

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().allNidCookie
                val loginType = LoginType.TOKEN

                val nidApiInterface: NidApi = NidApi.Factory.create()
                val url = "$OAUTH_URL?" + query(params)
                if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val response = withContext(Dispatchers.IO) {
                                nidApiInterface.loginByToken(url, userAgent, cookie, entryPoint.value())
                            }
                            val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            if (type == Type.XML) {
                                val responseData = ResponseData()
                                responseData.setContent(content, response.headers().toMultimap())
                                rtv.setResponseData(responseData)
                            } else {
                                // A TokenLoginDto has no oauth part, so only loginInfo,
                                // additionalUserInfo and an optional rsaKey are set.
                                val dto = Gson().fromJson(content, TokenLoginDto::class.java)
                                rtv.setLoginResultData(dto.loginInfo)
                                rtv.setLoginResultData(dto.additionalUserInfo)
                                dto.rsaKey?.let { rtv.setLoginResultData(it) }
                            }
                            rtv.processAfterLogin(context, true, isLoginSendBroadcast, id, loginType)
                        }.onFailure { errorHandling(rtv, it) }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(rtv, callback)).launch {
                        callback?.onRequestStart(loginType, id)
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.loginByToken(url, userAgent, cookie, entryPoint.value())
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        if (type == Type.XML) {
                            val responseData = ResponseData()
                            responseData.setContent(content, response.headers().toMultimap())
                            rtv.setResponseData(responseData)
                        } else {
                            val dto = Gson().fromJson(content, TokenLoginDto::class.java)
                            rtv.setLoginResultData(dto.loginInfo)
                            rtv.setLoginResultData(dto.additionalUserInfo)
                            dto.rsaKey?.let { rtv.setLoginResultData(it) }
                        }
                        rtv.processAfterLogin(context, true, isLoginSendBroadcast, id, loginType)
                        callback?.onResult(loginType, id, rtv)
                    }
                    return null
                }
            }.onFailure { handleFailure(it, rtv, isBlockingMethod, callback) }

            return rtv
        }

        /**
         * Signed request in mode OAUTH_MODE_DEL for the given token, using tokenSecret in the HMAC
         * like loginByToken, but sending no locale, os or entry point. The reply is processed with
         * LoginType.DELETE_TOKEN. Returns the result when blocking or after a setup failure, null
         * when launched.
         */
        @JvmStatic
        fun deleteToken(
            context: Context, naverFullId: String?, token: String?,
            tokenSecret: String?, isBlockingMethod: Boolean,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()

            val id = NaverAccount.getRidOfNaverEmail(naverFullId)
            runCatching {
                val appid = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", DeviceUtil.getUniqueDeviceId(context))
                val androidId = DeviceUtil.getUniqueDeviceIdAceClient(context)
                val mTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = appid
                params["device"] = encodedDeviceModel.replace(" ", "")
                putIsNotNullOrEmpty(params, "device_id", androidId)
                params["mode"] = OAUTH_MODE_DEL
                params["network"] = NetworkState.getNetworkState(context)
                params["nvlong"] = "on"
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                params["oauth_nonce"] = getNonceString(20)
                params["oauth_signature_method"] = HMAC_METHOD
                params["oauth_timestamp"] = mTimeStamp
                params["oauth_token"] = if (token != null) percentEncode(token) else null
                params["oauth_version"] = "1.0"
                params["smart_LEVEL"] = "-1"
                params["svc"] = LoginDefine.SVC
                params["version"] = type.version
                val encodedParamStr: String = query(params)
                params["oauth_signature"] = NidHmac.loginHmacSignature(encodedParamStr, "YOUR_OAUTH_CONSUMER_SECRET", tokenSecret)

                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().allNidCookie
                val nidApiInterface: NidApi = NidApi.Factory.create()
                val url = "$OAUTH_URL?" + query(params)
                // The two branches are in the opposite order from the other calls; the return null
                // below is again a non-local return out of runCatching.
                if (!isBlockingMethod) {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(LoginType.DELETE_TOKEN, id)
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.deleteToken(url, userAgent, cookie)
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogin(context, true, isLoginSendBroadcast, id, LoginType.DELETE_TOKEN)
                        callback?.onResult(LoginType.DELETE_TOKEN, id, result)
                    }
                    return null
                }
                runBlocking {
                    runCatching {
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.deleteToken(url, userAgent, cookie)
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogin(context, true, isLoginSendBroadcast, id, LoginType.DELETE_TOKEN)
                    }.onFailure { errorHandling(result, it) }
                }
            }.onFailure { handleFailure(it, result, isBlockingMethod, callback) }

            return result
        }

        /**
         * Logs out locally before contacting the server. It optionally announces the start by
         * local broadcast, clears the stored cookies and resets the last-login record, then calls
         * LOGOUT_URL with svctype, optional statistics and version, unsigned. The local cleanup
         * stays in place even if the request fails. Returns the LoginResult in blocking mode or
         * after a setup failure, null otherwise.
         */
        @JvmStatic
        fun logout(
            context: Context, cookie: String?, fullId: String?, isBlockingMethod: Boolean,
            isSendBroadcast: Boolean, reasonForStatistics: LoginRequestReasonForStatistics?,
            callback: NaverLoginConnectionCallBack?
        ): LoginResult? {
            val result = LoginResult()
            // The broadcast is sent through LocalBroadcastManager and limited to this app's
            // package. It carries the ids from getEffectiveIdFromFullId and getRidOfNaverEmail and
            // the MANAGING_NNB cookie, which is read before the cookies are removed below.
            if (isSendBroadcast) {
                try {
                    val broadcastIntent = Intent("com.nhn.android.nid.logout.started")
                    broadcastIntent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(fullId))
                    broadcastIntent.putExtra("fid", NaverAccount.getRidOfNaverEmail(fullId))
                    broadcastIntent.putExtra("cookie", NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB))
                    broadcastIntent.setPackage(context.packageName)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
                } catch (e: Throwable) {
                    // A broadcast failure never stops the logout: Exceptions are logged as
                    // warnings, and other Throwables are dropped.
                    if (e is Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }
            // Cookies are removed, and the last-login data is reset to an empty id and
            // LoginType.NONE, before the request, so this happens whatever the server answers.
            NidCookieManager.getInstance().removeNidCookie()
            NidLoginPreferenceManager.setLastLoginData("", LoginType.NONE)
            val id = NaverAccount.getRidOfNaverEmail(fullId)
            val params: LinkedHashMap<String, String?> = LinkedHashMap()
            runCatching {
                params["svctype"] = "131072"
                putIsNotNullOrEmpty(params, "statistics", reasonForStatistics?.value)
                params["version"] = type.version
                val userAgent = ApplicationUtil.getUserAgent(context)
                val nidApiInterface: NidApi = NidApi.Factory.create()
                val url = "$LOGOUT_URL?" + query(params)
                if (!isBlockingMethod) {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(result, callback)).launch {
                        callback?.onRequestStart(LoginType.LOGOUT, id)
                        val response = withContext(Dispatchers.IO) {
                            // The request sends the cookie argument; it does not read
                            // NidCookieManager again after removeNidCookie has run.
                            nidApiInterface.logout(url, userAgent, cookie)
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        // Unlike the login calls, this passes the caller's isSendBroadcast on to
                        // processAfterLogin.
                        result.processAfterLogin(context, true, isSendBroadcast, id, LoginType.LOGOUT)
                        callback?.onResult(LoginType.LOGOUT, id, result)
                    }
                    return null
                }
                runBlocking {
                    runCatching {
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.logout(url, userAgent, cookie)
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        val responseData = ResponseData()
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        result.processAfterLogin(context, true, isSendBroadcast, id, LoginType.LOGOUT)
                    }.onFailure { errorHandling(result, it) }
                }
            }.onFailure { handleFailure(it, result, isBlockingMethod, callback) }

            return result
        }

        /**
         * Calls NidApi.refreshCookie with the cookies, the previous and current request times in
         * seconds, the device id and the refresh reason. A pending key from preferences is sent as
         * well, only for a blocking "sso" refresh. Uses the given timeout through
         * NidApi.Factory.create(timeout). Returns ResponseData instead of LoginResult: the filled
         * data in blocking mode, null otherwise.
         */
        @JvmStatic
        fun refreshCookie(
            context: Context,
            cookie: String?,
            isBlockingMethod: Boolean,
            refreshReason: String,
            timeout: Int = LoginDefine.TIMEOUT,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            val userAgent = ApplicationUtil.getUserAgent(context)
            // An explicit cookie argument wins; null falls back to all cookies from
            // NidCookieManager.
            val allNidCookie = cookie ?: NidCookieManager.getInstance().allNidCookie
            // The previous time is read before setLastReqRefreshTime overwrites it below. Example:
            // stored 1000, now 1300 → lastReqTimestamp "1000", nowTimestamp "1300", and 1300 is
            // stored.
            val lastReqRefreshTime = NidLoginPreferenceManager.getLastReqRefreshTime()
            val mCurrentTime = System.currentTimeMillis() / 1000
            val androidId = DeviceUtil.getUniqueDeviceIdAceClient(context)
            // isAbleToSendAdid also fills deviceAdInfo.adid, so it has to run before adid is read.
            // In non-blocking mode it always returns false, and key is sent as null.
            val deviceAdInfo = RefreshCookieDeviceAdInfoData(refreshReason, isBlockingMethod)
            val adid = if (deviceAdInfo.isAbleToSendAdid()) deviceAdInfo.adid else null
            val nidApiInterface = NidApi.Factory.create(timeout)
            val result = LoginResult()
            val responseData = ResponseData()
            // The time is stored before the request, so a refresh that fails or is still running
            // also counts as the last request.
            NidLoginPreferenceManager.setLastReqRefreshTime(mCurrentTime)
            if (isBlockingMethod) {
                runBlocking {
                    runCatching {
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.refreshCookie(
                                userAgent = userAgent, cookie = allNidCookie, lastReqTimestamp = lastReqRefreshTime.toString(),
                                nowTimestamp = mCurrentTime.toString(), key = adid, refreshReason = refreshReason, deviceId = androidId
                            )
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        responseData.setContent(content, response.headers().toMultimap())
                        result.setResponseData(responseData)
                        // postProcess runs only when a key was sent and the call returned without
                        // throwing, whatever its status. If the request throws, the pending key
                        // stays for a later refresh.
                        if (adid != null) {
                            deviceAdInfo.postProcess()
                        }
                    }.onFailure { errorHandling(responseData, it) }
                }
                // Request failures show up only as responseData's mStat, set by errorHandling; the
                // blocking path never calls the callback.
                return responseData
            } else {
                // The launched path never calls postProcess; adid is always null here.
                CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(responseData, callback)).launch {
                    callback?.onRequestStart()
                    val response = withContext(Dispatchers.IO) {
                        nidApiInterface.refreshCookie(
                            userAgent = userAgent, cookie = allNidCookie, lastReqTimestamp = lastReqRefreshTime.toString(),
                            nowTimestamp = mCurrentTime.toString(), key = adid, refreshReason = refreshReason, deviceId = androidId
                        )
                    }
                    val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                    responseData.setContent(content, response.headers().toMultimap())
                    result.setResponseData(responseData)
                    callback?.onResult(responseData)
                }
                return null
            }
        }

        /**
         * Requests a one-time number in mode OAUTH_MODE_GETOTN, sending digit as given and
         * use=number, signed without a token secret. The reply is kept as ResponseData only, with
         * no processAfterLogin step. Returns the data in blocking mode or after a setup failure,
         * null when launched.
         */
        @JvmStatic
        fun otnNumber(
            context: Context,
            digit: Int,
            isBlockingMethod: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            val rtv = ResponseData()
            try {
                val mTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["digit"] = digit.toString()
                params["mode"] = OAUTH_MODE_GETOTN
                // This value is stored already percent-encoded, because query() appends it
                // unchanged.
                params["oauth_callback"] = "http%3A%2F%2Fnid.naver.com%2Fcom.nhn.login_global%2Finweb%2Ffinish"
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                params["oauth_nonce"] = getNonceString(20)
                params["oauth_signature_method"] = HMAC_METHOD
                params["oauth_timestamp"] = mTimeStamp
                params["use"] = "number"
                val encodedParamStr: String = query(params)
                params["oauth_signature"] = NidHmac.loginHmacSignature(encodedParamStr, "YOUR_OAUTH_CONSUMER_SECRET", null)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().allNidCookie
                val nidApiInterface: NidApi = NidApi.Factory.create()
                val url = "$OAUTH_URL?" + query(params)
                if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val response = withContext(Dispatchers.IO) {
                                nidApiInterface.otnNumber(url, userAgent, cookie)
                            }
                            val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            rtv.setContent(content, response.headers().toMultimap())
                        }.onFailure { errorHandling(rtv, it) }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(rtv, callback)).launch {
                        callback?.onRequestStart()
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.otnNumber(url, userAgent, cookie)
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        rtv.setContent(content, response.headers().toMultimap())
                        callback?.onResult(rtv)
                    }
                    return null
                }
            } catch (e: Throwable) {
                // A setup failure sets EXCEPTION_FAIL on rtv and, only when non-blocking, calls
                // onExceptionOccured; rtv is then returned in both modes.
                handleFailure(e, rtv, isBlockingMethod, callback)
            }

            return rtv
        }

        /**
         * Sends mode OAUTH_MODE_REGOTP with serial, userotp, device_serial (from pushDeviceId),
         * the device and app ids, locale, os and the OAuth fields, signed with tokenSecret. Any of
         * serial, otp, pushDeviceId or oauthToken that is null is simply missing from the query,
         * since query() skips null values. Returns the ResponseData in blocking mode or after a
         * setup failure, null when launched.
         */
        @JvmStatic
        fun registerOTP(
            context: Context,
            serial: String?,
            otp: String?,
            pushDeviceId: String?,
            oauthToken: String?,
            tokenSecret: String?,
            isBlockingMethod: Boolean,
            callback: CommonConnectionCallBack?
        ): ResponseData? {
            val rtv = ResponseData()
            try {
                val locale = DeviceUtil.getLocale(context)
                val uniqueDeviceId = DeviceUtil.getUniqueDeviceId(context)
                val appid = ApplicationUtil.getUniqueApplicationId("YOUR_OAUTH_CONSUMER_KEY", uniqueDeviceId)
                val myTimeStamp = DeviceUtil.getCorrectedTimeStamp(context)
                val params: LinkedHashMap<String, String?> = LinkedHashMap()
                params["app_id"] = appid
                // Unlike the other signed calls, device_id here is getUniqueDeviceId, not
                // getUniqueDeviceIdAceClient. It is set directly, so a null value is dropped by
                // query(), but an empty one goes out as "device_id=".
                params["device_id"] = uniqueDeviceId
                params["device_serial"] = pushDeviceId
                params["locale"] = locale
                params["mode"] = OAUTH_MODE_REGOTP
                params["oauth_consumer_key"] = "YOUR_OAUTH_CONSUMER_KEY"
                params["oauth_nonce"] = getNonceString(20)
                params["oauth_signature_method"] = HMAC_METHOD
                params["oauth_timestamp"] = myTimeStamp
                params["oauth_token"] = if (oauthToken != null) percentEncode(oauthToken) else null
                params["oauth_version"] = "1.0"
                params["os"] = encodedOsVersion
                params["serial"] = serial
                params["svc"] = LoginDefine.SVC
                params["userotp"] = otp
                params["version"] = type.version
                val encodedParamStr: String = query(params)
                params["oauth_signature"] = NidHmac.loginHmacSignature(encodedParamStr, "YOUR_OAUTH_CONSUMER_SECRET", tokenSecret)
                val userAgent = ApplicationUtil.getUserAgent(context)
                val cookie = NidCookieManager.getInstance().allNidCookie
                val nidApiInterface: NidApi = NidApi.Factory.create()
                val url = "$OAUTH_URL?" + query(params)
                if (isBlockingMethod) {
                    runBlocking {
                        runCatching {
                            val response = withContext(Dispatchers.IO) {
                                nidApiInterface.registerOTP(url, userAgent, cookie)
                            }
                            val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                            rtv.setContent(content, response.headers().toMultimap())
                        }.onFailure { errorHandling(rtv, it) }
                    }
                } else {
                    CoroutineScope(Dispatchers.Main + getCoroutineExceptionHandler(rtv, callback)).launch {
                        callback?.onRequestStart()
                        val response = withContext(Dispatchers.IO) {
                            nidApiInterface.registerOTP(url, userAgent, cookie)
                        }
                        val content = if (response.body() != null) response.body()?.string() else response.errorBody()?.string()
                        rtv.setContent(content, response.headers().toMultimap())
                        callback?.onResult(rtv)
                    }
                    return null
                }
            } catch (e: Throwable) {
                handleFailure(e, rtv, isBlockingMethod, callback)
            }

            return rtv
        }

        /**
         * Overload that never forces the call: it delegates with isCallAlways false, so the
         * 600-second limit always applies.
         */
        @JvmStatic
        internal fun checkConfidentId(
            context: Context,
            idList: List<String>?,
            isBlockingMethod: Boolean,
            callback: NidCheckConfidentIdCallback?
        ): CheckConfidentIdDto? {
            return checkConfidentId(context, false, idList, isBlockingMethod, callback)
        }

        /**
         * Sends the comma-joined idList with the current cookies. In blocking mode it returns the
         * parsed CheckConfidentIdDto; otherwise it delivers the DTO through the callback. Returns
         * null when idList is null, when throttled, on the launched path, and in blocking mode
         * when the reply has no body. It has no runCatching, so in blocking mode a failed request
         * throws to the caller.
         */
        @JvmStatic
        internal fun checkConfidentId(
            context: Context,
            isCallAlways: Boolean = false,
            idList: List<String>?, isBlockingMethod: Boolean,
            callback: NidCheckConfidentIdCallback?
        ): CheckConfidentIdDto? {
            // A null list returns at once, without touching the throttle time or the callback.
            if (idList == null) return null

            val currentTime = System.currentTimeMillis() / 1000
            val lastReqCheckConfidentId = NidLoginPreferenceManager.getLastReqCheckConfidentId()
            // unless forced, the check runs at most once every 600 seconds
            if (!isCallAlways && lastReqCheckConfidentId + 600 > currentTime) {
                // Example: last request at 1000 and now 1500 → 1600 > 1500, so null is returned;
                // at now 1600 the check fails and the request proceeds.
                return null
            }
            // The time is stored before the request, so even a failing call starts a new
            // 600-second window.
            NidLoginPreferenceManager.setLastReqCheckConfidentId(currentTime)
            // The callback gets the list before onRequestStart, in blocking mode too, where no
            // other callback method is called.
            callback?.setIdList(idList)
            val cookie = NidCookieManager.getInstance().allNidCookie
            val userAgent = ApplicationUtil.getUserAgent(context)
            // Example: ["a", "b"] is sent as "a,b"; an empty list passes the checks and sends an
            // empty string.
            val joinedIdList = idList.joinToString(",")
            val nidApiInterface: NidApi = NidApi.Factory.create()
            if (isBlockingMethod) {
                var result: Response<CheckConfidentIdDto>? = null
                // runBlocking holds the calling thread until the suspend call returns; an
                // exception from it is not caught and reaches the caller.
                runBlocking {
                    result = nidApiInterface.checkConfidentId(userAgent, cookie, joinedIdList)
                }
                // body() is null for a non-success status, so the blocking caller then gets null,
                // just as when throttled.
                return result?.body()
            }
            // Failures of the launched call go straight to the callback's onExceptionOccurred with
            // the Throwable, Errors included; no result code is set anywhere.
            CoroutineScope(Dispatchers.Main + CoroutineExceptionHandler { _, ex ->
                callback?.onExceptionOccurred(ex)
            }).launch {
                callback?.onRequestStart()
                val result = withContext(Dispatchers.IO) {
                    nidApiInterface.checkConfidentId(userAgent, cookie, joinedIdList)
                }
                // A reply without a body (an error status) is not a result.
                result.body()?.let { callback?.onResult(it) }
            }

            return null
        }

        /**
         * Builds the handler for one launched request. The Throwable is first mapped onto result
         * by errorHandling, then only an Exception is forwarded to onExceptionOccured, so an Error
         * changes the result code without any callback. onResult is the last step of each launch
         * body, so it is never called after a failure.
         */
        private fun getCoroutineExceptionHandler(result: LoginResult, callback: NaverLoginConnectionCallBack?): CoroutineExceptionHandler =
            CoroutineExceptionHandler { _, ex ->
                errorHandling(result, ex)
                if (ex is Exception) {
                    callback?.onExceptionOccured(ex)
                }
            }

        /**
         * ResponseData counterpart, used by refreshCookie, otnNumber and registerOTP; it maps
         * through the ResponseData overload of errorHandling.
         */
        private fun getCoroutineExceptionHandler(data: ResponseData, callback: CommonConnectionCallBack?): CoroutineExceptionHandler =
            CoroutineExceptionHandler { _, ex ->
                errorHandling(data, ex)
                if (ex is Exception) {
                    callback?.onExceptionOccured(ex)
                }
            }

        /**
         * Records a setup failure as EXCEPTION_FAIL with the message "exception occurs : " plus
         * e.message, which reads "exception occurs : null" when the exception has no message. The
         * callback is told only in non-blocking mode; blocking callers read the code from the
         * returned result.
         */
        private fun handleFailure(e: Throwable, result: LoginResult, isBlockingMethod: Boolean, callback: NaverLoginConnectionCallBack?) {
            if (!isBlockingMethod && e is Exception) {
                callback?.onExceptionOccured(e)
            }
            result.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.message)
        }

        /**
         * Same behaviour for the calls that return ResponseData, writing the code and message onto
         * data.
         */
        private fun handleFailure(e: Throwable, data: ResponseData, isBlockingMethod: Boolean, callback: CommonConnectionCallBack?) {
            if (!isBlockingMethod && e is Exception) {
                callback?.onExceptionOccured(e)
            }
            data.setResultCode(ResponseDataStat.EXCEPTION_FAIL, "exception occurs : " + e.message)
        }

        /**
         * Maps a request failure onto a LoginResultType. Every SSL type listed is an SSLException,
         * so any SSL failure becomes NO_PEER_CERTIFICATE. A socket timeout becomes
         * CONNECTION_TIMEOUT. A malformed URL, a socket error, a missing file or an unknown host
         * becomes CONNECTION_FAIL. Anything else, such as a JSON parsing error or the
         * NullPointerException from an empty reply, becomes UNKNOWN_FAIL.
         */
        private fun errorHandling(result: LoginResult, ex: Throwable) {
            val error: LoginResultType = when {
                ex is MalformedURLException -> {
                    LoginResultType.CONNECTION_FAIL
                }
                ex is SSLPeerUnverifiedException ||
                ex is SSLProtocolException ||
                ex is SSLKeyException ||
                ex is SSLHandshakeException ||
                ex is SSLException -> {
                    LoginResultType.NO_PEER_CERTIFICATE
                }
                ex is SocketTimeoutException -> {
                    LoginResultType.CONNECTION_TIMEOUT
                }
                ex is SocketException ||
                ex is FileNotFoundException ||
                ex is UnknownHostException -> {
                    LoginResultType.CONNECTION_FAIL
                }
                else -> LoginResultType.UNKNOWN_FAIL
            }

            result.setLoginResultCode(error)
        }

        /**
         * ResponseData version of the same mapping, with two differences: a MalformedURLException
         * becomes URL_ERROR instead of CONNECTION_FAIL, and unmatched types become EXCEPTION_FAIL.
         * It writes mStat directly, so unlike handleFailure it stores no message.
         */
        private fun errorHandling(data: ResponseData, ex: Throwable) {
            val error: ResponseDataStat  = when {
                ex is MalformedURLException -> {
                    ResponseDataStat.URL_ERROR
                }
                ex is SSLPeerUnverifiedException ||
                        ex is SSLProtocolException ||
                        ex is SSLKeyException ||
                        ex is SSLHandshakeException ||
                        ex is SSLException -> {
                    ResponseDataStat.NO_PEER_CERTIFICATE
                }
                ex is SocketTimeoutException -> {
                    ResponseDataStat.CONNECTION_TIMEOUT
                }
                ex is SocketException ||
                ex is FileNotFoundException ||
                ex is UnknownHostException -> {
                    ResponseDataStat.CONNECTION_FAIL
                }
                else -> ResponseDataStat.EXCEPTION_FAIL
            }
            data.mStat = error
        }
    }

    // Decides for one cookie refresh whether the pending key stored in preferences is sent as
    // adid. refreshCookie calls postProcess after a request that carried the key returns.
    class RefreshCookieDeviceAdInfoData(private val refreshReason: String, private val isBlockingMethod: Boolean) {
        /**
         * Null until isAbleToSendAdid finds a non-empty pending key; only this class can set it.
         */
        var adid: String? = null
            private set

        // the pending ad id is only sent along with a blocking SSO refresh
        fun isAbleToSendAdid(): Boolean {
            // The reason is compared ignoring case, so "SSO" and "sso" both qualify; any
            // non-blocking call returns false before preferences are read.
            if (!("sso".equals(refreshReason, true) && isBlockingMethod)) {
                return false
            }
            val keySendingNow = NidLoginPreferenceManager.getKeySendingNow()
            // A null or empty pending key means there is nothing to send, and adid stays null.
            if (!keySendingNow.isNullOrEmpty()) {
                adid = keySendingNow
                return true
            }
            return false
        }

        /**
         * Passes adid to setKeySendingDone and null to setKeySendingNow; refreshCookie calls this
         * only when adid is non-null.
         */
        fun postProcess() {
            NidLoginPreferenceManager.setKeySendingDone(adid)
            NidLoginPreferenceManager.setKeySendingNow(null)
        }
    }
}
