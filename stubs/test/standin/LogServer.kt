// Stands in for the log server that receives the login library's usage logs (NidNelo, through
// NeloApi).
package standin

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPInputStream

/**
 * Takes JSON posts on any path, answers 200 `{}` and keeps each parsed body in [posts]. A body
 * that is not a JSON object gets 400.
 */
class LogServer : StandInServer() {
    /** The parsed bodies in the order they came; take them with `poll(timeout, unit)`. */
    val posts = LinkedBlockingQueue<Map<String, Any?>>()

    override fun handle(exchange: HttpExchange) {
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding").equals("gzip", ignoreCase = true)
        val text = (if (gzip) GZIPInputStream(exchange.requestBody) else exchange.requestBody).readBytes().toString(Charsets.UTF_8)
        val post = runCatching { Gson().fromJson<Map<String, Any?>>(text, object : TypeToken<Map<String, Any?>>() {}.type) }.getOrNull()
        val ok = exchange.requestMethod == "POST" && post != null
        if (ok) posts.add(post)
        send(exchange, if (ok) 200 else 400, "application/json", "{}")
    }
}
