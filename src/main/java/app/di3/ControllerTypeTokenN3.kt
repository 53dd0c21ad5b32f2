/*
 * Kodein TypeReference subclass that captures DefaultFalseFlowProviderK as a runtime type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.DefaultFalseFlowProviderK
import org.kodein.type.TypeReference

class ControllerTypeTokenN3 : TypeReference<DefaultFalseFlowProviderK>()
