package app.di3

import app.settings.EmptyFlowProvider
import org.kodein.type.TypeReference

class StoreTypeTokenI7 : TypeReference<EmptyFlowProvider>()
