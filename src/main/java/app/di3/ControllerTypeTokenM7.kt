package app.di3

import app.settings.SetCustomCountryUseCase
import org.kodein.type.TypeReference

class ControllerTypeTokenM7 : TypeReference<SetCustomCountryUseCase>()
