package app.di3

import deeplink2.DeeplinkManager
import org.kodein.type.TypeReference

class EventTypeTokenK : TypeReference<DeeplinkManager>()
