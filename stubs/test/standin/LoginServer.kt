// Stands in for the sign-in service on the login host, which the login library calls through
// NidRepository/NidApi, NidLoginApi and NidWebBrowserApi. It answers in the forms that
// ResponseData/LoginResult (XML) and the dto classes (JSON) read.
package standin

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher

/**
 * A small sign-in service. It signs in the accounts listed in [accountsFile] (a path relative to
 * the project root, the working directory of tests), issues cookies (NID_AUT, NID_SES), OAuth
 * tokens, one-time numbers and second-step keys, and forgets them on logout and token delete.
 * Requests with version=2.7 get JSON, others XML. OAuth signatures, nonces and timestamps are not
 * checked.
 */
class LoginServer(private val accountsFile: String = "stubs/test/accounts.txt") : StandInServer() {
    private class Account(val id: String, val password: String, val idNo: String, val flags: List<String>)
    private class Session(val account: Account, val aut: String, val ses: String)
    private class Token(val account: Account, val secret: String)
    private class Otn(val number: String, val expiresAt: Long)
    private class SecondStep(val account: Account, val withToken: Boolean, val expiresAt: Long)

    private class Reply(val code: String, val text: String, val title: String, val account: Account? = null) {
        var inAppView: String? = null
        var token: String? = null
        var otn: Otn? = null
        val cookies = ArrayList<String>()
    }

    private val random = SecureRandom()
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val keyName = (100000000 + random.nextInt(900000000)).toString()
    private var accounts: Map<String, Account> = emptyMap()
    private val sessions = ConcurrentHashMap<String, Session>() // by NID_SES
    private val tokens = ConcurrentHashMap<String, Token>()
    private val otns = ConcurrentHashMap<String, Otn>() // by NID_SES
    private val secondSteps = ConcurrentHashMap<String, SecondStep>()

    override fun start(): String {
        accounts = File(accountsFile).readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
            .mapIndexed { i, line -> line.split(Regex("\\s+")).let { Account(it[0], it[1], (1001 + i).toString(), it.drop(2)) } }
            .associateBy { it.id }
        return super.start()
    }

    override fun handle(exchange: HttpExchange) {
        val params = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        val cookies = exchange.requestHeaders["Cookie"].orEmpty().flatMap { it.split(';') }
            .associate { it.substringBefore('=').trim() to it.substringAfter('=', "").trim() }
        val session = cookies["NID_SES"]?.let { sessions[it] }?.takeIf { it.aut == cookies["NID_AUT"] }
        val reply = when (exchange.requestURI.path) {
            "/nidlogin.login" ->
                if (params["mode"] == "auth2nd") finishSecondStep(params["key"]) else passwordLogin(params, cookie = true, token = false)
            "/naver.oauth" -> when (params["mode"]) {
                "req_ac_xauth" -> passwordLogin(params, cookie = true, token = true)
                "check_ac_xauth" -> passwordLogin(params, cookie = false, token = true)
                "req_xauth" -> tokenLogin(params["oauth_token"])
                "req_join_xauth" -> tokenLogin(params["access_token"])
                "req_sns_xauth" -> snsLogin(params)
                "del_xauth" -> deleteToken(params["oauth_token"], session)
                "req_req_token" -> oneTimeNumber(session, params["digit"]?.toIntOrNull() ?: 8)
                "otpadd_xauth" -> registerOtp(params)
                else -> Reply("Fail", "Unknown mode: ${params["mode"]}", "Bad request")
            }
            "/nidlogin.logout" -> logout(session)
            "/login/api/appenv" -> refreshCookie(session)
            "/login/ext/getSecretIDList" -> {
                val ids = params["idlist"].orEmpty().split(',').filter { accounts[it]?.flags?.contains("confidential") == true }
                val body = if (session == null) mapOf("ret_msg" to "fail", "ret_data" to emptyList<String>())
                else mapOf("ret_msg" to "success", "ret_data" to ids)
                return send(exchange, 200, "application/json; charset=utf-8", Gson().toJson(body))
            }
            "/login/2nd" -> {
                val step = secondSteps[params["key"]]?.takeIf { it.expiresAt > System.currentTimeMillis() }
                    ?: return send(exchange, 404, "text/html; charset=utf-8", "<html><body>This step has expired.</body></html>")
                val finish = "$baseUrl/nidlogin.login?mode=auth2nd&key=${params["key"]}"
                return send(exchange, 200, "text/html; charset=utf-8",
                    "<html><body><p>Confirm the sign-in of ${xml(step.account.id)}.</p><a href=\"$finish\">Confirm</a></body></html>")
            }
            else -> return send(exchange, 404, "text/plain", "No such path")
        }
        reply.cookies.forEach { exchange.responseHeaders.add("Set-Cookie", it) }
        val body = body(reply)
        if (params["version"] == "2.7") send(exchange, 200, "application/json; charset=utf-8", Gson().toJson(body))
        else send(exchange, 200, "application/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>" +
            body.entries.joinToString("") { (name, fields) -> "<$name>" + fields.entries.filter { it.value != null }
                .joinToString("") { "<${it.key}>${xml(it.value.toString())}</${it.key}>" } + "</$name>" } + "</result>")
    }

