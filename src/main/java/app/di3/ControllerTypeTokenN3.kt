package app.di3

import app.settings.DefaultFalseFlowProviderK
import org.kodein.type.TypeReference

class ControllerTypeTokenN3 : TypeReference<DefaultFalseFlowProviderK>()
