/*
 * Type token that keeps StoreFlows readable at runtime for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.StoreFlows
import org.kodein.type.TypeReference

internal class TypeToken4 : TypeReference<StoreFlows>()
