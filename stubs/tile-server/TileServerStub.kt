// Stand-in for the map tile server (style, TileJSON, vector tiles, raster-dem tiles), which can't
// be had here. It serves the files of one folder on localhost, with an ETag (a matching
// If-None-Match gets 304) and Cache-Control max-age. The port is the setting TILE_SERVER_PORT
// (system property or environment variable), else a free one. URLs inside the folder's JSON are
// relative, so a style fetched from this server points at it.
package stubs.tileserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import okio.ByteString.Companion.toByteString

class TileServerStub(
    private val folder: File,
    port: Int = configuredPort(),
    private val maxAgeSeconds: Long = 3600,
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** e.g. http://127.0.0.1:PORT; the sample style is at "$baseUrl/style.json". */
    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/") { serve(it) }
        server.start()
    }

    private fun serve(exchange: HttpExchange) = exchange.use {
        val root = folder.canonicalFile
        val file = File(root, exchange.requestURI.path.trimStart('/')).canonicalFile
        // Paths that leave the folder, and anything that isn't a file, are not found.
        if (exchange.requestMethod != "GET" || !file.path.startsWith(root.path + File.separator) || !file.isFile) {
            exchange.sendResponseHeaders(404, -1)
            return@use
        }
        val bytes = file.readBytes()
        val etag = "\"" + bytes.toByteString().sha256().hex().take(32) + "\""
        exchange.responseHeaders.add("ETag", etag)
        exchange.responseHeaders.add("Cache-Control", "max-age=$maxAgeSeconds")
        if (exchange.requestHeaders.getFirst("If-None-Match") == etag) {
            exchange.sendResponseHeaders(304, -1)
            return@use
        }
        exchange.responseHeaders.add("Content-Type", contentTypeOf(file.name))
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        fun configuredPort(): Int =
            (System.getProperty("TILE_SERVER_PORT") ?: System.getenv("TILE_SERVER_PORT"))?.toIntOrNull() ?: 0

        fun contentTypeOf(name: String): String = when (name.substringAfterLast('.')) {
            "json" -> "application/json"
            "pbf", "mvt" -> "application/x-protobuf"
            "png" -> "image/png"
            else -> "application/octet-stream"
        }
    }
}

/** Serves the folder given as the first argument (default: the sample) until the process ends. */
fun main(args: Array<String>) {
    val server = TileServerStub(File(args.firstOrNull() ?: "stubs/tile-server/sample"))
    println("${server.baseUrl}/style.json")
    Thread.currentThread().join()
}
