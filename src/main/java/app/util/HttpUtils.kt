/*
 * Sends a JSON string as a gzip-compressed POST body and returns the response body as text.
 * postRequest sets fixed 5-second connect and read timeouts and uses chunked streaming. It reads
 * the whole response into memory and logs it. Failures reach the caller as NetworkRequestException
 * for a bad URL or any I/O error, or as HttpResponseException carrying the status code for any
 * non-200 reply.
 */
package app.util

import exception.HttpResponseException
import exception.NetworkRequestException
import logging.LogUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.zip.GZIPOutputStream

object HttpUtils {

    @Throws(IOException::class)
    fun openConnection(url: URL): HttpURLConnection {
        return url.openConnection() as HttpURLConnection
    }

    /**
     * send post
     */
    @Throws(NetworkRequestException::class, HttpResponseException::class)
    fun postRequest(requestUrl: String?, content: String?): String {
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            val url = URL(requestUrl)
            val httpConn = openConnection(url)
            httpConn.requestMethod = "POST"
            httpConn.connectTimeout = 1000 * 5
            httpConn.readTimeout = 1000 * 5
            httpConn.setRequestProperty("User-Agent", System.getProperty("http.agent"))
            httpConn.setRequestProperty("Accept", "application/json")
            httpConn.setRequestProperty("Content-Type", "application/json")
            httpConn.setRequestProperty("Content-Encoding", "gzip")

            // Open for Output and Input (indirectly)
            httpConn.setChunkedStreamingMode(0)
            httpConn.doInput = true
            httpConn.doOutput = true
            httpConn.useCaches = false

            // Write request body
            outputStream = httpConn.outputStream
            // Created with syncFlush set to true, so flush pushes all compressed data written so
            // far. close then writes the gzip trailer and also closes the connection's output
            // stream.
            val gzipOutputStream = GZIPOutputStream(outputStream, 4096, true)
            if (content != null) {
                gzipOutputStream.write(content.toByteArray(Charsets.UTF_8))
            }
            gzipOutputStream.flush()
            gzipOutputStream.close()

            // The output stream request above has already connected, so this call adds nothing
            // beyond what the output stream request did.
            httpConn.connect()

            // Retrieve response (print it out for debugging)
            val responseCode = httpConn.responseCode
            // Any status other than 200, including other 2xx codes, reads the error stream (empty
            // when the server sent no body) and ends in HttpResponseException.
            inputStream = if (responseCode != HttpURLConnection.HTTP_OK) {
                httpConn.errorStream ?: ByteArray(0).inputStream()
            } else {
                httpConn.inputStream
            }
            byteArrayOutputStream = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            var length: Int
            while (inputStream.read(buffer).also { length = it } != -1) {
                byteArrayOutputStream.write(buffer, 0, length)
            }
            // toString decodes the bytes with the platform default charset. The JSON request
            // itself is sent as UTF-8.
            val responseContent = byteArrayOutputStream.toString()
            LogUtils.log(LoggerFactory.getLogger(), "http_code: $responseCode, ret_content: $responseContent")
            if (responseCode != HttpURLConnection.HTTP_OK) {
                val message = String.format(
                    "flush failure\nURL '%s'\nresponse '%s'\nresponse code is '%s'",
                    requestUrl,
                    responseContent,
                    responseCode
                )
                throw HttpResponseException(message, responseCode)
            }
            return responseContent
        } catch (e: MalformedURLException) {
            LogUtils.logError(LoggerFactory.getLogger(), "postRequest, MalformedURLException", e)
            throw NetworkRequestException(e)
        } catch (e: IOException) {
            LogUtils.logError(LoggerFactory.getLogger(), "postRequest, io exception", e)
            throw NetworkRequestException(e)
        } catch (e: HttpResponseException) {
            LogUtils.logError(LoggerFactory.getLogger(), "postRequest, response error", e)
            // Rethrown unchanged so callers keep the status code it carries.
            throw e
        } catch (e: Exception) {
            LogUtils.logError(LoggerFactory.getLogger(), "postRequest, unknow error", e)
            throw e
        } finally {
            // The three streams are closed in this order, and one IOException during closing is
            // logged rather than thrown.
            try {
                byteArrayOutputStream?.close()
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                LogUtils.logError(LoggerFactory.getLogger(), "postRequest, close error", e)
            }
        }
    }
}
