/*
 * Function object forwarding each navigation intent to the license fragment's send method.
 */
package app.ui.click

import presentation.feature.navigation.NavigationIntent

class NavigationSender(private val fragment: LicenseDetailsFragment) : (NavigationIntent) -> Unit {

    override operator fun invoke(event: NavigationIntent) = fragment.send(event)
}
