package app.provider

import id.p0_2

interface Provider<T> {
    /**
     * The wrapped value is nullable, so callers must handle an absent T.
     */
    fun get(): p0_2<T?>
}
