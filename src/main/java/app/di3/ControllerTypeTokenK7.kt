package app.di3

import app.settings.CountryProviderD
import org.kodein.type.TypeReference

class ControllerTypeTokenK7 : TypeReference<CountryProviderD>()
