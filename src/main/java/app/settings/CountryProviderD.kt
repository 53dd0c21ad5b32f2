/*
 * Supplies the purchase repository's default country on each call; the result may be null.
 */
package app.settings

import domain.repository.PurchaseRepository

class CountryProviderD(
    private val countryRepository: PurchaseRepository
) : (() -> CountryInfo?) {
    override fun invoke(): CountryInfo? {
        return countryRepository.defaultCountry()
    }
}
