/*
 * Captures ResourcesFlow for Kodein through the TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import galtevio.ResourcesFlow

internal class TypeToken85 : TypeReference<ResourcesFlow>()
