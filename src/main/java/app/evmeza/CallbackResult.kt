package app.evmeza

import arrow.core.Either
import org.json.JSONArray
import org.json.JSONObject

/**
 * The script that reports [result] to the page's account API under [callbackKey]: its `_update` stores the state and
 * calls the callback registered under the key with it. The state says whether the call failed and, for an account
 * status, carries it as `data` (categories, subscription, the username); a failure's message goes under `message`.
 */
internal class CallbackResult(
    private val result: Either<Throwable, Any?>,
    private val callbackKey: String,
) : () -> String {

    override fun invoke(): String {
        val state = JSONObject().apply {
            put("error", result.isLeft())
            when (result) {
                is Either.Left -> put("message", result.value.message ?: JSONObject.NULL)
                is Either.Right -> (result.value as? EvmeZaAccountStatusState)?.let { put("data", it.toJson()) }
            }
        }
        val event = JSONObject().apply {
            put("callback", callbackKey)
            put("state", state)
        }
        return "${PurchaseApiConstants.accountApiName}._update($event);"
    }

    private fun EvmeZaAccountStatusState.toJson() = JSONObject().apply {
        put("accessibleCategories", JSONArray(accessibleCategories.toList()))
        put("subscription", subscription?.let {
            JSONObject().apply {
                put("name", it.name)
                put("accessibleCategories", JSONArray(it.accessibleCategories.toList()))
                put("deviceEntitled", it.deviceEntitled)
                put("expireDate", it.expireDate ?: JSONObject.NULL)
            }
        } ?: JSONObject.NULL)
        put("credentials", JSONObject().put("username", credentials.username))
    }
}
