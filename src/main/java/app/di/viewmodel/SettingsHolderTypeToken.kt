/*
 * TypeReference subclass whose superType reports NestedSearchSource at runtime lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.cache.query.NestedSearchSource
import org.kodein.type.TypeReference

public class SettingsHolderTypeToken : TypeReference<NestedSearchSource>()
