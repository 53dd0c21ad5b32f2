/*
 * Carries ButtonFlow, imported as PlaylistFlow, as superType for ScreenViewModelFactory's untagged
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import org.kodein.type.TypeReference
import galtevio.ButtonFlow as PlaylistFlow

public class PreferencesTypeToken : TypeReference<PlaylistFlow>()
