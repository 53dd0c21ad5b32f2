/*
 * Type token for ResourceSource, kept readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import galtevio.ResourceSource

internal class TypeToken92 : TypeReference<ResourceSource>()
