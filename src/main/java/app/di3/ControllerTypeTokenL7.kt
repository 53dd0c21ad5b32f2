package app.di3

import app.settings.CountryProviderB
import org.kodein.type.TypeReference

class ControllerTypeTokenL7 : TypeReference<CountryProviderB>()
