/*
 * Fragment callback that reads its argument as a boolean and passes the inverse to the
 * metered-network bookmark download setter, so true disables it.
 */
package app.settings2

import presentation.core.fragment.BaseFragment

class NegatedBooleanSetter(private val hub: SettingsItems):
        Function2<BaseFragment<*>, Any?, Any?>{
    override fun invoke(fragment: BaseFragment<*>, arg: Any?): Any? {
        val value = arg as Boolean
        return hub.setBookmarkDownloadMeteredNetworkEnabledUseCase(!value)
    }
}
