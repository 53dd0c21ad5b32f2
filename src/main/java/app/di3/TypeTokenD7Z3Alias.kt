package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so StoreFlows survives erasure and is readable via superType.
 */
class TypeTokenD7Z3Alias : TypeReference<StoreFlows>()
