package presentation.feature.navigation

import navigation.BackStack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Custom [Flow] that transforms values from the upstream flow of [BackStack]s into a Flow of Booleans
 */
class NavigationStateFlow(
    private val upstream: Flow<BackStack>
) : Flow<Boolean> {
    /**
     * Emits true when the stack holds any entry besides the current one. With two entries and a
     * current index, sublist keeps one, so true; with one entry, false.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { backStack ->
            val innerStack = backStack.backStack

            val sublist = innerStack.run {
                val index = lastIndex
                // With no current entry the whole stack counts, so any entry gives true.
                if (index == -1) {
                    this
                } else {
                    removeAt(index)
                }
            }

            collector.emit(sublist.isNotEmpty())
        }
    }
}
