package app.settings

import domain.repository.PurchaseRepository

/**
 * The countries the custom content country can be chosen from (the "ContentCountry" debug dropdown reads them
 * through [countryRepository]).
 */
class CustomCountryAllFlowUseCase(val countryRepository: PurchaseRepository)
