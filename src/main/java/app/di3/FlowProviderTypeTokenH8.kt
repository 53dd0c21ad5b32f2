package app.di3

import link.Link
import org.kodein.type.TypeReference

class FlowProviderTypeTokenH8 : TypeReference<Function0<out Link>>()
