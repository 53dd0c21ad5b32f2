package onboarding

import android.app.Application
import android.content.Context

import androidx.fragment.app.Fragment

import app.di2.Factory
import app.util3.AppUtils

import onboarding3.OnboardingDestination

import onboarding2.PeldeTixSimpleFragment
import onboarding.webpage.OnboardingWebPageFragment
import peldetix.PeldeTixFragment

import kotlin.reflect.KClass

class FragmentClassResolver(context: Application)
  : Factory<KClass<out OnboardingDestination.Step>, KClass<out Fragment>> {
  private val context: Context = context
  /**
   * Matches exact step classes only. Unknown steps, and Web steps on devices without an available
   * WebView, return null, so callers must handle a missing fragment.
   */
  override fun create(model: KClass<out OnboardingDestination.Step>): KClass<out Fragment>? {
    return when (model) {
      OnboardingDestination.Step.Text::class -> {
        PeldeTixSimpleFragment::class
      }
      OnboardingDestination.Step.Web::class -> {
        if (AppUtils.isWebViewAvailable(context))
          OnboardingWebPageFragment::class
        else
          null
      }
      OnboardingDestination.Step.Video::class -> {
        PeldeTixFragment::class
      }
      else -> null
    }
  }
}
