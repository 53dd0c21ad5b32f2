/*
 * Subclassing TypeReference records PreferenceItemHub as a Kodein type token for binding or
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.settings.PreferenceItemHub

class PreferenceItemHubTypeTokenO0 : TypeReference<PreferenceItemHub>()
