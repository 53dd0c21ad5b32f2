package databinding

import android.widget.LinearLayout
import binding.BindingBase
import presentation.widget.LinkSwitch
import presentation.widget.LinkTextButtonView
import presentation.widget.LinkTextView

/**
 * View binding of res/layout/link_settings.xml (the offline mode row of the parental settings):
 * app/content3/SwitchFunctionCalled kind 14 binds it from the row's views, settings/items/
 * LinkSettingsBinder fills it.
 */
class LinkSettingsBinding(
    private val rootView: LinearLayout,
    val downloadedReleasesView: LinkTextView,
    val bookmarkedOnlySwitch: LinkSwitch,
    val offlineModeTextView: LinkTextView,
    val offlineModeBtn: LinkTextButtonView,
    val requireCodeSwitch: LinkSwitch,
) : BindingBase {
    override fun getRoot(): LinearLayout = rootView
}
