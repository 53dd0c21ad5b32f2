/*
 * Shows a paywall native page inside a proxy host and keeps it in step with PaywallViewModel. On
 * view creation it styles the texts and the host window from the scene's native page and routes
 * the four clickable views to view-model actions. It then binds collectors on the view model's
 * flows for errors, effects, tab focus, visibility, URLs, link template and state. The state
 * collector recolours two card backgrounds and swaps the pager container's child between the
 * billing and member-press fragments. The fragment's own DI container also hands the view model to
 * child pages as their style provider.
 */
package paywall2

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.core.graphics.ColorUtils
import databinding.DialogPaywallBinding
import app.billing.paywall.PaywallFragment as BillingPaywallFragment
import app.model.PaywallScene
import app.model.PaywallScene.NativePage
import app.model.PaywallScene.NativePageV1
import app.model.PaywallScene.NativePageV2
import domain.music.MusicPlayerApi
import com.google.android.material.shape.MaterialShapeDrawable as CardDrawable
import presentation.feature.failure.bindFailureHelperDefault
import flows.toLifecycleStateFlow
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.bind
import org.kodein.di.provider
import ecommerce.ui.EcommerceViewStyleProvider
import ecommerce.ui.MemberPressFragment
import presentation.core.fragment.BaseFragment
import presentation.proxy.FragmentHost
import presentation.proxy.ProxyFragment
import presentation.widget.LinkTextView
import app.sync2.SyncLock
import app.di5.forEachDescendant
import app.di2.viewModel
import domain.music.play

internal class PaywallFragment : BaseFragment<DialogPaywallBinding>(), FragmentHost.VisibilityListener {

    /**
     * Lazy, so the container is built on first use, after attachment; it extends the fragment's own
     * container (the activity's DI through its hosts, with the view models' saved state that the paywall's
     * view model reads), and allowSilentOverride lets bindings here replace those without error.
     */
    override val di: DI by DI.lazy(allowSilentOverride = true) {
        extend(super.di)
        // The tab pages (MemberPressFragment and its pages) take their style from the paywall: the first commit binds
        // the paywall's view model as their EcommerceViewStyleProvider here (app/wheel/WheelCallbacks, PaywallFragment's case).
        bind<EcommerceViewStyleProvider>() with provider { paywallViewModel }
    }

    // The scene and the navigation's extras (what the paywall was opened for), as the view model's factory reads them
    // (the first commit's PaywallFragment argument supplier, acra/ServiceProvider kind 17, gives navExtras).
    private val paywallViewModel: PaywallViewModel by viewModel(
        { navArgument },
        { navExtras }
    )
    override val viewBindingFactory: (LayoutInflater, ViewGroup?, Boolean) -> DialogPaywallBinding
        get() = DialogPaywallBinding::inflate

    /**
     * Called through FragmentHost.VisibilityListener; showing and hiding both refresh the view
     * model, so data reloads on either change.
     */
    override fun onShow() {
        paywallViewModel.refresh()
    }

    override fun onHide() {
        paywallViewModel.refresh()
    }

    /**
     * Styling from the scene's native page comes first, and is skipped when the argument isn't a
     * PaywallScene or has no native page; listeners and collectors follow, each collector bound to
     * lifecycleOwner at STARTED.
     */
    override fun DialogPaywallBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {

        (navArgument as? PaywallScene)?.nativePage?.let { applyState(it) }

        // The four click targets map one to one onto actions: primary text opens the link,
        // secondary text closes, primary button subscribes, secondary button logs in.
        primaryText.setOnClickListener {
            paywallViewModel.onLinkClick()
        }

        secondaryText.setOnClickListener {
            paywallViewModel.onCloseClick()
        }

        primaryButton.setOnClickListener {
            paywallViewModel.onSubscribeClick()
        }

        secondaryButton.setOnClickListener {
            paywallViewModel.onLogInClick()
        }

        // Walks this fragment and its ancestors; the TV padding applies only when one of them is a
        // ProxyFragment, and the fragment found is not otherwise used.
        generateSequence<Fragment>(this@PaywallFragment) { it.parentFragment }.filterIsInstance<ProxyFragment>().firstOrNull()?.also {
            if (isTv()) {
                // 64 dp in pixels, truncated: density 2.0 gives 128 px and 1.5 gives 96 px; the
                // same value becomes the scroll content's bottom padding and the heights of
                // blurView and tabs.
                val padding = (resources.displayMetrics.density * 64).toInt()
                contentScrollContainer.setPadding(
                    contentScrollContainer.paddingLeft,
                    contentScrollContainer.paddingTop,
                    contentScrollContainer.paddingRight,
                    padding
                )
                blurView.updateLayoutParams { height = padding }
                tabs.updateLayoutParams { height = padding }
            }
        }

        // Two separate drawables, tinted together below with the state's accent colour.
        val startCardBackground = CardDrawable()
        val endCardBackground = CardDrawable()

        startBackground.background = startCardBackground
        endBackground.background = endCardBackground

        val cardTrackerEvents: (Int) -> Unit = { color ->
            startCardBackground.setTint(color)
            endCardBackground.setTint(color)
        }

        // Last state handed to the card backgrounds, so they are only recoloured on a change
        var lastState: Any = SyncLock
        // Tints only when the whole state differs from the last one, not just its colour; SyncLock
        // is the starting value, so the first state that differs from it tints both cards, and a
        // repeated equal state leaves the tint as it is.
        val navigationEvents: (Any, Int) -> Unit = { state, color ->
            if (state != lastState) {
                lastState = state
                cardTrackerEvents(color)
            }
        }

        // Errors from errorFlow are shown in failureStub, with dependencies resolved from this
        // fragment's own DI container.
        bindFailureHelperDefault(
            lifecycleOwner,
            this@PaywallFragment.direct,
            failureStub,
            paywallViewModel.errorFlow
        )

        // Navigation events are forwarded through send; a ShowMessage becomes a short toast.
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.navigationFlow, Lifecycle.State.STARTED) { effect ->
            when (effect) {
                is PaywallEffect.NavigateEffect -> send(effect.src)
                is PaywallEffect.ShowMessage    ->
                    Toast.makeText(requireContext(), effect.message, Toast.LENGTH_SHORT).show()
            }
        }

