/*
 * Subclassing TypeReference records TemplatePlugin as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

class FlowProviderTypeTokenP3 : TypeReference<TemplatePlugin>()
