/*
 * Collects helpers for values kept in view tags, together with two list utilities. The tag helpers
 * fetch a value stored on a view, or create it through a factory when it is absent. One of them
 * also registers a fresh per-loader value holder in a shared host object. The list utilities
 * enforce exactly one element, or remove a span of elements.
 */
package app.animation2

// Moved aside from CommonUtils.kt (R8 merged these helpers into one class): the members that need
// classes standing nowhere yet (Key, ViewTagValue, KeySet, BillingSource, ItemList, IndexResolver,
// ElementFilter ...), so that the rest of CommonUtils compiles. Listed in build/left-out.txt.

import android.view.View
import app.anchor.ReleaseDrawableHandler
import app.binding.ViewTagValue
import app.collect.ItemList
import app.collections.KeySet
import app.core.ResultThunk
import app.di5.ViewExtensions
import app.filter.ElementFilter
import app.flow.mapResolved
import app.key.Key
import app.key.KeyFactory
import app.resolve.IndexResolver
import app.settings2.ViewTagFactory
import app.text.CombineToListFlow
import app.text.JoinStringsFlow
import id.BillingSource
import kotlinx.coroutines.flow.Flow

object CommonUtilsInternals {
    fun parseKey(s: String): Key = KeyFactory.fromString(s)

    /**
     * Returns whatever is tagged on the view under the key, creating it with a ViewTagFactory when
     * missing, and casts it to ViewTagValue.
     */
    fun getOrPutTag(view: View, key: Int, loader: ModelLoader): ViewTagValue {
        val result = ViewExtensions.getOrPutTag(
            view,
            key,
            ViewTagFactory(2, view, loader)
        ) as ViewTagValue
        return result
    }

    /**
     * Appends a new holder, seeded with the loader's empty value, to the list kept under the
     * loader's name. It returns a delegate that pairs this holder with a handler given the holder,
     * the list and the host.
     */
    fun addToTagMap(view: View, loader: ModelLoader): PropertyDelegate {

        val holder = ViewExtensions.getOrPutTag(
            view,
            2131428444,
            ResultThunk(view, 18)
        ) as AnimationHost

        val map = holder.properties

        // The cast assumes that every list stored under a loader name holds ValueHolder<Any?>
        // entries.
        @Suppress("UNCHECKED_CAST")
        val list = map.getOrPut(loader.name) {
            mutableListOf<AnimationHost.ValueHolder<Any?>>()
        } as MutableList<AnimationHost.ValueHolder<Any?>>

        val value = AnimationHost.ValueHolder<Any?>(0)
        value.value = loader.empty()

        list += value

        return PropertyDelegate(
            value,
            ReleaseDrawableHandler(
                value,
                loader,
                list,
                holder,
                1
            )
        )
    }
}

/**
 * Returns the first element and throws if more follow. The message shows at most five elements:
 * with a through g it reads "expected one element but was: <a, b, c, d, e, ...>".
 */
fun ItemList<*>.singleElement(): Any? =
    listIterator(0).run {
        val single = next()
        if (hasNext()) {
            throw IllegalArgumentException(buildString {
                append("expected one element but was: <").append(single)
                repeat(4) { if (hasNext()) append(", ").append(next()) else return@repeat }
                if (hasNext()) append(", ...")
            }.plus('>'))
        }
        single
    }


// Removes the elements after [end] that match [filter], then every element from [start] until [end].
fun removeMatchingAfter(list: MutableList<Any?>, filter: ElementFilter, start: Int, end: Int) {
    // Indices are walked from high to low, so each removal leaves the lower indices still valid.
    // The element at end is kept. For example, [a,b,c,d,e,f] with start 1, end 3 and a filter
    // matching f becomes [a,d,e].
    for (index in list.size - 1 downTo end + 1) {
        if (filter.apply(list[index])) {
            list.removeAt(index)
        }
    }
    for (index in end - 1 downTo start) {
        list.removeAt(index)
    }
}
