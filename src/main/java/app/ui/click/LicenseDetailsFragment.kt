/*
 * Shows a card-animated dialog with license details. On creation it styles the views when a style
 * is available, wires the close and license-text clicks, and hands each of the view model's three
 * flows, with Lifecycle.State.STARTED and a receiver, to toLifecycleStateFlow. Navigation intents
 * go to the fragment's send through NavigationSender, the license to a DispatchFunction built with
 * code 5, and style values to a SendAnalyticsLambda built with code 2.
 */
package app.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.SendAnalyticsLambda
import app.di2.viewModel
import app.navigation2.Binding
import app.talmeno.applyFragmentStyle
import app.talmeno.applyLinkTextStyle
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import app.talmeno.getTalmeNoStyle
import data.usermodel.repository.DispatchFunction
import databinding.DialogLicenseDetailsBinding
import pelvorix.asset.serialization.toLifecycleStateFlow
import presentation.core.fragment.CardAnimationFragment

class LicenseDetailsFragment : CardAnimationFragment<DialogLicenseDetailsBinding>() {

    // The view model reads the screen's navigation argument when it is made.
    val licenseDetailsViewModel: LicenseDetailsViewModel by viewModel({ navArgument })

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogLicenseDetailsBinding
        get() = DialogLicenseDetailsBinding::inflate

    override fun DialogLicenseDetailsBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // When getTalmeNoStyle returns null, styling is skipped and the views keep their layout
        // defaults.
        getTalmeNoStyle()?.let { talmeNo ->
            bindLicense(talmeNo)
        }

        // Code 0 makes ClickListener call the view model's onClose.
        btnClose.setOnClickListener(ClickListener(this@LicenseDetailsFragment, 0))
        licenseTextView.setOnClickListener(ClickHandler(0, this, this@LicenseDetailsFragment))

        licenseDetailsViewModel.let {
            val lifecycle = Lifecycle.State.STARTED
            lifecycleOwner.toLifecycleStateFlow(it.navigationIntents, lifecycle, NavigationSender(this@LicenseDetailsFragment))
            lifecycleOwner.toLifecycleStateFlow(it.licenseState, lifecycle, DispatchFunction(this, 5)::invoke)
            lifecycleOwner.toLifecycleStateFlow(it.uiState, lifecycle, SendAnalyticsLambda(2, this@LicenseDetailsFragment, this))
        }
    }

    /**
     * Applies one style holder to the fragment and to every text view; the license text also gets
     * a ripple because it takes clicks, and the close button is styled as a link.
     */
    fun DialogLicenseDetailsBinding.bindLicense(talmeNo: Binding.Holder) {
        talmeNo.applyFragmentStyle(this@LicenseDetailsFragment)
        talmeNo.applySecondaryTextStyle(titleTextView)
        talmeNo.applyTextStyle(descriptionTextView)
        talmeNo.applyTextStyle(developersTextView)
        licenseTextView.apply {
            talmeNo.applySecondaryTextStyle(this)
            talmeNo.applyRippleBackground(this)
        }

        talmeNo.applyLinkTextStyle(btnClose)
    }
}
