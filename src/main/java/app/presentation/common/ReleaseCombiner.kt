/*
 * Merges two mapped release lists into one whose items are always the second list's, choosing how
 * its evaluated releases are built from how the two lists line up.
 */
package app.presentation.common

import app.core.value.IdentifiedValue
import app.http.body.ElementFinder
import app.model.MappedList
import app.model.ReleaseState

class ReleaseCombiner(
    private val first: MappedList<IdentifiedValue<ReleaseState>>,
    private val second: MappedList<IdentifiedValue<ReleaseState>>
) {

    // While the ids stay the same, keeps the first list's order with the second list's values
    fun combine(): MappedList<IdentifiedValue<ReleaseState>> {
        val evaluation = when {
            // Only taken when both lists have equal length and the same id at every index: ids [a,
            // b] against [a, b] qualify, [a, b] against [b, a] fall to the else branch.
            first.items.size == second.items.size && first.items.indices
                .all { second.items[it].id == first.items[it].id } ->
                first.evaluate().mapNotNull {
                    // mapNotNull drops any release whose id ElementFinder does not find among the
                    // second list's values.
                    ElementFinder.find(it.release.id, second.items.map { value -> value.value })
                }

            else -> second.evaluate()
        }
        return MappedList(
            second.items,
            ReleaseMapper(0, evaluation)
        )
    }
}
