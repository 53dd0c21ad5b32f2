package app.di3

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

/**
 * TypeReference subclass so TemplatePlugin survives erasure and is readable via superType.
 */
class TypeTokenFhAlias : TypeReference<TemplatePlugin>()
