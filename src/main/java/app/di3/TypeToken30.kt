/*
 * Captures PreferredLanguageUpdater for Kodein through the generic superclass of this class.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.PreferredLanguageUpdater
import org.kodein.type.TypeReference

internal class TypeToken30 : TypeReference<PreferredLanguageUpdater>()
