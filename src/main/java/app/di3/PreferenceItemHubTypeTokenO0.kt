package app.di3

import org.kodein.type.TypeReference
import presentation.feature.settings.PreferenceItemHub

class PreferenceItemHubTypeTokenO0 : TypeReference<PreferenceItemHub>()
