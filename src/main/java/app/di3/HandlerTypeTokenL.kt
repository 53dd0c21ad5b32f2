package app.di3

import app.loader.NavigationIntentSource
import org.kodein.type.TypeReference

class HandlerTypeTokenL : TypeReference<NavigationIntentSource>()
