/*
 * Styles a link settings screen and, when given a state, fills it in each time it is invoked with
 * a fragment, a binding and a style holder. Styling runs on every call; texts, switch states, the
 * button's enabled flag and the listeners are set only for a non-null state. User changes are
 * handed to listener objects built from that state and the preferences repository.
 */
package settings.items

import android.content.Context
import app.content2.AssetsSupplier
import app.content2.SharedHelpers
import app.model.Template
import app.navigation2.Binding
import app.talmeno.IntValueFunction
import app.talmeno.applyLinkTextColors
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applySwitchColors
import app.talmeno.applyTextStyle
import app.talmeno.applyViewGroupStyle
import binding.BindingBase
import databinding.LinkSettingsBinding
import domain.repository.PreferencesRepository
import presentation.core.fragment.BaseFragment

class LinkSettingsBinder(
    private val context: Context,
    private val callbacks: PreferencesRepository,
    private val assetsSupplier: AssetsSupplier,
    private val settings: OfflineModeState?
) : (BaseFragment<*>, BindingBase, Binding.Holder) -> Unit {
    override fun invoke(fragment: BaseFragment<*>, binding: BindingBase, style: Binding.Holder) {
        // The cast throws ClassCastException if any other binding type is passed.
        val b = binding as LinkSettingsBinding
        with(b) {
            listOf(bookmarkedOnlySwitch, requireCodeSwitch).forEach { s ->
                style.applySecondaryTextStyle(s.titleTextView)
                style.applySwitchColors(s.switchView, IntValueFunction)
            }
            style.applyRippleBackground(bookmarkedOnlySwitch)
            style.applyRippleBackground(requireCodeSwitch)
            listOf(downloadedReleasesView, offlineModeTextView).forEach { tv ->
                style.applyTextStyle(tv)
            }
            style.applyLinkTextColors(offlineModeBtn)
            style.applyViewGroupStyle(root)

            // With a null state nothing below runs, so the views keep whatever text, checked state
            // and listeners they already had.
            settings?.let {
                // The count serves both as the plural quantity and as the only positional
                // argument, e.g. 3 gives quantity 3 and the argument "3".
                downloadedReleasesView.setTemplate(
                    context.getString(R.string.downloaded_releases).let { text ->
                        Template(text = text, quantity = it.downloadedReleasesCount, positionalArguments = SharedHelpers.singletonListOf(it.downloadedReleasesCount.toString()))
                    }
                )

                // Clearing the listener first means setting isChecked reaches no listener; the new
                // one is attached only afterwards, and the code switch follows the same order.
                bookmarkedOnlySwitch.setOnCheckedChangeListener(null)
                bookmarkedOnlySwitch.isChecked = it.isBookmarkedOnly
                bookmarkedOnlySwitch.setOnCheckedChangeListener(BookmarkedOnlyChangeListener(it, callbacks))

                requireCodeSwitch.setOnCheckedChangeListener(null)
                requireCodeSwitch.isChecked = it.isCodeRequired
                requireCodeSwitch.setOnCheckedChangeListener(RequireCodeChangeListener(it, callbacks))

                val isAvailable = it.isOfflineModeAvailable
                // An unavailable mode leaves the button disabled with no click listener, while its
                // text still follows isOfflineModeEnabled.
                offlineModeBtn.isEnabled = isAvailable
                offlineModeBtn.setTemplate(Template(text = context.getString(if (it.isOfflineModeEnabled) R.string.disable_offline_mode else R.string.enable_offline_mode)))
                // Each invoke creates fresh listener objects, replacing the previous ones.
                offlineModeBtn.setOnClickListener(if (isAvailable) OfflineModeClickListener(fragment, callbacks, assetsSupplier) else null)
            }
        }
    }
}
