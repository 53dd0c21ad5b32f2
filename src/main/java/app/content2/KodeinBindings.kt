package app.content2

// Moved aside from the built part (KodeinBindingsCalled.kt, delayedTask): members that nothing calls
// in this form (the R8 class KodeinBindings, the Kodein-internal resolveTyped). Listed in build/left-out.txt.

open class KodeinBindings {
    open fun applyTo(x: Float, y: Float, target: g5.m_2?) {
        // The base always throws, so subclasses must override applyTo.
        throw NullPointerException()
    }
}

/**
 * c() is called only when b returns non-null.
 */
fun <T> Ie.d_2<T>.resolveTyped(presentationContext: Je.m_2?, ctx: Any): org.kodein.di.DIContext.a_2<T>? =
        b(presentationContext, ctx)?.let { org.kodein.di.DIContext.a_2(c(), it) }
