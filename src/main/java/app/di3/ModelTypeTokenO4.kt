package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

class ModelTypeTokenO4 : TypeReference<StoreFlows>()
