// Stand-in for the catalogue server (the model and map-style HTTP API), which can't be had here.
// It serves the two paged endpoints and the asset files from a folder on localhost: models.json and
// maps.json hold the items (asset links written as "{base}/files/<name>"), files/ the assets.
package stubs.catalogue

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class CatalogueServerStub(
    private val folder: File,
    port: Int = 0,
    private val modelsPageSize: Int = 2,
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL the catalogue clients take, e.g. http://127.0.0.1:PORT. */
    val baseUrl: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/travel_animator/v0/android/models/") { page(it, "models.json", modelsPageSize) }
        server.createContext("/travel_animator/v0/maps/") { page(it, "maps.json", null) }
        server.createContext("/files/") { file(it) }
        server.start()
    }

    private fun page(exchange: HttpExchange, source: String, fixedPageSize: Int?) = exchange.use {
        val query = parseQuery(exchange.requestURI.rawQuery)
        val pageNumber = query["page"]?.toIntOrNull() ?: 1
        val pageSize = fixedPageSize ?: query["limit"]?.toIntOrNull() ?: DEFAULT_LIMIT
        val search = query["search"].orEmpty()
        val items = loadItems(source).filter { item ->
            search.isEmpty() || (item as? JsonObject)?.get("name")?.jsonPrimitive?.contentOrNull
                ?.contains(search, ignoreCase = true) == true
        }
        val from = (pageNumber - 1) * pageSize
        if (pageNumber < 1 || (from >= items.size && pageNumber != 1)) {
            respond(exchange, 404, "{\"detail\":\"Invalid page.\"}".toByteArray())
            return@use
        }
        val results = items.drop(from).take(pageSize)
        val next = if (from + pageSize < items.size) {
            val path = exchange.requestURI.path
            val limit = if (fixedPageSize == null) "&limit=$pageSize" else ""
            JsonPrimitive("$baseUrl$path?search=$search&page=${pageNumber + 1}$limit")
        } else {
            JsonNull
        }
        val body = JsonObject(mapOf("count" to JsonPrimitive(items.size), "next" to next, "results" to JsonArray(results)))
        respond(exchange, 200, body.toString().toByteArray())
    }

    private fun file(exchange: HttpExchange) = exchange.use {
        val name = exchange.requestURI.path.removePrefix("/files/")
        val file = File(folder, "files/$name")
        if (name.contains("..") || !file.isFile) respond(exchange, 404, ByteArray(0)) else respond(exchange, 200, file.readBytes())
    }

    private fun loadItems(source: String): List<JsonElement> {
        val text = File(folder, source).readText().replace("{base}", baseUrl)
        return Json.parseToJsonElement(text).jsonArray
    }

    private fun respond(exchange: HttpExchange, status: Int, body: ByteArray) {
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            URLDecoder.decode(pair.substringBefore('='), Charsets.UTF_8) to
                URLDecoder.decode(pair.substringAfter('=', ""), Charsets.UTF_8)
        }

    override fun close() = server.stop(0)

    private companion object {
        const val DEFAULT_LIMIT = 30
    }
}

/** Starts the stand-in on its own: `[folder] [port]` (port 0 picks a free one); prints the base URL. */
fun main(args: Array<String>) {
    val server = CatalogueServerStub(File(args.getOrElse(0) { "stubs/catalogue/data" }), args.getOrNull(1)?.toInt() ?: 0)
    println(server.baseUrl)
    Thread.currentThread().join()
}
