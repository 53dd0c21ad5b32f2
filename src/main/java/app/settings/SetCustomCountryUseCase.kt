/*
 * Applies the chosen country through the purchase repository's purchase action, then runs a
 * content update, so content is refreshed for the new country.
 */
package app.settings

import app.io.flatTap
import domain.repository.Country
import domain.repository.PurchaseRepository
import domain.usecase.media.ContentUpdateUseCase

class SetCustomCountryUseCase internal constructor(
    private val countryRepository: PurchaseRepository,
    private val contentUpdateUseCase: ContentUpdateUseCase
) : (Country) -> Effect {
    override fun invoke(country: Country) =
        countryRepository.purchaseAction(country).flatTap { contentUpdateUseCase() }
}
