/*
 * Submits the stored state, cast to a release transition, to the view model's repository.
 */
package player

import domain.repository.ReleaseTransitions

class PlayerViewModelSelectionJob(
    private val state: Any?,
    private val viewModel: PlayerViewModelImpl
) {

    fun execute() {
        viewModel.iaeRepository.submit(state as ReleaseTransitions.ReleaseTransition)
    }

}
