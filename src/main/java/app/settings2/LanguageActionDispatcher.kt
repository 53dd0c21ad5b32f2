/*
 * Performs one of two actions chosen by kind, casting target and both arguments to the types that
 * branch needs. Kind 0 turns a language string into a LanguageCode, gets the subtitle-language
 * use-case block from SettingsItems and wraps it in a tap tied to the fragment and the main
 * dispatcher. Any other kind starts the given intent from the web page controller's fragment.
 */
package app.settings2

import android.content.ActivityNotFoundException
import android.content.Intent
import app.model.LanguageCode
import app.web2.WebPageController
import kotlinx.coroutines.Dispatchers
import presentation.core.fragment.BaseFragment

internal class LanguageActionDispatcher(
    private val target: Any,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> {
                val target = this@LanguageActionDispatcher.target as SettingsItems
                val fragment = p1 as BaseFragment<*>
                val value = p2 as String

                val languageCode = LanguageCode(value)
                target.setPreferredSubtitleLanguageCodeUseCase(languageCode).let { block ->
                    LanguageSubtitlesSnapshotFlow.LanguageSubtitlesEffectTap(
                        block = block,
                        context = Dispatchers.Main,
                        fragment = fragment,
                    )
                }
            }

            else -> {
                val controller = this@LanguageActionDispatcher.target as WebPageController
                p1 as String
                val intent = p2 as Intent

                try {
                    controller.fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // no activity can handle the intent; ignored
                }
                // This returns true even when ActivityNotFoundException was caught and no activity
                // was started.
                true
            }
        }
    }
}
