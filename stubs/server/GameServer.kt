// Stand-in for the game server (tests only), on 127.0.0.1 and a free port.
package stubs.server

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

class GameServer {
    // Name, intro, tabs as "name type status"; game g's share code is "g" + g, and game 1 starts collected.
    private val games = mapOf(
        "1" to "Orbit,A racer.,Info 0 true,Talk 1 true,Open 2 true,Gift 3 true,More 4 true,Clip 2 false",
        "2" to "Keep,A builder.,Info 0 true,Open 2 true",
    )
    private val codes = mutableSetOf("g1")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") {
            val query = it.requestURI.query.split("&").associate { param -> param.substringBefore("=") to param.substringAfter("=") }
            val gid = query["gid"]
            val game = games[gid]?.split(",")
            val data = when (it.requestURI.path) {
                "/nav" -> game?.drop(2)?.map { tab -> tab.split(" ") }
                "/detail" -> game?.run { listOf(get(0), get(1), if ("g$gid" in codes) 1 else 0, "g$gid") }
                "/collect" -> game?.let { "g$gid" }?.also(codes::add)
                else -> "".takeIf { codes.remove(query["code"]) }
            }
            val answer = JSONObject(mapOf("code" to if (data == null) 0 else 1, "message" to "Not found", "data" to data))
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { body -> body.write("$answer".toByteArray()) }
        }
        server.start()
    }

    fun close() = server.stop(0)
}
