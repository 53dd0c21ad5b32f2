/*
 * Returns false only when exit is hidden and an exit is pending.
 */
package player

class ExitFullscreenHiddenFunction {
  fun invoke(exitHidden: Boolean, state: PlayerViewModelImpl.ViewState): Boolean = !(exitHidden && state.exitPending)
}
