/*
 * Captures DefaultFalseFlowProviderM for Kodein, the same type that TypeToken68 records.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.DefaultFalseFlowProviderM
import org.kodein.type.TypeReference

internal class TypeToken94 : TypeReference<DefaultFalseFlowProviderM>()
