// Stand-in for the account service (registration/remote: the paths SubscriptionUrls names on accounts.shop.example), which
// cannot be had here; the code gives no setting for its address, so it answers on the HTTP client itself, on this machine.
// It keeps accounts for the process: sign-up (customers) checks the password as the code's error codes name and refuses a
// taken name; status (the login) checks the credentials and notes the device; in-app takes a receipt for a known account.
// It verifies no store receipt, so every status is unpaid (no accessible category, no subscription).
package standin

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

object AccountServer : Interceptor {
    private class Account(val password: String) {
        val devices = mutableSetOf<String>()
        val receipts = mutableListOf<String>()
    }

    private val accounts = ConcurrentHashMap<String, Account>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.url.host != "accounts.shop.example") return chain.proceed(request)
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val json = runCatching { Json.parseToJsonElement(body).jsonObject }.getOrNull()
        val (code, answer) = when {
            json == null -> 400 to error("UnprocessableEntityError", "body_invalid")
            request.url.encodedPath == "/api/v1/customers" -> signUp(json)
            request.url.encodedPath == "/api/v1/subscriptions/status" -> status(json)
            request.url.encodedPath == "/api/v1/subscriptions/inapp" -> inApp(json)
            else -> 404 to error("NotFoundError", "not_found")
        }
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(code)
            .message(if (code == 200) "OK" else "Error")
            .header("Content-Type", "application/json")
            .body(answer.toResponseBody("application/json".toMediaType()))
            .build()
    }

    private fun error(code: String, message: String) = """{"error":{"code":"$code","message":"$message"}}"""

    private fun JsonObject.credential(name: String) =
        this["credentials"]?.jsonObject?.get(name)?.jsonPrimitive?.content.orEmpty()

    private fun signUp(json: JsonObject): Pair<Int, String> {
        val username = json.credential("username").trim().lowercase()
        val password = json.credential("password")
        return when {
            !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(username) -> 422 to error("UnprocessableEntityError", "username_invalid")
            password.length < 8 -> 422 to error("UnprocessableEntityError", "password_min_8_chars")
            password.length > 80 -> 422 to error("UnprocessableEntityError", "password_max_80_chars")
            password.all { it.isLetter() } -> 422 to error("UnprocessableEntityError", "password_must_contain_number_or_specialchar")
            accounts.putIfAbsent(username, Account(password)) != null -> 409 to error("ConflictError", "user_already_registered")
            else -> 200 to "{}"
        }
    }

    private fun signedIn(json: JsonObject): Account? =
        accounts[json.credential("username").trim().lowercase()]?.takeIf { it.password == json.credential("password") }

    private fun status(json: JsonObject): Pair<Int, String> {
        val account = signedIn(json) ?: return 401 to error("UnauthorizedError", "user_unknown")
        json["device"]?.jsonObject?.get("id")?.jsonPrimitive?.content?.let { synchronized(account) { account.devices += it } }
        return 200 to """{"status":{"currentlyAccessibleCategories":[]}}"""
    }

    private fun inApp(json: JsonObject): Pair<Int, String> {
        val account = signedIn(json) ?: return 401 to error("UnauthorizedError", "user_unknown")
        synchronized(account) { account.receipts += json["receipt"].toString() }
        return 200 to "{}"
    }
}
