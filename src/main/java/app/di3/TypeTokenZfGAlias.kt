/*
 * Subclassing TypeReference keeps the nested WebSettingsApiImpl.Factory type readable through
 * superType at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings2.WebSettingsApiImpl
import org.kodein.type.TypeReference

class TypeTokenZfGAlias : TypeReference<WebSettingsApiImpl.Factory>()
