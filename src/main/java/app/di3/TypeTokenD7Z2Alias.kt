package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying StoreFlows as its superType argument at runtime.
 */
class TypeTokenD7Z2Alias : TypeReference<StoreFlows>()
