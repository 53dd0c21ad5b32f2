package app.di3

import org.kodein.type.TypeReference
import purchase.PurchaseEventSource

class RegistryTypeTokenQ : TypeReference<PurchaseEventSource>()
