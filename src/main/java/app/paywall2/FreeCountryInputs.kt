/*
 * Bundles the free country list and a content flow provider.
 */
package app.paywall2

import country.FreeCountryList
import domain.usecase.media.ContentHolderFlowProvider

class FreeCountryInputs(
    val freeCountryList: FreeCountryList,
    val contentFlowUseCase: ContentHolderFlowProvider,
)
