/*
 * Records TemplatePlugin as a Kodein runtime type via TypeReference subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

internal class TypeToken70 : TypeReference<TemplatePlugin>()
