package app.analytics

import app.navigation2.Binding
import app.ui.click.LicenseDetailsFragment
import databinding.DialogLicenseDetailsBinding

/**
 * The R8 dispatcher SendAnalyticsLambda: [kind] picks what it does with each value it is given on
 * [owner] and [payload]. Only the kind that the app builds stands here (2: LicenseDetailsFragment's
 * uiState collector, which styles the dialog's views with each parental area style).
 */
class SendAnalyticsLambda(private val kind: Int, private val owner: Any?, private val payload: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            2 -> with(owner as LicenseDetailsFragment) { (payload as DialogLicenseDetailsBinding).bindLicense(value as Binding.Holder) }
            else -> throw IllegalArgumentException("SendAnalyticsLambda kind $kind")
        }
    }
}
