/*
 * Builds the splash error card: every color, font, corner radius and visible button comes from the
 * SplashErrorExtras held in navExtras, and requireNavExtras casts them before anything reads them.
 * Button taps go to the activity-scoped SplashViewModel, which the splash screen also uses, while
 * the dialog-scoped SplashErrorDialogViewModel supplies the background, the error-code detail text
 * and navigation. Results come back as flows collected in onCreate: an error-state emission closes
 * the dialog, and navigation and support events are passed to send. Focus is saved as a Button
 * holding the focused view's id and restored by onFocusClaim, which falls back to retry.
 */
package splash.error

import analytics.model.AnalyticsData
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.di2.activityViewModel
import app.di2.viewModel
import app.background.StatefulVisualModel
import app.talmeno.ColorStateListData
import drawable.createDefaultBackgroundDrawable
import pelvorix.asset.serialization.toLifecycleStateFlow
import app.model.LinkHolder
import app.model.PlaylistId
import app.model.Template
import presentation.R
import presentation.core.fragment.CardAnimationFragment
import presentation.databinding.DialogSplashErrorBinding
import screenstate.ScreenInfo
import splash.SplashViewModel
import app.io.dpToPx
import util.AccessibilityUtils

internal class SplashErrorDialog :
    CardAnimationFragment<DialogSplashErrorBinding>(),
    ScreenInfo {
    /**
     * Built from the whole extras object, and its factory calls requireNavExtras, so first access
     * throws ClassCastException if navExtras is not a SplashErrorExtras.
     */
    private val errorViewModel: SplashErrorDialogViewModel by viewModel({ requireNavExtras() })

    /**
     * Scoped to the host activity, so the dialog and the splash screen share one instance; only
     * the error model from the extras is passed to its factory.
     */
    private val splashViewModel: SplashViewModel by activityViewModel({ requireNavExtras().splashErrorModel })

    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogSplashErrorBinding
        get() = DialogSplashErrorBinding::inflate

    override val screenState: Parcelable?
        get() = null

    override val playlist: PlaylistId?
        get() = null

    override val currentScreen: LinkHolder
        get() = requireNavExtras().splashModel

    /**
     * Computed once on first read; it stays an empty map when the options carry no debug message,
     * and otherwise holds that message under the splashError key.
     */
    override val parameters: Map<String, Any> by lazy {
        buildMap {
            requireNavExtras().splashErrorModel.options.debugMessage?.let { put("splashError", it) }
        }
    }

    override val filters: Set<AnalyticsData.Filter> by lazy {
        buildSet {
            add(AnalyticsData.Filter.Error)
            add(AnalyticsData.Filter.NoData)
        }
    }

    override fun DialogSplashErrorBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
        // Back press does not dismiss the card; the only dismiss call in this method comes from
        // the errorState collection below.
        dismissOnBackPressed = false

        val dialog = requireNavExtras().splashErrorModel
        val options = dialog.options
        val decor = dialog.decor

        // Button flags: 1 = retry, 4 = offline mode, 8 = online mode
        retryTextView.setVisibility(if(AccessibilityUtils.hasFlag(options.buttonFlags, 1)) View.VISIBLE else View.GONE)
        offlineModeTextView.setVisibility(if(AccessibilityUtils.hasFlag(options.buttonFlags, 4)) View.VISIBLE else View.GONE)
        onlineModeTextView.setVisibility(if(AccessibilityUtils.hasFlag(options.buttonFlags, 8)) View.VISIBLE else View.GONE)
        // Exactly one support control is visible: the image button when decor.helpButton is set,
        // and the text button otherwise. isInvisible keeps the hidden one's layout space, unlike
        // the GONE used for the action buttons.
        supportTextBtn.isInvisible = decor.helpButton != null
        supportBtn.isInvisible = decor.helpButton == null

        supportBtn.setButton(decor.helpButton)

        applyCardStyle(decor.backgroundColor, decor.backgroundCornerRadius)

        title.setTextColor(decor.textColor.argb)
        title.setFontLink(decor.fontLink)
        title.template = Template(getString(dialog.errorTitle))
        title.setOnLongClickListener(SplashErrorLongClickListener(this))
        errorCodes.setTextColor(decor.textColor.argb)
        errorCodes.setFontLink(decor.fontLink)
        errorCodes.setText(options.debugMessage)
        errorCodes.isVisible = options.debugMessage != null

        supportTextBtn.setTextColor(decor.textColor.argb)
        supportTextBtn.setFontLink(decor.fontLink)

        offlineModeTextView.setTextColor(decor.primaryActionButtonForegroundColor.argb)
        offlineModeTextView.setFontLink(decor.fontLink)
        offlineModeTextView.template = Template(getString(R.string.splash_error_concurrent_action_offline_mode))
        // buttonCornerRadius is in dp and is converted to pixels with the current context; the
        // same drawable recipe is repeated for the online button and, with the secondary colors,
        // for retry.
        offlineModeTextView.background = createDefaultBackgroundDrawable(
            foregroundColor = decor.primaryActionButtonForegroundColor.argb,
            cornerRadius = dpToPx(decor.buttonCornerRadius, requireContext()),
            backgroundColor = ColorStateListData(decor.primaryActionButtonBackgroundColor.argb)
        )

        onlineModeTextView.setTextColor(decor.primaryActionButtonForegroundColor.argb)
        onlineModeTextView.setFontLink(decor.fontLink)
        onlineModeTextView.template = Template(getString(R.string.splash_error_concurrent_action_online_mode))
        onlineModeTextView.background = createDefaultBackgroundDrawable(
            foregroundColor = decor.primaryActionButtonForegroundColor.argb,
            cornerRadius = dpToPx(decor.buttonCornerRadius, requireContext()),
            backgroundColor = ColorStateListData(decor.primaryActionButtonBackgroundColor.argb)
        )

        errorCodeDetails.setTextColor(decor.textColor.argb)
        errorCodeDetails.setFontLink(decor.fontLink)

        retryTextView.setTextColor(decor.secondaryActionButtonForegroundColor.argb)
        retryTextView.template = Template(getString(R.string.splash_error_concurrent_action_retry))
        retryTextView.setFontLink(decor.fontLink)
        retryTextView.background = createDefaultBackgroundDrawable(
            foregroundColor = decor.secondaryActionButtonForegroundColor.argb,
            cornerRadius = dpToPx(decor.buttonCornerRadius, requireContext()),
            backgroundColor = ColorStateListData(decor.secondaryActionButtonBackgroundColor.argb)
        )

        supportTextBtn.setOnClickListener { splashViewModel.openSupport() }
        supportBtn.setOnClickListener { splashViewModel.openSupport() }
        offlineModeTextView.setOnClickListener { splashViewModel.startOfflineMode() }
        onlineModeTextView.setOnClickListener { splashViewModel.startOnlineMode() }
        // The splash runs its start-up job again; its next result closes this dialog (errorState below).
        retryTextView.setOnClickListener { splashViewModel.retry() }

        // Collected against the STARTED state; the emitted value is ignored, and each emission
        // calls dismiss.
        lifecycleOwner.toLifecycleStateFlow(splashViewModel.errorState(), Lifecycle.State.STARTED) { dismiss() }

        // Navigation requested by the error view model, and the support page that the splash asks for, is passed on through send.
        lifecycleOwner.toLifecycleStateFlow(errorViewModel.navigationIntents(), Lifecycle.State.STARTED, this@SplashErrorDialog::send)
        lifecycleOwner.toLifecycleStateFlow(splashViewModel.supportEvents(), Lifecycle.State.STARTED, this@SplashErrorDialog::send)

        // Each string replaces the detail text; errorCodeDetails gets nothing from the options,
        // only what the error model emits.
        lifecycleOwner.toLifecycleStateFlow(errorViewModel.events(), Lifecycle.State.STARTED) { errorCodeDetails.text = it }

        // Each background replaces the whole visual list with one StatefulVisualModel whose second
        // argument is null.
        lifecycleOwner.toLifecycleStateFlow(errorViewModel.viewState(), Lifecycle.State.STARTED) { visualWidget.setVisualModelList(listOf(StatefulVisualModel(it, null))) }
    }

    /**
     * Returns whether focus moved. Null data means no focus was saved, so retry is tried first,
     * and ids other than the five buttons return false.
     */
    override fun onFocusClaim(data: Parcelable?): Boolean {
        return when (val extras = data ?: Button(R.id.retryTextView)) {
            is Button -> {
                when(extras.id) {
                    R.id.supportTextBtn -> viewBinding.supportTextBtn.requestFocus()
                    R.id.supportBtn -> viewBinding.supportBtn.requestFocus()
                    R.id.onlineModeTextView -> viewBinding.onlineModeTextView.requestFocus()
                    R.id.offlineModeTextView -> viewBinding.offlineModeTextView.requestFocus()
                    R.id.retryTextView -> viewBinding.retryTextView.requestFocus()
                    else -> false
                }
            }

            else -> false
        }
    }

    /**
     * Inverse of onFocusClaim: it records the newly focused view only when that view is one of the
     * five buttons, so the saved Button id can later be passed back there.
     */
    override fun onFocusViewChanged(oldFocus: View?, newFocus: View?): Parcelable? {
        val id = newFocus?.id ?: return null
        return when(id) {
            R.id.supportTextBtn,
            R.id.supportBtn,
            R.id.onlineModeTextView,
            R.id.offlineModeTextView,
            R.id.retryTextView -> Button(id)
            else -> null
        }
    }

    /**
     * Throws ClassCastException naming the actual extras class, or an empty name when navExtras is
     * null; the view-model factories, currentScreen and the lazy analytics properties all depend
     * on it.
     */
    fun requireNavExtras(): SplashErrorExtras {
        val extras = navExtras
        return extras as? SplashErrorExtras ?: throw ClassCastException(
            "${extras?.javaClass?.simpleName ?: ""} can not be casted to ${SplashErrorExtras::class.java}!"
        )
    }
}
