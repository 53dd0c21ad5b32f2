/*
 * Adds compare-and-set update helpers to AtomicInteger: each reads the value, computes the next
 * one and writes it only if the value is still unchanged. The looping variants retry until they
 * win, so the function may run several times; the try variants make one attempt and report whether
 * it succeeded.
 */
package atomic

import java.util.concurrent.atomic.AtomicInteger

inline fun AtomicInteger.update(function: (Int) -> Int) {
    while (true) {
        val prev = this.get()
        val next = function(prev)
        if (this.compareAndSet(prev, next)) {
            return
        }
    }
}

/**
 * Returns false if another thread changed the value between get and compareAndSet.
 */
inline fun AtomicInteger.tryUpdate(function: (Int) -> Int): Boolean {
    val prev = this.get()
    val next = function(prev)
    return this.compareAndSet(prev, next)
}

inline fun AtomicInteger.getAndUpdate(function: (Int) -> Int): Int {
    while (true) {
        val prev = this.get()
        val next = function(prev)
        if (this.compareAndSet(prev, next)) {
            return prev
        }
    }
}

inline fun AtomicInteger.updateAndGet(function: (Int) -> Int): Int {
    while (true) {
        val prev = this.get()
        val next = function(prev)
        if (this.compareAndSet(prev, next)) {
            return next
        }
    }
}

inline fun AtomicInteger.tryUpdate(
    function: (Int) -> Int,
    onUpdated: (old: Int, new: Int) -> Unit
): Boolean {
    val prev = this.get()
    val next = function(prev)

    return this.compareAndSet(prev, next).also {
        if (it) {
            onUpdated(prev, next)
        }
    }
}

/**
 * transform runs once, after the winning write, with the old and new values.
 */
inline fun <R> AtomicInteger.update(function: (Int) -> Int, transform: (old: Int, new: Int) -> R): R {
    while (true) {
        val prev = this.get()
        val next = function(prev)
        if (this.compareAndSet(prev, next)) {
            return transform(prev, next)
        }
    }
}

/**
 * Never returns normally; the inline action can leave only by throwing or by a non-local return.
 */
inline fun AtomicInteger.loop(action: (Int) -> Unit): Nothing {
    while (true) {
        action(this.get())
    }
}

var AtomicInteger.value: Int
    get() = get()
    set(newValue) {
        set(newValue)
    }
