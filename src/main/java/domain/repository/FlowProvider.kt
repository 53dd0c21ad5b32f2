/*
 * Supplies the Link for each player, screen and config source through its own getter. Every getter
 * returns a non-null Link except the two favourite sound getters, which may return null.
 */
package domain.repository

import link.Link

interface FlowProvider {
    fun contentPlayerRootLink(): Link
    fun unityPlayerLink(): Link
    fun videoPlayerLink(): Link
    fun webPagePlayerLink(): Link
    fun audioPlayerLink(): Link
    fun musicPlayerLink(): Link
    fun ipSelectionLink(): Link
    fun freeContentLink(): Link
    fun searchLink(): Link
    fun launchLink(): Link
    fun offlineModeLink(): Link
    fun onboardingLink(): Link
    fun gartaLioLink(): Link
    fun talmeNoLink(): Link
    fun paywallLink(): Link
    fun backendConfigLink(): Link
    fun playlistLibraryLink(): Link
    fun deepLinkingIndexLink(): Link
    fun variablesLink(): Link
    fun overlaysLink(): Link
    fun abTestsLink(): Link
    fun screenStateMachineLink(): Link
    fun crashReportingLink(): Link
    fun localizationLink(): Link
    fun contentModifiersLink(): Link
    fun featureFlagsLink(): Link
    fun analyticsConfigLink(): Link
    fun geoIpLink(): Link
    fun mirrorConfigLink(): Link
    fun embeddedMappingLink(): Link
    /**
     * Nullable, like favouriteOffSoundLink, so callers must handle a missing sound link before
     * using it.
     */
    fun favouriteOnSoundLink(): Link?
    fun favouriteOffSoundLink(): Link?
}
