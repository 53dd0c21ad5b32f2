/*
 * Supplies the purchase repository's current country on each call; the result may be null.
 */
package app.settings

import domain.repository.PurchaseRepository

class CountryProviderB(
    private val countryRepository: PurchaseRepository
) : (() -> CountryInfo?) {
    override fun invoke(): CountryInfo? {
        return countryRepository.currentCountry()
    }
}
