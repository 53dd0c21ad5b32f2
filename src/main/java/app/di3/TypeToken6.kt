package app.di3

import app.settings.SoundMusicEnabledFlowProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps SoundMusicEnabledFlowProvider readable at runtime for Kodein type lookups.
 */
internal class TypeToken6 : TypeReference<SoundMusicEnabledFlowProvider>()
