/*
 * Records NestedSearchSource as the superType argument for container type lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cache.query.NestedSearchSource
import org.kodein.type.TypeReference

public class SettingsTypeToken : TypeReference<NestedSearchSource>()
