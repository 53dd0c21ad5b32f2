/*
 * Keeps NestedSearchSource as a runtime generic argument exposed through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cache.query.NestedSearchSource
import org.kodein.type.TypeReference

public class SettingsStoreTypeToken : TypeReference<NestedSearchSource>()
