/*
 * Type token for TemplatePlugin. The file suppressions relax visibility checks on TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

internal class TypeToken13 : TypeReference<TemplatePlugin>()
