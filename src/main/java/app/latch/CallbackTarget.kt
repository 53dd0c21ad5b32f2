/*
 * Wraps one target object whose type depends on kind: a list that gathers content spans, a
 * SparseArray, a latch released by callbacks, or a string that toString wraps in angle brackets.
 * Each method casts target without checking, so callers must pair kind and method.
 */
package app.latch

import android.util.SparseArray
import app.callback.CancelCallback
import app.callback.ErrorCallback
import app.callback.SuccessCallback
import app.content.ContentSpan
import app.content.ContentSpanEntry
import app.content.ContentSpanGroup
import java.util.concurrent.CountDownLatch

class CallbackTarget(
    val target: Any,
    val kind: Int,
) : SuccessCallback, ErrorCallback, CancelCallback {
        /**
         * Kind 5 gets an empty mutable list, which is what addFormat casts to; any other kind gets
         * an empty SparseArray.
         */
        constructor(
            kind: Int,
        ) : this(
            if (kind == 5) mutableListOf<Any?>() else SparseArray<Any>(),
            kind
        )

    /**
     * A one-count latch: the first success, error or cancel releases waiters, and later callbacks
     * leave it at zero.
     */
    constructor() : this(CountDownLatch(1), 3)

    @Suppress("UNCHECKED_CAST")
    fun addFormat(format: ContentSpanEntry) {
        // A group adds all of its spans, and any other entry type is ignored.
        when (format) {
            is ContentSpan -> (target as MutableList<in ContentSpan>).add(format)
            is ContentSpanGroup -> (target as MutableList<in ContentSpan>).addAll(format.spans)
            else -> Unit
        }
    }

    override fun onCancel() {
        (target as CountDownLatch).countDown()
    }

    override fun onError(error: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun toString(): String = when (kind) {
        4 -> ObjectStringFormatter.wrap(StringBuilder("<"), target as String, '>')
        else -> super.toString()
    }
}