    private fun passwordLogin(params: Map<String, String>, cookie: Boolean, token: Boolean): Reply {
        val plain = decrypt(params["encnm"], params["encpw"])
            ?: return Reply("Fail", "The sign-in key has changed. Please try again.", "Try again")
        val account = accounts[plain[1]]?.takeIf { it.password == plain[2] }
            ?: return Reply("Fail", "The id or the password is wrong.", "Sign-in failed")
        if (cookie && "second-step" in account.flags) {
            val key = newSecret()
            secondSteps[key] = SecondStep(account, token, System.currentTimeMillis() + 300_000)
            return Reply("NeedSecondStep", "Confirm this sign-in in the next step.", "Second step", account)
                .apply { inAppView = "$baseUrl/login/2nd?key=$key" }
        }
        return signIn(account, cookie, token)
    }

    /** Session key, id and password, each after one char holding its length. */
    private fun decrypt(encnm: String?, encpw: String?): List<String>? {
        if (encnm != keyName || encpw.isNullOrEmpty()) return null
        val text = runCatching {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
            // byte by byte: the ciphertext is as long as the modulus, leading zero bytes included
            cipher.doFinal(encpw.chunked(2).map { it.toInt(16).toByte() }.toByteArray()).toString(Charsets.UTF_8)
        }.getOrNull() ?: return null
        val parts = ArrayList<String>()
        var i = 0
        while (i < text.length) {
            val end = i + 1 + text[i].code
            if (end > text.length) return null
            parts += text.substring(i + 1, end)
            i = end
        }
        return parts.takeIf { it.size == 3 }
    }

    private fun signIn(account: Account, cookie: Boolean, token: Boolean): Reply {
        val reply = Reply("Success", "Signed in as ${account.id}.", "Signed in", account)
        if (cookie) {
            val session = Session(account, newSecret(), newSecret())
            sessions[session.ses] = session
            reply.cookies += listOf("NID_AUT=${session.aut}; Path=/", "NID_SES=${session.ses}; Path=/")
        }
        if (token) reply.token = newSecret().also { tokens[it] = Token(account, newSecret()) }
        return reply
    }

    private fun finishSecondStep(key: String?): Reply {
        val step = key?.let { secondSteps.remove(it) }?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?: return Reply("Fail", "This step has expired. Please sign in again.", "Sign-in failed")
        return signIn(step.account, cookie = true, token = step.withToken)
    }

    /** Tokens are letters and digits, so one or two rounds of percent-encoding leave them as they are. */
    private fun tokenLogin(token: String?): Reply {
        val account = token?.let { tokens[it] }?.account
            ?: return Reply("OAuthFault", "This sign-in has expired. Please sign in again.", "Sign-in expired")
        return signIn(account, cookie = true, token = false).apply { this.token = token }
    }

    private fun snsLogin(params: Map<String, String>): Reply {
        val link = "idp=${params["idp_cd"].orEmpty().lowercase()}:${params["idp_id"]}"
        val account = accounts.values.firstOrNull { link in it.flags }?.takeIf { !params["access_token"].isNullOrEmpty() }
            ?: return Reply("Fail", "No account is linked to this ${params["idp_cd"]} account.", "Sign-in failed")
        return signIn(account, cookie = true, token = true)
    }

