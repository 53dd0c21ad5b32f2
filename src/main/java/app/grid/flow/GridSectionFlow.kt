/*
 * Turns each upstream pair of release sections and scroll source into a ListModel carrying a
 * scroll intent; collection ends when the upstream ends.
 */
package app.grid.flow

import app.media.Consumable
import app.media.ConsumableWrapper
import app.media.ListModel
import app.media.ReleaseUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class GridSectionFlow(private val upstream: Flow<Any?>) : Flow<ListModel<ReleaseUiModel>> {

    override suspend fun collect(collector: FlowCollector<ListModel<ReleaseUiModel>>) {
        upstream.collect(GridSectionCollector(collector))
    }

    private class GridSectionCollector<T>(
        private val downstream: FlowCollector<ListModel<ReleaseUiModel>>,
    ) : FlowCollector<T> {

        override suspend fun emit(value: T) {
            // Upstream must emit a Pair of the section list and a Pair of Consumable and
            // GridViewModelState; only the outer Pair type is checked by this cast.
            val (sections, scrollSource) = value as Pair<List<ReleaseUiModel>, Pair<Consumable<*>, GridViewModelState>>
            val (indexConsumable, state) = scrollSource
            // The consumable's value must be a Number; toInt truncates, so 4L gives index 4 and
            // 2.9 gives index 2, paired with the saved scroll offset.
            val scrollIntent = ListModel.ScrollIntent((indexConsumable.value as Number).toInt(), state.firstVisibleReleaseScrollOffset)
            val model = ListModel(
                sections,
                ConsumableWrapper(indexConsumable, scrollIntent),
            )
            downstream.emit(model)
        }
    }
}
