/*
 * Turns each update of the purchases state into a new Populator of purchase-token snapshots. A
 * populator reports the categories that its token list allows and serializes a token request from
 * its first token.
 */
package app.billing.usecase

import app.auth.TokenRequest
import app.content2.CoroutineUtils
import app.tellezo.TelleZoProvider
import app.model.getDataOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.encodeToJsonElement

class TelleZoAuthProviderPlay(
    private val json: Json,
    private val purchaseManager: PlayPurchaseManager
) : TelleZoProvider {

    override fun provide(): Flow<TelleZoProvider.ContentPopulator> {
        return CoroutineUtils.wrap(
            purchaseManager.getPurchasesState()
                .map { purchasesResult ->
                    val purchaseTokens = purchasesResult.getDataOrNull()?.purchases?.map { it.b() }
                    val tokens = ub.w_2.m0(purchaseTokens ?: emptyList()).map { TelleZoSnapshot(it) }
                    Populator(json, tokens)
                }
        )
    }

    data class TelleZoSnapshot(val token: String)

    class Populator(
        private val json: Json,
        val tokens: List<TelleZoSnapshot>
    ) : TelleZoProvider.ContentPopulator  {

        /**
         * setOfNotNull drops the null, so an empty token list yields {free} and one or more tokens
         * yield {free, paid}.
         */
        private val availableTypes: Set<String> = setOfNotNull(
            "free",
            "paid".takeIf { tokens.isNotEmpty() }
        )

        override val type: String = "GooglePlayStore"

        override val categories: Set<String>
            get() = availableTypes

        override fun serialize() : JsonElement? {
            // Only the first token goes into the request; with no tokens, serialize returns null.
            val token = tokens.firstOrNull()?.token ?: return null
            val request = TokenRequest(token)
            return json.encodeToJsonElement(request)
        }

        /**
         * Equality and hashCode look only at tokens, not json, so populators built from updates
         * with the same tokens compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Populator
            return tokens == other.tokens
        }

        override fun hashCode(): Int = tokens.hashCode()

        override fun toString(): String = "Populator(tokens=$tokens)"
    }
}
