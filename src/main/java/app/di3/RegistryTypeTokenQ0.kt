package app.di3

import app.feature.settings.ComplexSettingsHub
import org.kodein.type.TypeReference

class RegistryTypeTokenQ0 : TypeReference<ComplexSettingsHub>()
