/*
 * Kodein type token that captures TemplatePlugin as its generic argument at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

class ClockToken : TypeReference<TemplatePlugin>()
