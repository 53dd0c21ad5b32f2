/*
 * Records StoreFlows for Kodein via the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

internal class TypeToken76 : TypeReference<StoreFlows>()
