/*
 * Turns each upstream pair of release models and a (position consumable, ScrollDirection) pair
 * into one ListModel. Collecting it collects the upstream through ReleaseResultEmitter. The
 * ListModel keeps the same consumable, wrapped together with a scroll intent built from its value
 * and the direction's offset.
 */
package search.ui

import app.media.ConsumableWrapper
import app.media.Consumable
import app.media.ListModel
import app.media.ReleaseUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReleaseResultFlowCollector(private val upstream: Flow<Pair<List<ReleaseUiModel>, Pair<Consumable<Number>, ScrollDirection>>>) :
    Flow<ListModel<ReleaseUiModel>> {
    override suspend fun collect(collector: FlowCollector<ListModel<ReleaseUiModel>>) {
        upstream.collect(ReleaseResultEmitter(collector))
    }

    class ReleaseResultEmitter(private val upstream: FlowCollector<ListModel<ReleaseUiModel>>) :
        FlowCollector<Pair<List<ReleaseUiModel>, Pair<Consumable<Number>, ScrollDirection>>> {

        override suspend fun emit(value: Pair<List<ReleaseUiModel>, Pair<Consumable<Number>, ScrollDirection>>) {
            // The position is the consumable's number truncated by toInt, so a value of 4.7 gives
            // a scroll intent at position 4. The original consumable is wrapped rather than
            // replaced.
            upstream.emit(
                ListModel(
                    list = value.first,
                    consumable = ConsumableWrapper(
                        value.second.first,
                        ListModel.ScrollIntent(
                            value.second.first.value.toInt(),
                            value.second.second.offset
                        )
                    )
                )
            )
        }
    }
}
