package app.ui.click

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.analytics.SendAnalyticsLambda
import app.di2.ArgumentHolder
import app.di2.ViewModelParams
import app.navigation2.Binding
import app.talmeno.applyFragmentStyle
import app.talmeno.applyLinkTextStyle
import app.talmeno.applyRippleBackground
import app.talmeno.applySecondaryTextStyle
import app.talmeno.applyTextStyle
import app.talmeno.findTalmeNoStyle
import app.types.DiScopeFactory
import data.asset_delivery_play.worker.ContentSupplier
import data.usermodel.repository.DispatchFunction
import databinding.DialogLicenseDetailsBinding
import flows.toLifecycleStateFlow
import org.kodein.type.generic
import presentation.core.fragment.CardAnimationFragment

class LicenseDetailsFragment : CardAnimationFragment<DialogLicenseDetailsBinding>() {

    // the arguments are built once, together with the fragment
    val licenseDetailsViewModel: LicenseDetailsViewModel by arrayOf<Any>(ContentSupplier(this, 3)).let { args ->
        DiScopeFactory.instance(this, generic<ViewModelParams>(), generic<LicenseDetailsViewModel>()) {
            ViewModelParams(this, ArgumentHolder(args))
        }
    }

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogLicenseDetailsBinding
        get() = DialogLicenseDetailsBinding::inflate

    override fun DialogLicenseDetailsBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // Without a parental area style the views keep their default look; listeners and
        // collectors are still set up.
        findTalmeNoStyle(this@LicenseDetailsFragment)?.let { talmeNo ->
            bindLicense(talmeNo)
        }

        // Code 0 makes ClickListener close through this fragment's view model.
        btnClose.setOnClickListener(ClickListener(this@LicenseDetailsFragment, 0))
        licenseTextView.setOnClickListener(ClickHandler(0, this, this@LicenseDetailsFragment))

        // All three collectors run only while the lifecycle is at least STARTED, so no navigation
        // or styling reaches a stopped view.
        licenseDetailsViewModel.let {
            val lifecycle = Lifecycle.State.STARTED
            toLifecycleStateFlow(lifecycleOwner, it.navigationIntents, lifecycle, NavigationSender(this@LicenseDetailsFragment))
            toLifecycleStateFlow(lifecycleOwner, it.licenseState, lifecycle, DispatchFunction(this, 5))
            toLifecycleStateFlow(lifecycleOwner, it.uiState, lifecycle, SendAnalyticsLambda(2, this@LicenseDetailsFragment, this))
        }
    }

    /**
     * Text colours and backgrounds all come from the same style holder, so the dialog matches the
     * parental area.
     */
    fun DialogLicenseDetailsBinding.bindLicense(talmeNo: Binding.Holder) {
        applyFragmentStyle(talmeNo, this@LicenseDetailsFragment)
        applySecondaryTextStyle(talmeNo, titleTextView)
        applyTextStyle(talmeNo, descriptionTextView)
        applyTextStyle(talmeNo, developersTextView)
        licenseTextView.apply {
            applySecondaryTextStyle(talmeNo, this)
            applyRippleBackground(talmeNo, this)
        }

        applyLinkTextStyle(talmeNo, btnClose)
    }
}
