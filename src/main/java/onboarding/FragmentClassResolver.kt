package onboarding

import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import app.di2.Factory
import app.util3.isWebViewAvailable

import onboarding3.OnboardingState

import onboarding2.PeldeTixSimpleFragment
import onboarding.webpage.OnboardingWebPageFragment
import peldetix.PeldeTixFragment

import kotlin.reflect.KClass

class FragmentClassResolver(context: Application)
  : Factory<KClass<out OnboardingState.Step>, KClass<out Fragment>> {
  private val context: Context = context
  /**
   * Matches exact step classes only. A CMS episode (Text: an episode name) plays in PeldeTixFragment, which looks
   * the episode up by name; a video link (Video) in PeldeTixSimpleFragment, which plays a link. Unknown steps, and Web steps on devices without an available
   * WebView, return null, so callers must handle a missing fragment.
   */
  override fun create(model: KClass<out OnboardingState.Step>): KClass<out Fragment>? {
    return when (model) {
      OnboardingState.Step.Text::class -> {
        PeldeTixFragment::class
      }
      OnboardingState.Step.Web::class -> {
        if (context.isWebViewAvailable())
          OnboardingWebPageFragment::class
        else
          null
      }
      OnboardingState.Step.Video::class -> {
        PeldeTixSimpleFragment::class
      }
      else -> null
    }
  }
}
