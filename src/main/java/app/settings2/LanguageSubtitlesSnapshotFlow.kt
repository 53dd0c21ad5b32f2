/*
 * Builds the typed value a web settings page shows for a language setting: the current language,
 * plus a list of choices when a choice is possible. If the current code is not among the offered
 * languages, a wrapper is made from the code and its short display name, so a selected value
 * always exists. The nested tap wraps a Boolean-returning block. After the block runs, the tap
 * resolves an AnalyticsRetryPipeline from the fragment's DI and, once the fragment has loaded,
 * launches the pipeline's effect on IoDispatcher.
 */
package app.settings2

import app.analytics.AnalyticsRetryPipeline
import app.content2.FileIoUtils
import app.content2.ScopedLauncher
import app.coroutines.IoDispatcher
import app.io.asEffect
import app.io.throwIfFatal
import settings.items.getDisplayShortName
import app.model.LanguageCode
import app.types.DiScopeFactory
import presentation.core.fragment.BaseFragment
import screenstate.analyticsData
import app.settings2.LanguageActionDispatcher as LanguageSelector
import di.saveClass
import kotlin.coroutines.CoroutineContext
import org.kodein.type.generic

class LanguageSubtitlesSnapshotFlow(private val hub: SettingsItems) {

        suspend operator fun invoke(
            settings: LanguageCode,
            languages: List<WebUiNode.ValueWrapper<String>>,
        ): WebUiNode.TypedValue<Any?> {
            // A new selector is made on each call and handed to the value source below through an
            // unchecked cast to a fragment-and-value action.
            val languageSelection2 = LanguageSelector(hub, 0)
            // Matching uses the raw code string; if several entries share that code, the first one
            // wins.
            var selectedLanguage = languages.find { it.value == settings.code }
            val noLanguageSelected = selectedLanguage == null

            if (noLanguageSelected) {
                // For example, a code missing from two offered entries gets this built wrapper,
                // and the list of choices stays visible.
                selectedLanguage =
                    WebUiNode.ValueWrapper(settings.code, text = settings.getDisplayShortName())
            }

            // The selection list is hidden only when the current language is the sole option
            val items = if (noLanguageSelected || languages.size > 1) {
                @Suppress("UNCHECKED_CAST") WebUiNode.TypedValue.ValueSource<Any?>(languages, languageSelection2 as (BaseFragment<*>, Any?) -> (suspend () -> Any?))

            } else {
                // This branch is reached only when the code was found and languages holds exactly
                // one entry. A single entry that does not match still gets a list, because the
                // built wrapper is not in it.
                null
            }

            // The !! cannot fail here, because selectedLanguage was either found or built above.
            @Suppress("UNCHECKED_CAST")
            return WebUiNode.TypedValue(
                selectedLanguage!!,
                items,
                WebUiNode.PreferenceType.StringType as WebUiNode.PreferenceType<Any?>
            )
        }

        /**
         * Same after-the-fact side step as the Unit taps, but typed as suspend () -> Boolean, so
         * it can stand in for the block it wraps.
         */
        class LanguageSubtitlesEffectTap(
            private val block: suspend () -> Boolean,
            private val context: CoroutineContext,
            private val fragment: BaseFragment<*>,
        ) : suspend () -> Boolean {

            override suspend operator fun invoke(): Boolean {
                // The block runs outside the try, so its own exceptions still reach the caller.
                val returnValue = block()

                // A failing side effect never changes the returned value
                try {
                    FileIoUtils.wrap(context = context) {
                        val store = DiScopeFactory.direct(fragment.di)
                        val item = store.instanceOrNull(generic<AnalyticsRetryPipeline>())
                        saveClass(AnalyticsRetryPipeline::class.java)

                        if (item != null) {
                            // The pipeline is only called inside this deferred action, so
                            // analytics data is read from the loaded fragment, not at lookup time.
                            fragment.runAfterLoad {
                                val d = fragment.analyticsData()
                                val eff = item.invoke(d)
                                val fx = eff.asEffect()

                                // The launch is not awaited, so its outcome never affects the
                                // returned Boolean.
                                ScopedLauncher.launchProduction(fx, IoDispatcher)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    throwIfFatal(e)
                }

                return returnValue
            }
        }

    }
