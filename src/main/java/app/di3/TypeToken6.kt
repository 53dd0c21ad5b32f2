/*
 * Captures app.settings.SoundMusicEnabledFlowUseCase. SoundMusicEnabledFlowProvider is just this
 * file's import alias for it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SoundMusicEnabledFlowUseCase as SoundMusicEnabledFlowProvider
import org.kodein.type.TypeReference

internal class TypeToken6 : TypeReference<SoundMusicEnabledFlowProvider>()
