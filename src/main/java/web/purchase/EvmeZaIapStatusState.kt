/*
 * Holds the products the page can buy, in a map from string keys to Product. Product carries
 * display strings and Raw store data, whose RawPrice values the bridge turns into JSON, plus an
 * optional purchase function that takes an Activity. Equality and hashCode use only the map, so
 * two states holding equal products are equal.
 */
package web.purchase

import android.app.Activity

import java.time.Period

class EvmeZaIapStatusState(
    val products: Map<String, Product>
) {
    data class Product(
        val id: String,
        val title : String,
        val subtitle: String?,
        val introductory: String?,
        val isBestOffer: Boolean,
        val savingPct: Double?,
        val period: String,
        val price: String,
        val raw: Raw,
        val purchase: ((Activity) -> Unit)?,
    ) {
        data class Raw(
            val title : String,
            val description : String?,
            val isActive : Boolean,
            val isAutoRenewing : Boolean,
            val normalPrice : RawPrice,
            val introductoryPrice : RawPrice?
        )

        data class RawPrice(
            val price: Double,
            val priceFormatted: String,
            val period: Period,
            val currency: String?
        )
    }

    override fun toString() = "EvmeZaIapStatusState(data=$products)"

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is EvmeZaIapStatusState -> false
        this.products != other.products -> false
        else -> true
    }

    override fun hashCode() = products.hashCode()
}
