/*
 * Builds an effect from product metadata and an untyped entry list.
 */
package domain.repository

import app.io.FlatMapEffect
import app.model.TelleZoMetadata

interface ProductOfferFactory {
    fun create(products: TelleZoMetadata, entries: List<*>): FlatMapEffect
}
