// Replacement server for the app's web service (`host` in ui/api/Post.kt), which cannot be had
// here. It answers only the calls of ui/api/Post.kt, on 127.0.0.1 at a free port, from an
// in-memory store loaded from stubs/seed.json that what is posted changes. It also serves the
// covers and episodes that the seed names: a plain square PNG and a second of silent WAV.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.LocalDateTime
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

class FmServer(seed: File = File("stubs/seed.json")) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    private val store = Json.parseToJsonElement(seed.readText().replace("{host}", url)).jsonObject
    private val posts = rows("posts")
    private val users = rows("users")
    private val notes = rows("notes")
    private val tokens = HashMap<String, Long>()

    private fun rows(name: String) = store.getValue(name).jsonArray.map { it.jsonObject.toMutableMap() }.toMutableList()

    fun start(): FmServer {
        server.createContext("/") { exchange ->
            val (status, type, body) = try {
                synchronized(this) { answer(exchange) }
            } catch (e: Exception) {
                Triple(500, "text/plain", e.toString().toByteArray())
            }
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(status, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange): Triple<Int, String, ByteArray> {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().decodeToString()
        val json = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body).jsonObject
        val reply = when ("${exchange.requestMethod} $path") {
            "GET /posts" -> listPosts(query)
            "GET /search/posts" -> list(page(posts.filter { it.text("status") == "public" && it.text("title").contains(query["key"] ?: "") }, query))
            "GET /notes" -> listNotes(query)
            "POST /user/register" -> register(json)
            "POST /user/login" -> login(json)
            "POST /post/uv" -> toggleUv(query["pid"]?.toLongOrNull() ?: 0, query["name"] ?: "")
            "POST /note/add" -> addNote(json, exchange.requestHeaders.getFirst("token") ?: "")
            else -> return when {
                path.startsWith("/cover/") -> Triple(200, "image/png", png())
                path.startsWith("/audio/") -> Triple(200, "audio/wav", wav())
                else -> Triple(404, "text/plain", "not found".toByteArray())
            }
        }
        return Triple(200, "application/json; charset=utf-8", reply.toString().toByteArray())
    }

    private fun listPosts(q: Map<String, String>): JsonObject {
        val tag = q["tag"] ?: ""
        val uv = q["uv"] ?: ""
        val found = posts.filter {
            it.text("status") == (q["status"] ?: "public") && it.text("sort") == q["sort"] &&
                (tag.isEmpty() || it.text("tag") == tag) && (uv.isEmpty() || uv in names(it))
        }
        return list(page(found, q))
    }

    private fun listNotes(q: Map<String, String>): JsonObject {
        val pid = q["pid"]?.toLongOrNull()
        val top = notes.filter { it.num("pid") == pid && it.num("rid") == 0L }.sortedByDescending { it.num("id") }
        return list(page(top, q).map { note ->
            val replies = notes.filter { it.num("rid") == note.num("id") }.map { comment(it) }
            JsonObject(comment(note) + ("replies" to JsonArray(replies.map { JsonObject(it) })))
        })
    }

    private fun register(body: JsonObject): JsonObject {
        val fields = listOf("name", "pwd", "qq").map { body[it]?.jsonPrimitive?.content?.trim() ?: "" }
        val (name, pwd, qq) = fields
        if (fields.any { it.isEmpty() }) return msg(400, "请填写qq、用户名和密码")
        if (users.any { it.text("name") == name }) return msg(409, "用户名已被占用")
        users += mutableMapOf(
            "id" to JsonPrimitive(nextId(users)), "name" to JsonPrimitive(name),
            "pwd" to JsonPrimitive(pwd), "qq" to JsonPrimitive(qq), "level" to JsonPrimitive(1),
            "bio" to JsonPrimitive(body["sign"]?.jsonPrimitive?.content ?: ""),
            "time" to JsonPrimitive(System.currentTimeMillis() / 1000)
        )
        return msg(200, "注册成功")
    }

    private fun login(body: JsonObject): JsonObject {
        val name = body["name"]?.jsonPrimitive?.content ?: ""
        val pwd = body["pwd"]?.jsonPrimitive?.content ?: ""
        val user = users.firstOrNull { (it.text("name") == name || it.text("qq") == name) && it.text("pwd") == pwd }
            ?: return msg(401, "用户名或密码错误")
        val token = UUID.randomUUID().toString()
        tokens[token] = user.num("id")
        return JsonObject(mapOf("code" to JsonPrimitive(200), "token" to JsonPrimitive(token), "user" to JsonObject(user - "pwd")))
    }

    private fun toggleUv(pid: Long, name: String): JsonObject {
        val post = posts.firstOrNull { it.num("id") == pid } ?: return msg(404, "没有这个帖子")
        if (name.isEmpty()) return msg(401, "需要登录")
        val names = names(post)
        post["uv"] = JsonPrimitive((if (name in names) names - name else names + name).joinToString(","))
        return msg(200, if (name in names) "已取消收藏" else "已收藏")
    }

    private fun addNote(body: JsonObject, token: String): JsonObject {
        val uid = body["uid"]?.jsonPrimitive?.long
        if (uid == null || tokens[token] != uid) return msg(401, "登录已失效")
        val content = body["content"]?.jsonPrimitive?.content ?: ""
        if (content.isBlank()) return msg(400, "评论不能为空")
        notes += mutableMapOf(
            "id" to JsonPrimitive(nextId(notes)), "content" to JsonPrimitive(content),
            "pid" to JsonPrimitive(body["pid"]?.jsonPrimitive?.long ?: 0), "rid" to JsonPrimitive(body["rid"]?.jsonPrimitive?.long ?: 0),
            "rstr" to JsonPrimitive(body["rstr"]?.jsonPrimitive?.content ?: ""),
            "time" to JsonPrimitive(LocalDateTime.now().withNano(0).toString()), "uid" to JsonPrimitive(uid)
        )
        return msg(200, "添加成功")
    }

    // A stored note with its author's name, level and qq, as the app's Comment and Repliy read it.
    private fun comment(note: Map<String, JsonElement>): Map<String, JsonElement> {
        val user = users.first { it.num("id") == note.num("uid") }
        return note + mapOf("uname" to user.getValue("name"), "ulevel" to user.getValue("level"), "uqq" to user.getValue("qq"))
    }

    private fun page(rows: List<Map<String, JsonElement>>, q: Map<String, String>): List<Map<String, JsonElement>> {
        val size = q["pageSize"]?.toIntOrNull() ?: 18
        val from = ((q["page"]?.toIntOrNull() ?: 1) - 1) * size
        return if (from >= rows.size) emptyList() else rows.subList(from, minOf(rows.size, from + size))
    }

    private fun list(rows: List<Map<String, JsonElement>>) =
        JsonObject(mapOf("code" to JsonPrimitive(200), "data" to JsonArray(rows.map { JsonObject(it) })))

    private fun msg(code: Int, text: String) = JsonObject(mapOf("code" to JsonPrimitive(code), "msg" to JsonPrimitive(text)))

    private fun nextId(rows: List<Map<String, JsonElement>>) = (rows.maxOfOrNull { it.num("id") } ?: 0) + 1

    private fun names(post: Map<String, JsonElement>) = post.text("uv").split(",").filter { it.isNotEmpty() }

    private fun Map<String, JsonElement>.text(key: String) = this[key]?.jsonPrimitive?.content ?: ""

    private fun Map<String, JsonElement>.num(key: String) = this[key]?.jsonPrimitive?.long ?: 0L

    private fun params(raw: String?) = raw.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        val (k, v) = (it.split("=", limit = 2) + "").take(2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    // A 16x16 square in one colour.
    private fun png(): ByteArray {
        val raw = ByteArrayOutputStream()
        repeat(16) { raw.write(0); repeat(16) { raw.write(byteArrayOf(0x4A, 0x7B, 0xC8.toByte())) } }
        val out = ByteArrayOutputStream().apply { write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        fun chunk(type: String, data: ByteArray) {
            val crc = CRC32().apply { update(type.toByteArray()); update(data) }
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(type.toByteArray()); out.write(data)
            out.write(ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(8).put(2).put(0).put(0).put(0).array())
        val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
        val packed = ByteArray(4096).let { it.copyOf(deflater.deflate(it)) }
        chunk("IDAT", packed)
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // One second of silence: 8 kHz, 16-bit mono PCM.
    private fun wav(): ByteArray {
        val data = 16000
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000)
            putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data)
        }.array()
    }
}
