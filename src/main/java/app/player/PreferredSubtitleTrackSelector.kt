/*
 * Makes ExoPlayer's default text-track selection use a language from a settings flow instead of
 * the language ExoPlayer passes in. It takes the flow's current value, or else awaits the first
 * emission through bindBlocking on an IO effect. If there is no setting, or the setting is
 * LanguageCode.NONE, null is returned and no text track is chosen.
 */
package app.player

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import android.content.Context
import android.util.Pair
import app.io.ioEffect
import app.io.bindBlocking
import app.model.LanguageCode
import app.settings.SettingStateFlowProvider
import app.content2.awaitFirst

class PreferredSubtitleTrackSelector(
    context: Context,
    private val preferredSubtitleLanguageCodeFlowUseCase: SettingStateFlowProvider,
) : DefaultTrackSelector(context) {
    override fun selectTextTrack(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererFormatSupports: Array<Array<IntArray>>,
        params: DefaultTrackSelector.Parameters,
        language: String?,
    ): Pair<ExoTrackSelection.Definition, Int>? {
        val selectedLanguage = preferredSubtitleLanguageCodeFlowUseCase().getValueOrNull() ?: bindBlocking(
            ioEffect { preferredSubtitleLanguageCodeFlowUseCase().awaitFirst() }
        ).orNull() ?: return null

        // Track selection is disabled
        if (selectedLanguage == LanguageCode.NONE) return null

        // The incoming language argument is ignored; the parent matches tracks against the
        // preferred code instead.
        return super.selectTextTrack(
            mappedTrackInfo,
            rendererFormatSupports,
            params,
            selectedLanguage.code,
        )
    }
}
