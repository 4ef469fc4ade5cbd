// The HTTP part shared by the stand-in servers (LoginServer, LogServer): an in-process server on
// 127.0.0.1 with a free port.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/** Hands every request, on any path, to [handle]; an exception there gets a 500. */
abstract class StandInServer {
    private var server: HttpServer? = null

    /** "http://127.0.0.1:<port>", without a trailing slash. */
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    open fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } catch (e: Exception) {
                    send(exchange, 500, "text/plain", e.toString())
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        return baseUrl
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    protected abstract fun handle(exchange: HttpExchange)

    protected fun send(exchange: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
