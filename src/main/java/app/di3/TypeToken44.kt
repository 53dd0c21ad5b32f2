/*
 * Captures app.loader.LoaderViewModel. The name NavigationIntentSource is an import alias within
 * this file.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.loader.LoaderViewModel as NavigationIntentSource
import org.kodein.type.TypeReference

internal class TypeToken44 : TypeReference<NavigationIntentSource>()