        // The position indexes the tabs view's children; an out-of-range position gives null and
        // is ignored, and focus only moves on TV.
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.navigator, Lifecycle.State.STARTED) { position ->
            tabs.getChildAt(position)?.let { tab ->
                if (isTv()) tab.requestFocus()
            }
        }

        // This collector and the state collector below both set the container's visibility, so
        // whichever emits last decides.
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.bannerFlow, Lifecycle.State.STARTED) {
            contentScrollContainer.isVisible = it
        }

        // Each emitted URL goes to the music player's play; the player is resolved from the DI
        // container on first use.
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.urlFlow, Lifecycle.State.STARTED, musicPlayer::play)

        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.tabModel, Lifecycle.State.STARTED) {
            primaryText.template = it
        }

        // Kept in a local because commit() runs asynchronously: findFragmentById would not yet
        // return a page just committed, so a second state with the same tab would otherwise
        // replace it again.
        var child = childFragmentManager.findFragmentById(R.id.pagerContainer)
        toLifecycleStateFlow(lifecycleOwner, paywallViewModel.state, Lifecycle.State.STARTED) { state ->
            navigationEvents(state, state.accentColor)
            // Redrawn on every state, even when the tint did not change.
            startCardBackground.invalidateSelf()
            endCardBackground.invalidateSelf()
            // Retries the lookup for as long as no page has been found or added.
            if (child == null) {
                child = childFragmentManager.findFragmentById(R.id.pagerContainer)
            }
            // The selected tab's page goes into the pager container, as the first commit's PaywallStateRenderer adds it: the
            // store tab's page is BillingPaywallFragment, the member-press tab's page MemberPressFragment.
            if (state.tab is PaywallState.PaywallTab.PlayStore && child !is BillingPaywallFragment) {
                // Replaced only when the tab's page type differs from the current child: a
                // PlayStore tab over a MemberPressFragment swaps in BillingPaywallFragment, while
                // a second PlayStore state keeps the existing page.
                child = BillingPaywallFragment().also { childFragmentManager.beginTransaction().replace(R.id.pagerContainer, it).commit() }
            }
            if (state.tab is PaywallState.PaywallTab.MemberPress && child !is MemberPressFragment) {
                child = MemberPressFragment().also { childFragmentManager.beginTransaction().replace(R.id.pagerContainer, it).commit() }
            }
            // A tab of neither kind adds no page; if none was found either, the container is
            // hidden.
            contentScrollContainer.isVisible = child != null
        }

    }

    /**
     * Moves focus to this fragment's root view when there is one, then returns whatever the base
     * class decides.
     */
    override fun onFocusClaim(previouslyFocusedChild: Parcelable?): Boolean {
        view?.requestFocus()
        return super.onFocusClaim(previouslyFocusedChild)
    }

    private val musicPlayer: MusicPlayerApi by instance()
    /**
     * The last native page applied, compared by equality, so an equal page is not styled again.
     */
    private var currentState: NativePage? = null
    /**
     * Handles both page versions, then passes the page's window settings to the nearest
     * FragmentHost among this fragment and its ancestors; with none found, that step is skipped.
     */
    private fun DialogPaywallBinding.applyState(screen: NativePage) {
        if (currentState == screen) return
        currentState = screen
        when (screen) {
            is NativePageV1 -> {
                val textColor = screen.textColor
                // Every LinkTextView under the root gets the page's font link, not only the three
                // texts recoloured here.
                root.forEachDescendant { view -> (view as? LinkTextView)?.setFontLink(screen.fontLink) }
                primaryText.setTextColor(textColor.argb)
                secondaryText.setTextColor(textColor.argb)
                // Luminance runs from 0 to 1: a white background (1.0) gives black tertiary text,
                // a dark one such as 0.05 gives white, and exactly 0.5 also gives white.
                val bgLuminance =
                    ColorUtils.calculateLuminance(screen.windowSettings.backgroundColor.argb)
                tertiaryText.setTextColor(if (bgLuminance > 0.5) Color.BLACK else Color.WHITE)
            }
            is NativePageV2 -> {
                // Version 2 styles all three texts from detailText, with no luminance check.
                root.forEachDescendant { view -> (view as? LinkTextView)?.setFontLink(screen.detailText.fontLink) }
                primaryText.setTextColor(screen.detailText.color.argb)
                secondaryText.setTextColor(screen.detailText.color.argb)
                tertiaryText.setTextColor(screen.detailText.color.argb)
            }
        }

        // The enclosing host adapts its window to the page's style
        generateSequence<Fragment>(this@PaywallFragment) { it.parentFragment }.filterIsInstance<FragmentHost>().firstOrNull()
            ?.applyWindowSettings(screen.windowSettings)
    }
}
