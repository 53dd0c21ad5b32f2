/*
 * Subclassing TypeReference keeps StoreFlows readable through superType despite erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

class TypeTokenDhAlias : TypeReference<StoreFlows>()
