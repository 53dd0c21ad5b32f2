/*
 * Subclassing TypeReference keeps TemplatePlugin as a generic argument, readable at runtime
 * through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

class TemplatePluginTypeToken : TypeReference<TemplatePlugin>()
