/*
 * Kodein type token for LoaderViewModel, imported as NavigationIntentSource, kept as a runtime
 * type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.loader.LoaderViewModel as NavigationIntentSource
import org.kodein.type.TypeReference

class HandlerTypeTokenL : TypeReference<NavigationIntentSource>()
