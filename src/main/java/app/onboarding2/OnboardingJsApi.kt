/*
 * The single call the onboarding web page makes into Kotlin.
 */
package app.onboarding2

internal interface OnboardingJsApi {
  fun setOnboardingSeen()
}
