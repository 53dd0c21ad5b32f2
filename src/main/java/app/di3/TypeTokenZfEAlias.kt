/*
 * A TypeReference subclass whose superType carries the nested WebSettingsApiPlugin.PluginFactory
 * type past generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings2.WebSettingsApiPlugin
import org.kodein.type.TypeReference

class TypeTokenZfEAlias : TypeReference<WebSettingsApiPlugin.PluginFactory>()
