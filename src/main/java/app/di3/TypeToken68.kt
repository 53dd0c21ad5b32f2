/*
 * Captures DefaultFalseFlowProviderM for Kodein lookups through the TypeReference superclass's
 * type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.DefaultFalseFlowProviderM
import org.kodein.type.TypeReference

internal class TypeToken68 : TypeReference<DefaultFalseFlowProviderM>()
