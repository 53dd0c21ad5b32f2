/*
 * Collection that holds its elements only through weak references, so entries can vanish once
 * their targets are garbage collected. Iteration skips collected entries; size prunes them first,
 * so the count can shrink between calls. contains and remove compare live targets with equals and
 * treat a null argument as absent.
 */
package cache

import java.lang.ref.WeakReference
import kotlin.collections.AbstractMutableCollection

class WeakList<T> : AbstractMutableCollection<T>() {
    private val items: ArrayList<WeakReference<T>> = ArrayList()

    override fun add(element: T): Boolean =
        items.add(WeakReference(element))

    override fun clear() { items.clear() }

    override fun contains(element: T): Boolean {
        if (element == null) return false
        return items.any { it.get() == element }
    }

    override fun iterator(): MutableIterator<T> =
        WeakIterator(items.iterator())

    override fun remove(element: T): Boolean {
        if (element == null) return false
        // Removes only the first matching reference; later duplicates stay.
        for (i in items.indices) {
            if (element == items[i].get()) {
                items.removeAt(i)
                return true
            }
        }
        return false
    }

    // Drops references whose targets were collected before counting
    override val size: Int
        get() {
            val itr = items.iterator()
            while (itr.hasNext()) {
                val ref = itr.next()
                if (ref.get() == null) {
                    itr.remove()
                }
            }
            return items.size
        }

    class WeakIterator<E>(
        private val source: MutableIterator<WeakReference<E>>
    ) : MutableIterator<E> {
        /**
         * Holds a target that hasNext already pulled from the source, so the following next
         * returns it without advancing.
         */
        private var pending: E? = null
        override fun hasNext(): Boolean {
            if (pending != null) return true
            // Skips references whose targets were collected; with [x, cleared, y] it yields x,
            // then y.
            while (source.hasNext()) {
                val candidate = source.next().get()
                if (candidate != null) {
                    pending = candidate
                    return true
                }
            }
            return false
        }

        override fun next(): E {
            // Use existing pending or attempt to get a new non-null next
            var result: E? = pending
            pending = null
            if (result == null) {
                result = source.next().get()
                // Keeps advancing past cleared references; once the source is exhausted, its next
                // throws NoSuchElementException.
                while (result == null) {
                    result = source.next().get()
                }
            }
            return result!!
        }

        /**
         * Delegates to the backing iterator, which removes the reference it returned last.
         */
        override fun remove() { source.remove() }
    }
}
