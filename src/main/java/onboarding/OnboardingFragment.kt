package onboarding

import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import domain.usecase.ActionDispatcher
import domain.usecase.TrackerLambda

import app.types.DiScopeFactory

import app.di2.FactoryProvider

import presentation.feature.failure.FailureHelper

import app.navigation.bindInNavigationButton

import app.fragment.host.FragmentHost

import app.listener.ClickRouter

import app.analytics.SendAnalyticsLambda

import app.paywall.AccessManagerExt

import app.model.LinkHolder
import app.model.PlaylistId

import analytics.model.AnalyticsData

import screenstate.ScreenInfo

import presentation.core.fragment.BareboneFragment
import presentation.core.fragment.CoreFragment

import presentation.widget.ProgressView

import accessibility.AccessibilityUtils

import coroutine.CoroutineYielder

import onboarding3.OnboardingState

import domain.music.MusicPlayerApi

import databinding.FragmentOnboardingBinding

import flowext.bindJob

import kotlin.reflect.KClass

class OnboardingFragment
  : CoreFragment<FragmentOnboardingBinding>()
  , ScreenInfo {
  private val enabledFeatures = setOf(AnalyticsData.Feature.OFFLINE_MODE_ENABLED)

  private val onboardingViewModel by viewModel<OnboardingViewModel>()
  private val musicPlayer by instance<MusicPlayerApi>()

  private val modelFactory by lazy {
    direct.instance<FactoryProvider<KClass<out OnboardingState.Step>, KClass<out Fragment>>>()
  }

  // Suspends until the child container is filled and every BareboneFragment child has loaded.
  override suspend fun awaitLoad() : Boolean {
    super.awaitLoad()
    AccessibilityUtils.awaitAccessibility(this)
    // Wait until the child container has been populated with at least one fragment.
    var list = childFragmentManager.fragments
    while (list.isEmpty()) {
      CoroutineYielder.delay(50)
      AccessibilityUtils.awaitAccessibility(this)
      list = childFragmentManager.fragments
    }

    for (frag in childFragmentManager.fragments) {
      if (frag is BareboneFragment)
        frag.awaitLoad()
    }

    awaitLoadViews()
    return true
  }

  override fun getCurrentScreen(): LinkHolder {
    val nav = navArgument
    if (nav is LinkHolder) {
      return nav
    } else {
      // Thrown when navArgument is null or not a LinkHolder; the message shows an empty type name
      // for null.
      throw ClassCastException("${nav?.javaClass?.simpleName.orEmpty()} can not be casted to ${LinkHolder::class.java}!")
    }
  }
  override fun getParameters(): Map<String, Any> = emptyMap<String, Any>()
  override fun getFilters(): Set<AnalyticsData.Feature> = enabledFeatures
  override fun getPlaylist(): PlaylistId? = null

  override fun getViewBindingFactory() = FragmentOnboardingBinding::inflate

  override fun FragmentOnboardingBinding.onCreate(lifecycleOwner: LifecycleOwner, savedInstanceState: Bundle?) {
    val context = requireContext()
    val progressBarStyle = ProgressView.ProgressStyle(context)
    progressView.addBar(progressBarStyle.track)
    val clickHandler = ClickRouter(this@OnboardingFragment)
    val fallbackButton = linkButton
    fallbackButton.setOnClickListener(clickHandler)

    val context2 = DiScopeFactory.presentationContext(this@OnboardingFragment)
    val stub = failureStub
    FailureHelper.bindFailureHelperDefault(lifecycleOwner, context2, stub, onboardingViewModel.errors)
    // Each binding collects only while the lifecycle owner is at least STARTED.
    lifecycleOwner.bindJob(onboardingViewModel.navigationIntents, Lifecycle.State.STARTED, { send(it) })
    lifecycleOwner.bindJob(onboardingViewModel.currentLink, Lifecycle.State.STARTED, { fallbackButton.button = it })
    lifecycleOwner.bindJob(onboardingViewModel.loading, Lifecycle.State.STARTED, SendAnalyticsLambda(this, this@OnboardingFragment))
    lifecycleOwner.bindJob(onboardingViewModel.uiEvents, Lifecycle.State.STARTED, TrackerLambda(this, progressBarStyle))
    lifecycleOwner.bindJob(onboardingViewModel.playLinks, Lifecycle.State.STARTED, musicPlayer::play)
    bindInNavigationButton(onboardingViewModel.navigationSpec, navBtnView, navigationViewModel.navigationButtonsState(), true)

    val factory = modelFactory
    // Loading events swap child fragments inside containerView, using the resolver that maps step
    // classes to fragment classes.
    lifecycleOwner.bindJob(onboardingViewModel.loadingEvents, Lifecycle.State.STARTED, ActionDispatcher(FragmentHost(factory, childFragmentManager, containerView), this@OnboardingFragment))
  }

  override fun getScreenState(): Parcelable? = null

  override fun onFocusStateDefault()
  = OnboardingFocusState

  override fun onFocusClaim(parcelable: Parcelable?)
  = if (parcelable is OnboardingFocusState)
    viewBinding.linkButton.requestFocus()
  else
    false
  override fun onFocusViewChanged(focused: View?, next: View?): Parcelable? {
    // Focus state is recorded only when moving onto the link button; any other target clears it to
    // null.
    return if (next == viewBinding.linkButton)
      OnboardingFocusState
    else
      null
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Set on every creation, including recreation from a saved state.
    AccessManagerExt.pendingCheck = true
  }
}
