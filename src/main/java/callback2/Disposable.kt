package callback2

/** A handle whose dispose() ends what it was registered for (a pool registration, a store). */
fun interface Disposable {
    fun dispose()
}

/** The name CombinedCloseable gives a [Disposable]. */
typealias Closer = Disposable

/** The name the effect player gives its chain of pool registrations: a [Disposable]. */
typealias MusicPlayerModelLoader = Disposable
