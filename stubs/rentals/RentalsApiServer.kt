/*
 * Stand-in for the rentals API server behind Constants.BASE_URL, which can't be had here. It serves
 * on 127.0.0.1, under /api/, what the app calls: sign-up stores a user in memory (a taken email or
 * an empty field is an error), login checks the email and password and issues a token, and the
 * listings, houses and hotels lists answer only a token it issued, from listings.json beside this
 * file (houses and hotels filtered by property_category, the latest listings newest first).
 */
package rentals

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class RentalsApiServer private constructor(private val server: HttpServer) {

    private class User(val fname: String, val lname: String, val password: String)

    private val users = ConcurrentHashMap<String, User>()

    /** The email of the user each issued token belongs to. */
    private val tokens = ConcurrentHashMap<String, String>()

    private val listings: JsonArray =
        javaClass.getResourceAsStream("listings.json")!!.reader().use {
            JsonParser.parseReader(it).asJsonArray
        }

    /** The address the app's Retrofit clients are pointed at. */
    val baseUrl: String
        get() = "http://127.0.0.1:${server.address.port}/api/"

    val port: Int
        get() = server.address.port

    init {
        server.createContext("/api/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = when (exchange.requestURI.path.removePrefix("/api/")) {
            "user/createuser" -> signUp(form(exchange))
            "auth/login" -> login(form(exchange))
            "listings" -> listed(exchange) { it.sortedByDescending { item -> item["created_at"].asString } }
            "houses" -> listed(exchange) { it.filter { item -> item["property_category"].asString == "House" } }
            "hotels" -> listed(exchange) { it.filter { item -> item["property_category"].asString == "Hotel" } }
            else -> 404 to reply(true, "Not found")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun signUp(form: Map<String, String>): Pair<Int, JsonElement> {
        val fields = listOf("fname", "lname", "email", "password").map { form[it].orEmpty() }
        if (fields.any { it.isEmpty() }) return 200 to reply(true, "All fields are required")
        val (fname, lname, email, password) = fields
        if (users.putIfAbsent(email, User(fname, lname, password)) != null) {
            return 200 to reply(true, "This email is already registered")
        }
        return 200 to reply(false, "User created successfully")
    }

    private fun login(form: Map<String, String>): Pair<Int, JsonElement> {
        val email = form["email"].orEmpty()
        val user = users[email]
        if (user == null || user.password != form["password"]) {
            return 401 to reply(true, "Invalid email or password")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = email
        val body = JsonObject()
        body.addProperty("message", "Welcome back, ${user.fname}")
        body.addProperty("token", token)
        body.add("user", JsonObject().apply {
            addProperty("fname", user.fname)
            addProperty("lname", user.lname)
        })
        return 200 to body
    }

    private fun listed(
        exchange: HttpExchange,
        select: (List<JsonObject>) -> List<JsonObject>
    ): Pair<Int, JsonElement> {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token == null || !tokens.containsKey(token)) return 401 to reply(true, "Unauthenticated")
        val items = JsonArray()
        select(listings.map { it.asJsonObject }).forEach { items.add(it) }
        return 200 to items
    }

    private fun form(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.reader().readText().split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    private fun reply(error: Boolean, message: String) = JsonObject().apply {
        addProperty("error", error)
        addProperty("message", message)
    }

    companion object {
        /** Starts a server on a free port of 127.0.0.1. */
        fun start(): RentalsApiServer = RentalsApiServer(
            HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        )
    }
}
