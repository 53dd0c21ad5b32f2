/*
 * A TypeReference subclass exposing OfflineModeSettingsHub through superType for DI type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.feature.settings.OfflineModeSettingsHub
import org.kodein.type.TypeReference

class TypeTokenRgAAlias : TypeReference<OfflineModeSettingsHub>()
