/*
 * Builds the JavaScript window path of the onboarding API object.
 */
package app.onboarding2

import app.web.ItemModel

internal object OnboardingApiConstants {
  val scriptObjectPath: String = "window.${ItemModel.ONBOARDING_API.apiName}"
}
