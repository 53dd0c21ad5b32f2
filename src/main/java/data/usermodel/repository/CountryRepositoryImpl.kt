/*
 * Keeps the chosen country code in a key-value entry and looks up the current country through a
 * geo-IP link. It also lists selectable countries built from the JVM's available locales. The
 * geo-IP lookup resolves a link, loads its text, decodes it into a GeoIpEntity and takes its
 * country. These steps are chained with flatMap and map and handed to createDispatchedScope with
 * Dispatchers.IO. Because decoding uses getOrThrow, a failed decode throws.
 */
package data.usermodel.repository

import app.file.repository.ContentLoader
import domain.repository.Country
import domain.repository.FlowProvider
import domain.repository.PurchaseRepository
import pelvorix.asset.serialization.GeoIpEntity
import app.keyvalue.KeyValueStore
import app.keyvalue.PreferenceEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import link.LinkResolver
import serialization.DecodeOptions
import serialization.Serializer
import app.io.createDispatchedScope
import app.io.flatMap
import app.io.map
import java.util.Locale

internal class CountryRepositoryImpl(
    private val serializer: Serializer,
    private val linkResolver: LinkResolver,
    private val linkRepository: FlowProvider,
    private val plainTextRepository: ContentLoader,
    store: KeyValueStore,
) : PurchaseRepository {

    /**
     * A single entry under "COUNTRY" that defaults to "GB". billingClient exposes this same entry,
     * and purchaseAction writes to it.
     */
    private val countryCode = store.getString("COUNTRY", "GB")

    override val billingClient: PreferenceEntry<String> = countryCode

    /**
     * Returns the suspend function that setAndCommit produces for the country's code.
     */
    override fun purchaseAction(purchase: Country): suspend () -> Boolean =
        countryCode.setAndCommit(purchase.code)

    // Country code reported by the geo-IP lookup
    override fun stateFlow(): suspend () -> String = linkResolver.resolve(linkRepository.geoIpLink())
        .flatMap { link ->
                plainTextRepository.get(link, 3)
        }
        .map { text -> serializer.load(text, GeoIpEntity::class, DecodeOptions(0)).getOrThrow() }
        .map { ip -> ip.country }
        .createDispatchedScope(Dispatchers.IO)

    /**
     * Each collection emits one list. distinctBy keeps the first locale for each display name, so
     * locales that share a country, such as en_GB and cy_GB, collapse into one entry. Names follow
     * the default locale.
     */
    override val productStore = flow<List<Country>> {
        // Keep locales whose country code is non-blank and contains no digits
        Locale.getAvailableLocales().filter { locale ->
            !locale.country.isBlank()
                && locale.country.none { c -> c.isDigit() }
        }.distinctBy { it.displayCountry }
            .sortedWith(CountryDisplayComparator())
            .map { locale ->
                Country(displayName = locale.displayCountry, code = locale.country)
            }.also { list -> emit(list) }
    }


    private class CountryDisplayComparator : Comparator<Locale> {

        /**
         * compareValues uses String natural order: case-sensitive and by code unit, not locale
         * collation. So "Åland Islands" sorts after "Zimbabwe".
         */
        override fun compare(locale: Locale, other: Locale): Int =
            compareValues(locale.displayCountry, other.displayCountry)
    }
}
