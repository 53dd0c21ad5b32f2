/*
 * Each time it is invoked, it captures the view model's current focus, first visible release id
 * and first visible index into a new GridViewModelState.
 */
package app.grid.flow

class ProvideStateRef(private val receiver:GridViewModelImpl) : () -> GridViewModelState {
    override fun invoke(): GridViewModelState {
        val firstVisibleItemId = receiver.firstVisibleReleaseId
        val firstVisibleItemIndex = receiver.firstVisibleIndex
        val lastFocus = receiver.focus
        return GridViewModelState(lastFocus, firstVisibleItemId, firstVisibleItemIndex)
    }
}
