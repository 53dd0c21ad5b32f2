/*
 * Records LanguageCodeChecker as a runtime type for Kodein through subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.LanguageCodeChecker
import org.kodein.type.TypeReference

internal class TypeToken56 : TypeReference<LanguageCodeChecker>()
