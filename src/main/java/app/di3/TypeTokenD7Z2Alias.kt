/*
 * A TypeReference subclass exposing StoreFlows through superType for type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

class TypeTokenD7Z2Alias : TypeReference<StoreFlows>()
