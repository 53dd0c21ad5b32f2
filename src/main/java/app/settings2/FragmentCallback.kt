/*
 * Serves as one two-argument settings callback whose behavior is picked by kind, with captured
 * holding whatever that kind needs. Kind 0 writes a Boolean through the SettingsItems repository.
 * Any other kind starts clearing bookmarks and then the library on IoDispatcher. It then shows an
 * OptOutDataFlow dialog once the fragment has loaded.
 */
package app.settings2

import app.io.IoDispatcher
import app.rentavia.ClearBookmarksAndCache
import app.analytics.OptOutDataFlow
import presentation.core.fragment.BaseFragment
import di.instanceOrNull

class FragmentCallback(
    val captured: Any,
    val kind: Int
): (Any?, Any?) -> Any? {

    /**
     * Dispatches on kind: 0 stores sound effects disabled, any other kind clears bookmarks and library.
     * The casts throw if arguments don't match the kind.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 ->
            {
                val fragment = p1 as BaseFragment<*>
                val value = p2 as Boolean
                val hub = captured as SettingsItems
                hub.settingsRepository.setSoundEffectsDisabled(value)
            }

        else ->
            {

                val fragment = p1 as BaseFragment<*>
                val key = p2 as PreferenceItem
                val actions = captured as ClearBookmarksAndCache
                // clearLibrary is chained through flatMap, so it runs after the bookmark clear.
                actions.bookmarkRepository.clear()
                    .flatMap<Unit, Failure<Exception>, Unit> { actions.clearLibrary(Action) }
                    .asEffect()
                    .launchProduction(IoDispatcher)
                // instanceOrNull skips the dialog when the fragment's container has none bound.
                fragment.di.instanceOrNull<OptOutDataFlow>()?.let { dialog ->
                    fragment.runAfterLoad { dialog.show(fragment) }
                }
                // This branch always yields true; kind 0 yields whatever setSoundEffectsDisabled
                // returns.
                true
            }
    }
}
