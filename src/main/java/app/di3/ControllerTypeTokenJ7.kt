package app.di3

import app.settings.SetCustomAppFeedLinkFromUrlUseCase
import org.kodein.type.TypeReference

class ControllerTypeTokenJ7 : TypeReference<SetCustomAppFeedLinkFromUrlUseCase>()
