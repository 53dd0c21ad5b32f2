package app.ui2

import app.model.RootMount
import java.util.LinkedList

/**
 * The members of InteropUtils' companion that the app calls (InteropUtils.kt keeps, listed, the
 * sample reader and the helpers nothing calls).
 */
class InteropUtils {

    companion object {
        /**
         * Returns the mounts of [list] in order, skipping any whose link name was already seen.
         *
         * @return the new filtered list
         */
        @JvmStatic
        fun distinctByName(list: List<RootMount>) : ArrayList<RootMount> {
            val names = LinkedHashSet<String>()
            val newList = ArrayList<RootMount>()
            list.forEach { mount ->
                val name = mount.link.path.split('/').lastOrNull { it.isNotBlank() } ?: ""
                // The first mount with a name wins; later ones with that name are dropped, and
                // input order is kept.
                if (!names.contains(name)) {
                    names.add(name)
                    newList.add(mount)
                }
            }
            return newList
        }

        /**
         * Reorders a list so that the items whose id is in [ids] come first, in that order;
         * the remaining items are inserted near their neighbours from the original list.
         *
         * @param feed The original list
         * @param ids The preferred order of ids
         *
         * @return A new list with the items of [feed] in the resulting order
         */
        @JvmStatic
        fun <T> reorderByIds(feed: List<T>, ids: List<String?>, id: (T) -> (String?)) : ArrayList<T> {
            // Works on a LinkedList copy, so feed itself is never changed.
            val mutableFeed = LinkedList(feed)
            val outArray = ArrayList<T>()
            // Ids with no match are ignored; each match is removed, so a repeated id picks the
            // next item with that id.
            for (x in ids) {
                val index = mutableFeed.indexOfFirst {
                    id(it) == x
                }
                mutableFeed.removeAt(index.takeIf { it != -1 } ?: continue)?.run { outArray.add(this) }
            }
            // Preferred items first; the rest are inserted into this copy one at a time, so each
            // insertion affects where later ones go.
            val moved = ArrayList<T>(outArray)
            val saved = ArrayList<Triple<Set<String?>, Set<String?>, T>>()
            mutableFeed.iterator().run {
                if (hasNext()) {
                    // All ids in feed, used to build the set of ids at or after each match.
                    val pastIds = ArrayList<String?>(feed.size).also { pastIds ->
                        feed.forEach {
                            pastIds.add(id(it))
                        }
                    }.toSet()
                    val seenIds = LinkedHashSet<String?>()
                    var last = next()

                    // Match the remaining items, in order, against their places in the original list.
                    run scan@{
                        feed.forEach { deliveryReference ->
                            if (last === deliveryReference) {
                                // before holds the ids earlier in feed than the match; after holds
                                // every id not yet seen plus the match's own.
                                saved += Triple(
                                    seenIds.toSet(),
                                    (pastIds - seenIds) + id(deliveryReference),
                                    deliveryReference
                                )
                                if (!hasNext()) {
                                    return@scan
                                }
                                last = next()
                            }
                            seenIds += id(deliveryReference)
                        }
                        // Remaining items keep feed order, so each match lies after the previous
                        // one; running out of feed first throws.
                        throw IllegalStateException("We should never be able to reach this point!")
                    }
                }
            }
            saved.forEach { (before, after, e) ->
                val windowScanStart = 1
                // Starting balance: +1 for each moved item in after and -1 for each in before;
                // after is checked first.
                var adjPortThreshold = moved.sumBy {
                    val i = id(it)
                    when {
                        after.contains(i) -> 1
                        before.contains(i) -> -1
                        else -> 0
                    }
                }
                val startThreshold = adjPortThreshold
                var target: Int? = null
                for ((adjL, feedMsg) in moved.withIndex()) {
                    // Index 0 is never examined, so with two or more moved items e lands at index
                    // 2 or later, or at the end.
                    if (adjL < +windowScanStart) {
                        continue
                    }
                    val i = id(feedMsg)
                    when {
                        // Each step flips one item's sign, so the balance beats its start exactly
                        // when before-items outnumber after-items over indexes 1..adjL.
                        after.contains(i) -> adjPortThreshold -= 2
                        before.contains(i) -> adjPortThreshold += 2
                    }
                    // Insert right after the last item at which the balance exceeds its starting value.
                    if (adjPortThreshold > startThreshold) {
                        target = adjL + 1
                    }
                }
                // For example, feed [a,b,c,d] with ids [d,a,c] gives moved [d,a,c]; for b, index 1
                // (a) qualifies and index 2 (c) does not, so the result is [d,a,b,c].
                moved.add(target ?: moved.size, e)
            }
            return moved
        }

        @JvmStatic
        fun checkArgument(msg: String, condition: Boolean) {
            // The message comes first and the condition second.
            if (!condition) {
                throw IllegalArgumentException(msg)
            }
        }
    }
}
