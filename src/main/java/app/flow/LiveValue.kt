package app.flow

import app.core.NO_VALUE
import app.locks.GlobalLock.LOCK
import arrow.core.Either
import arrow.core.right
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import java.util.ArrayList

/**
 * LOCK marks "no value yet"; collectors see the latest value, and intermediate values set in quick
 * succession may be skipped.
 */
@Suppress("UNCHECKED_CAST")
open class LiveValue<T> : Flow<T> {
    @Volatile
    private var version: Long = 0

    @Volatile
    protected var currentValue: Any? = LOCK

    /** The current value (getValue / setValue as a property). */
    var value: T
        @JvmName("valueOrThrow") get() = getValue()
        @JvmName("putValue") set(value) = setValue(value)

    constructor() : this(NO_VALUE)
    constructor(initialValue: Either<Unit, T>) {
        this.currentValue = initialValue.fold({ LOCK }, { it })
    }

    constructor(value: T) : this(value.right())

    protected val observers = ArrayList<SendChannel<Unit>>()

    override suspend fun collect(collector: FlowCollector<T>) {
        return asFlow().collect(collector)
    }

    // Emits the current value each time a newer version has been set
    private fun asFlow(): Flow<T> = flow {
        // Starts below any version, so the first signal always emits, even at version 0.
        var collectedVersion = Long.MIN_VALUE
        flowWithLifecycle<Unit>(
            // The value is active while it has collectors: onActive for the first, onInactive when the last leaves.
            // Both run under the lock, so a last collector leaving can't stop what a new first one has just started.
            onStart = { observer: SendChannel<Unit> ->
                synchronized(this@LiveValue) {
                    observers.add(observer)
                    // A new collector gets the value already set (the first signal may be at version 0).
                    observer.trySend(Unit)
                    if (observers.size == 1) onActive()
                }
            },
            onStop = { observer: SendChannel<Unit> ->
                synchronized(this@LiveValue) { observers.remove(observer); if (observers.isEmpty()) onInactive() }
            },
        ).collect {
            // Skips signals whose version was already emitted, so each newer version is emitted at
            // most once.
            if (collectedVersion >= version) {
                return@collect
            }
            collectedVersion = version

            val data = currentValue
            // Nothing is emitted until a value has been set.
            if (data !== LOCK) {
                emit(data as T)
            }
        }
    }

    fun getValueOrNull(): T? {
        currentValue.let { if (it === LOCK) return null else return it as T }
    }

    fun getValue(): T {
        // Throws when no value has been set yet.
        currentValue.let { if (it === LOCK) throw IllegalStateException() else return it as T }
    }

    open fun onActive() { }

    open fun onInactive() { }

    fun setValue(value: T) {
        synchronized(this) {
            this.currentValue = value
            version += 1
            // Runs backward with a size check so the loop tolerates the list shrinking.
            for (i in observers.size - 1 downTo 0) {
                if (i < observers.size) {
                    // A signal that cannot be sent is harmless, because the collector reads the
                    // latest value when it handles a pending one.
                    observers[i].trySend(Unit)
                }
            }
        }
    }
}
