package app.di3

import org.kodein.type.TypeReference
import galtevio.PageIndicatorDataFlowUseCase

class ModelTypeTokenM3 : TypeReference<PageIndicatorDataFlowUseCase>()
