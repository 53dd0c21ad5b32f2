/*
 * Supplies the SavedStateMap type that ParcelableArgProviderU reads through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.state.SavedStateMap
import org.kodein.type.TypeReference

class TypeTokenOeTAlias : TypeReference<SavedStateMap>()
