/*
 * Fragment callback: kind 0 sets the analytics opt-out from the boolean argument, and any other
 * kind runs the clear-all use case and shows its result on the main thread.
 */
package app.settings2

import kotlinx.coroutines.Dispatchers
import presentation.core.fragment.BaseFragment

class ClearSignalAction(val owner: SettingsItems, val kind: Int):
        Function2<BaseFragment<*>, Any?, Any?>{
    override fun invoke(fragment: BaseFragment<*>, arg: Any?): Any? {
        if (kind==0) {
            return owner.setUserAnalyticsOptOutUseCase(arg as Boolean)
        }
        return owner.clearAllUseCase().effectTap(Dispatchers.Main) { fragment.showActionResult(it) }
    }
}
