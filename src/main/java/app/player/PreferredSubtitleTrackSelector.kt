package app.player

import X0.j
import X0.v_2
import X0.x_2
import android.content.Context
import android.util.Pair
import app.io.asEffect
import app.io.bindBlocking
import app.model.LanguageCode
import app.settings.SettingStateFlowProvider
import app.state.nextValue

class PreferredSubtitleTrackSelector(
    context: Context,
    private val preferredSubtitleLanguageCodeFlowUseCase: SettingStateFlowProvider,
) : j(context) {
    override fun q(
        mappedTrackInfo: x_2.a_2,
        rendererFormatSupports: Array<Array<IntArray>>,
        params: j.d_2,
        language: String?,
    ): Pair<v_2.a_2, Int>? {
        // Uses the current setting, or blocks the calling thread until the flow yields a value; no
        // value means no subtitle track.
        val selectedLanguage = preferredSubtitleLanguageCodeFlowUseCase.stateFlow.value ?: bindBlocking(
            asEffect(nextValue(preferredSubtitleLanguageCodeFlowUseCase.stateFlow))
        ).orNull() ?: return null

        // Track selection is disabled
        if (selectedLanguage == LanguageCode.NONE) return null

        // The preferred code replaces the language passed in.
        return super.q(
            mappedTrackInfo,
            rendererFormatSupports,
            params,
            selectedLanguage.code,
        )
    }
}
