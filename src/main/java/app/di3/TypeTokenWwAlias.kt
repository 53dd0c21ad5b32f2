/*
 * Captures PreferredContentLanguageCodeProvider in a TypeReference so superType returns it after
 * generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.PreferredContentLanguageCodeProvider
import org.kodein.type.TypeReference

class TypeTokenWwAlias : TypeReference<PreferredContentLanguageCodeProvider>()
