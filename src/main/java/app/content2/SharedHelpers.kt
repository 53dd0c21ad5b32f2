package app.content2

// Moved aside from SharedHelpers.kt (lines unchanged): the members whose users are all listed and
// that need R8 classes standing nowhere (vb.b_2, Gb.l_2 continuations, Lb.j, M3_2/p5/Ke/Ug/Me).
// Listed in build/left-out.txt.

import app.io.EffectMapContinuation
import app.io.FlatMapEffect
import app.io.FlattenMapContinuation
import com.google.android.gms.internal.cast.M3_2
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.Executors
import o5.b1_2

fun markDoneOrEmpty(builder: vb.b_2<*>): vb.b_2<*> {
    builder.H()
    builder.c = true
    // A b of zero or less yields the shared d instead of this builder.
    return if (builder.b > 0) builder else vb.b_2.d
}

fun createEmpty(): vb.b_2<Any?> = vb.b_2<Any?>(null)

fun Gb.l_2<*, *>?.toSharedFlow(): FlatMapEffect =
    ContentConfigUseCase(this, ::getStoreCounter)


fun Gb.l_2<*, *>?.toStateFlow(): EffectMapContinuation =
    EffectMapFactory(this, FlattenMapContinuation(2, null))

val Collection<*>.indices: Lb.j
    /**
     * For an empty collection the end bound is -1.
     */
    inline get() = Lb.j(0, size - 1, 1)

open class SharedHelpers : M3_2, p5.m_2, Ke.a_2 {
    override fun a(): Any {
        val service = Executors.newSingleThreadExecutor(b1_2())
        Ug.e_2.b(service)
        return service
    }

    /**
     * name is ignored; every call returns Me.c_2.b.
     */
    override fun b(name: String?): Ke.c_2 {
        return Me.c_2.b
    }
}

