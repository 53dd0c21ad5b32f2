package web.purchase

import arrow.core.Either
import org.json.JSONObject

// Builds the JS statement that pushes the store state to the page
internal class JsCallbackInvoker(
    private val result: Either<Throwable, EvmeZaIapStatusState?>,
    private val gateway: String,
    private val callbackKey: String
) : () -> String {

    /**
     * A Left gives a state with just the error flag and the gateway, e.g. {"error": true,
     * "gateway": "NoStore"}. A Right adds data.products, keyed by product id.
     */
    override fun invoke(): String {
        val stateJson = JSONObject().apply {
            put("error", result.isLeft())
            put("gateway", gateway)

            result.onRight { state ->
                val productsMap = (state?.products ?: emptyMap()).values
                put("data", JSONObject().apply {
                    put(
                        "products",
                        JSONObject().apply {
                            for (product in productsMap) {
                                put(
                                    product.id,
                                    JSONObject().apply {
                                        put("id", product.id)
                                        // raw is built separately and its keys are then copied
                                        // into the product object, so the store fields sit next to
                                        // id, not under a raw key.
                                        val raw = JSONObject().apply {
                                            put("title", product.raw.title)
                                            put("description", product.raw.description)
                                            put("isActive", product.raw.isActive)
                                            put("isAutoRenewing", product.raw.isAutoRenewing)
                                            put("normalPrice", rawPriceToJson(product.raw.normalPrice))
                                            // org.json's put with a null value removes the key, so
                                            // a product without an introductory price, or any null
                                            // ui field, simply has no such key. For the same
                                            // reason, raw[it] below only reads keys that hold
                                            // values.
                                            put(
                                                "introductoryPrice",
                                                product.raw.introductoryPrice?.let { rawPriceToJson(it) }
                                            )
                                        }
                                        raw.keys().forEach {
                                            put(it, raw[it])
                                        }
                                        put(
                                            "ui",
                                            JSONObject().apply {
                                                put("title", product.title)
                                                put("subtitle", product.subtitle)
                                                put("introductory", product.introductory)
                                                put("isBestOffer", product.isBestOffer)
                                                put("savingPct", product.savingPct)
                                                put("period", product.period)
                                                put("price", product.price)
                                            }
                                        )
                                    }
                                )
                            }
                        }
                    )
                })
            }
        }
        val callbackJson = JSONObject().apply {
            put("callback", callbackKey)
            put("state", stateJson)
        }.toString(4)
        return """
${EvmeZaIapGlobals.globalName}._update($callbackJson);
        """.trimIndent()
    }
}

/** A raw price as the page reads it: the amount, its formatted text, the ISO-8601 period and the currency. */
private fun rawPriceToJson(price: EvmeZaIapStatusState.Product.RawPrice): JSONObject =
    JSONObject().apply {
        put("price", price.price)
        put("priceFormatted", price.priceFormatted)
        put("period", price.period.toString())
        put("currency", price.currency)
    }
