package app.di6

import freeaccess.FreeByCountryPurchaseManager
import org.kodein.type.TypeReference

/**
 * Subclass of TypeReference captures FreeByCountryPurchaseManager as a runtime type.
 */
class EventToken : TypeReference<FreeByCountryPurchaseManager>()