    private fun deleteToken(token: String?, session: Session?): Reply {
        val removed = token?.let { tokens.remove(it) }
            ?: return Reply("OAuthFault", "This sign-in has already expired.", "Sign-in expired")
        return endSession(session, Reply("Success", "Removed the sign-in of ${removed.account.id}.", "Removed", removed.account))
    }

    private fun logout(session: Session?): Reply =
        endSession(session, Reply("Success", "Signed out.", "Signed out", session?.account))

    private fun endSession(session: Session?, reply: Reply): Reply {
        session?.let { sessions.remove(it.ses); otns.remove(it.ses) }
        reply.cookies += listOf("NID_AUT", "NID_SES").map { "$it=; Path=/; Max-Age=0; Expires=Thu, 01 Jan 1970 00:00:00 GMT" }
        return reply
    }

    private fun refreshCookie(session: Session?): Reply {
        session ?: return Reply("NeedLogin", "Please sign in.", "Signed out")
        return Reply("Success", "Signed in as ${session.account.id}.", "Signed in", session.account)
            .apply { cookies += listOf("NID_AUT=${session.aut}; Path=/", "NID_SES=${session.ses}; Path=/") }
    }

    /** One number per session, kept until it expires. */
    private fun oneTimeNumber(session: Session?, digits: Int): Reply {
        session ?: return Reply("NeedLogin", "Please sign in to get a one-time number.", "Signed out")
        val now = System.currentTimeMillis()
        val otn = otns[session.ses]?.takeIf { it.expiresAt > now && it.number.length == digits }
            ?: Otn((1..digits).joinToString("") { random.nextInt(10).toString() }, now + 60_000).also { otns[session.ses] = it }
        return Reply("Success", "One-time number for ${session.account.id}.", "One-time number", session.account).apply { this.otn = otn }
    }

    private fun registerOtp(params: Map<String, String>): Reply {
        val account = params["oauth_token"]?.let { tokens[it] }?.account
            ?: return Reply("OAuthFault", "This sign-in has expired. Please sign in again.", "Sign-in expired")
        if (params["serial"].isNullOrEmpty() || params["userotp"].isNullOrEmpty()) {
            return Reply("Fail", "The serial and the OTP are needed.", "Not registered", account)
        }
        return Reply("Success", "Registered OTP ${params["serial"]} for ${account.id}.", "Registered", account)
    }

    private fun body(reply: Reply): Map<String, Map<String, Any?>> {
        val body = linkedMapOf<String, Map<String, Any?>>(
            "login_info" to linkedMapOf(
                "issue_datetype" to "0", "code" to reply.code, "text" to reply.text, "title" to reply.title,
                "inapp_view" to reply.inAppView, "timestamp" to System.currentTimeMillis() / 1000
            ),
            "additional_user_info" to (reply.account?.let {
                linkedMapOf(
                    "id" to it.id, "id_no" to it.idNo, "id_type" to "N", "junior" to "no", "nbpterms" to "yes",
                    "private_sign" to "", "birthday" to "", "adult" to "yes",
                    "confidential_id" to if ("confidential" in it.flags) "yes" else "no", "realname" to "yes", "isgroup" to "no"
                )
            } ?: emptyMap())
        )
        reply.token?.let { body["oauth_v1_result"] = linkedMapOf("token" to it, "token_secret" to tokens[it]?.secret) }
        reply.otn?.let {
            body["otn"] = linkedMapOf("number" to it.number, "expires_in" to (it.expiresAt - System.currentTimeMillis() + 999) / 1000)
        }
        val key = keyPair.public as RSAPublicKey
        body["rsakey"] = linkedMapOf("keyname" to keyName, "evalue" to key.publicExponent.toString(16), "nvalue" to key.modulus.toString(16).uppercase())
        return body
    }

    private fun newSecret(): String = (1..32).map { ALPHABET[random.nextInt(ALPHABET.length)] }.joinToString("")

    private fun xml(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;")

    private companion object {
        const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}
