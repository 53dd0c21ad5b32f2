/*
 * Captures KeepScreenOnWhileConnectedProvider for Kodein through the TypeReference superclass's
 * type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.KeepScreenOnWhileConnectedProvider
import org.kodein.type.TypeReference

internal class TypeToken40 : TypeReference<KeepScreenOnWhileConnectedProvider>()
