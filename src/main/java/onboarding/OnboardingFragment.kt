/*
 * Runs the onboarding screen by collecting the view model's flows while the view is at least
 * STARTED: navigation, the fallback link button, loading, decor, playback and navigation buttons.
 * Each step class from loadingEvents goes to the first factory from the service provider, and the
 * child container is replaced when the resolved fragment class differs from the shown one.
 * awaitLoad polls until that container holds a child and then waits for the children to load.
 * Focus is saved only as OnboardingFocusState, which restores it to the link button.
 */
package onboarding

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner


import app.types.DiScopeFactory

import app.di2.FactoryProvider
import acra.ServiceProvider

import presentation.feature.failure.bindFailureHelperDefault

import app.navigation.bindNavigationButtons

import app.paywall.AccessManagerExt

import app.model.LinkHolder
import app.model.PlaylistId

import analytics.model.AnalyticsData

import screenstate.ScreenInfo

import presentation.core.fragment.BareboneFragment
import presentation.core.fragment.CoreFragment

import presentation.widget.ProgressView

import accessibility.AccessibilityUtils
import accessibility.awaitAccessibility

import kotlinx.coroutines.delay

import onboarding3.OnboardingState

import domain.music.MusicPlayerApi
import domain.music.play

import databinding.FragmentOnboardingBinding

import app.lifecycle.collectWithLifecycle as bindJob
import app.di2.viewModel
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import org.kodein.di.direct
import org.kodein.di.instance

import kotlin.reflect.KClass

class OnboardingFragment
  : CoreFragment<FragmentOnboardingBinding>()
  , ScreenInfo {
  private val enabledFeatures = setOf(AnalyticsData.Feature.OFFLINE_MODE_ENABLED)

  /** Also the host of the step screens in its container (app.onboarding.findOnboardingHost). */
  internal val onboardingViewModel by viewModel<OnboardingViewModel>({ navArgument }, { navExtras })
  private val musicPlayer by instance<MusicPlayerApi>()

  @Suppress("UNCHECKED_CAST")
  private val modelFactory by lazy {
    // Only the raw FactoryProvider type is checked at run time, because the type arguments are
    // erased.
    ServiceProvider(this, 10)() as FactoryProvider<KClass<out OnboardingState.Step>, KClass<out Fragment>>
  }

  // The loop polls every 50 ms and waits for accessibility again each time, for as long as the
  // child manager has no fragments.
  override suspend fun awaitLoad() : Boolean {
    super.awaitLoad()
    AccessibilityUtils.awaitAccessibility(this)
    // Wait until the child container has been populated with at least one fragment.
    var list = childFragmentManager.fragments
    while (list.isEmpty()) {
      delay(50)
      AccessibilityUtils.awaitAccessibility(this)
      list = childFragmentManager.fragments
    }

    // The list is read again here, so a child added after the loop is also awaited; children that
    // are not BareboneFragment are not awaited.
    for (frag in childFragmentManager.fragments) {
      if (frag is BareboneFragment)
        frag.awaitLoad()
    }

    awaitLoadViews()
    return true
  }

  // Any navArgument that is not a LinkHolder throws. For null, the message starts with an empty
  // class name.
  override val currentScreen: LinkHolder get() {
    val nav = navArgument
    if (nav is LinkHolder) {
      return nav
    } else {
      throw ClassCastException("${nav?.javaClass?.simpleName.orEmpty()} can not be casted to ${LinkHolder::class.java}!")
    }
  }
  override val parameters: Map<String, Any> get() = emptyMap<String, Any>()
  // The screen's analytics states are Filters; its enabledFeatures have no field to go in.
  override val filters: Set<AnalyticsData.Filter> get() = emptySet()
  override val playlist: PlaylistId? get() = null

  override val viewBindingFactory get() = FragmentOnboardingBinding::inflate

  // Every collector is bound to lifecycleOwner at STARTED, so emissions are handled only while the
  // view is started.
  override fun FragmentOnboardingBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
    val context = requireContext()
    val progressBarStyle = ProgressView.ProgressStyle(context)
    // The bar is added once per view, and its track colour comes from the style built from the
    // context.
    progressView.addBar(progressBarStyle.track)
    // The fallback link button does not navigate itself; a click only asks the view model to skip.
    val clickHandler = View.OnClickListener { onboardingViewModel.clickSkip() }
    val fallbackButton = linkButton
    fallbackButton.setOnClickListener(clickHandler)

    val context2 = DiScopeFactory.directOf(di)
    val stub = failureStub
    bindFailureHelperDefault(lifecycleOwner, context2, stub, onboardingViewModel.errors.filterNotNull())
    lifecycleOwner.bindJob(onboardingViewModel.navigationIntents, Lifecycle.State.STARTED, { send(it) })
    lifecycleOwner.bindJob(onboardingViewModel.currentLink, Lifecycle.State.STARTED, { fallbackButton.setButton(it) })
    // Each false emission marks the screen as loaded again, and true emissions are ignored.
    lifecycleOwner.bindJob(onboardingViewModel.loading, Lifecycle.State.STARTED) { if (!it) markAsLoaded() }
    // The scene's decor: its progress bar's colours (none hides the bar) and its background colour.
    lifecycleOwner.bindJob(onboardingViewModel.uiEvents, Lifecycle.State.STARTED) { screen ->
      progressView.isVisible = screen.progressBar != null
      screen.progressBar?.let { progressBarStyle.applyStyle(it) }
      screen.backgroundColour?.let { root.setBackgroundColor(it.argb) }
    }
    // Each link that is emitted is passed straight to the music player.
    lifecycleOwner.bindJob(onboardingViewModel.playLinks, Lifecycle.State.STARTED, musicPlayer::play)
    bindNavigationButtons(onboardingViewModel.navigationButtons, navBtnView, emptyFlow(), true)

    val factory = modelFactory
    // Each step class is resolved anew, so a repeated class with the same fragment shown leaves
    // the container untouched.
    lifecycleOwner.bindJob(onboardingViewModel.loadingEvents, Lifecycle.State.STARTED) { step ->
      // The first factory's answer is taken, even a null one.
      val fragmentClass = factory.factories.asSequence().map { it.create(step) }.firstOrNull()
      val current = childFragmentManager.findFragmentById(containerView.id)
      // A child of the resolved class already shown stays; a step that no screen shows goes to the view model.
      if (current == null || current::class != fragmentClass) {
        if (fragmentClass == null) onboardingViewModel.onDismiss()
        else childFragmentManager.beginTransaction().replace(containerView.id, fragmentClass.java, null).commit()
      }
    }
  }

  // No screen state is saved, so nothing is restored from it.
  override val screenState: Parcelable? get() = null

  // With no saved focus, the marker still points focus at the link button.
  override fun onFocusStateDefault()
  = OnboardingFocusState

  // Returns whether the link button accepted focus. Any other parcelable claims nothing.
  override fun onFocusClaim(parcelable: Parcelable?)
  = if (parcelable is OnboardingFocusState)
    viewBinding.linkButton.requestFocus()
  else
    false
  // Only focus that moves onto the link button is recorded. Every other view yields null.
  override fun onFocusViewChanged(focused: View?, next: View?): Parcelable? {
    return if (next == viewBinding.linkButton)
      OnboardingFocusState
    else
      null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The flag is set on every creation, including re-creation from saved state, before any view
    // exists.
    AccessManagerExt.pendingCheck = true
  }
}
