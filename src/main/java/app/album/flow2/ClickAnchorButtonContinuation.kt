/*
 * Handles a click on an anchor button inside a sequence builder. It starts the button's navigation
 * job on the album context's scope, then yields a launch intent that carries the same navigation
 * link.
 */
package app.album.flow2

import app.album2.Button
import app.content2.ScopedLauncher
import app.presentation.common.NavigationIntent

internal class ClickAnchorButtonContinuation(
    private val anchor: Button,
    private val viewModel: AlbumContext,
) {
    suspend fun SequenceScope<NavigationIntent>.invoke() {
        val navigationLink = anchor.navigationLink
        val navArgs = anchor.navigationArgs
        // Runs only when the consumer first iterates the sequence, before the intent below is
        // produced.
        ScopedLauncher.launch(
            viewModel.navigationButtons.launchButtonNavigation(
                navigationLink = navigationLink,
                navigationArgs = navArgs,
                mOptions = anchor.navigationOptions,
            ),
            viewModel.scope,
        )
        yield(NavigationIntent.Launch.LaunchData(navigationLink))
    }
}
