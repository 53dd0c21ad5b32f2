/*
 * Runtime type token for TemplatePlugin, built by subclassing Kodein's TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import app.template.TemplatePlugin
import org.kodein.type.TypeReference

class CoroutineTypeTokenHolder : TypeReference<TemplatePlugin>()
