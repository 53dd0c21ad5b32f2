/*
 * Fragment callback: kind 0 sets player autoplay from the boolean argument, and any other kind
 * clears the cache and shows the result on the main thread.
 */
package app.settings2

import kotlinx.coroutines.Dispatchers
import presentation.core.fragment.BaseFragment

class ToggleSignalAction(val owner: SettingsItems, val kind: Int): Function2<BaseFragment<*>, Any?, Any?> {
    override fun invoke(fragment: BaseFragment<*>, arg: Any?): Any? {
        if (kind==0) {
            return owner.setPlayerAutoplayEnabledUseCase(arg as Boolean)
        }
        return owner.clearCacheUseCase().effectTap(Dispatchers.Main) { fragment.showActionResult(it) }
    }
}
