package app.content2

import app.io.TimeoutBlock

open class KodeinBindings {
    open fun applyTo(x: Float, y: Float, target: g5.m_2?) {
        // The base always throws, so subclasses must override applyTo.
        throw NullPointerException()
    }
}

fun Gb.l_2<*, *>.delayedTask(timeoutMillis: Long): TimeoutBlock =
    TimeoutBlock(timeoutMillis, this, null)

/**
 * c() is called only when b returns non-null.
 */
fun <T> Ie.d_2<T>.resolveTyped(presentationContext: Je.m_2?, ctx: Any): org.kodein.di.DIContext.a_2<T>? =
        b(presentationContext, ctx)?.let { org.kodein.di.DIContext.a_2(c(), it) }
