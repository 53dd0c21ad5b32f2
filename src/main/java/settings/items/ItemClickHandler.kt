/*
 * Handles a pick in a dropdown. When the option's value is null or a DeviceClass, it stores that
 * value through the device-class preferences. If the fragment's DI graph also has a
 * PerformanceAnalyticsSender, it queues a FragmentActionRunner to run after the fragment loads.
 * Any other value is ignored, yet the click still counts as handled.
 */
package settings.items

import app.analytics.PerformanceAnalyticsSender
import app.content2.ScopedLauncher
import app.types.DiScopeFactory
import app.domain.DeviceClassSetter
import app.flow3.DeviceClass
import app.io.asEffect
import di.saveClass
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem.Element.DropdownItem
import presentation.feature.settings2.MenuItem.Element.DropdownItem.DropdownOption

class ItemClickHandler(
    private val deviceClassSetter: DeviceClassSetter
) : (BaseFragment<*>, DropdownItem, DropdownOption) -> Boolean {

    override fun invoke(
        fragment: BaseFragment<*>,
        dropdown: DropdownItem,
        item: DropdownOption
    ): Boolean {
        val value = item.value
        if (value == null || value is DeviceClass) {
            // The store is launched in GlobalScope, so it is not cancelled when the fragment is
            // destroyed.
            ScopedLauncher.launch(
                deviceClassSetter.preferences
                    .setDeviceClass(value as DeviceClass?)
                    .asEffect(), kotlinx.coroutines.GlobalScope
            )
            DiScopeFactory.direct(fragment.getDi())
                .instanceOrNull(generic<PerformanceAnalyticsSender>())
                .also { saveClass(PerformanceAnalyticsSender::class.java) }
                ?.let { sender ->
                    fragment.runAfterLoad(FragmentActionRunner(fragment, sender, value))
                }
        }
        return true
    }
}
