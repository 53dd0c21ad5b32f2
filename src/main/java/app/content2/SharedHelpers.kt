package app.content2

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

val <T> List<T>.lastIndex: Int inline get() = size - 1

inline fun <T> singletonListOf(element: T): List<T> = Collections.singletonList(element)

inline fun <T> listOfElements(vararg elements: T): List<T> =
    if (elements.size > 0) elements.asList() else emptyList()

inline fun <T : Any> T?.listOfNullable(): List<T> =
    if (this != null) singletonListOf(this) else emptyList()

/**
 * Copies into a new ArrayList, unlike listOfElements, which wraps the array.
 */
inline fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
    if (elements.isEmpty()) ArrayList() else ArrayList(
        Arrays.asList(
            *elements
        )
    )

/**
 * Two or more elements return this same list, not a copy.
 */
fun <T> List<T>.singletonOrEmpty(): List<T> = when (size) {
    0 -> emptyList()
    1 -> singletonListOf(this[0])
    else -> this
}

fun checkRangeBounds(size: Int, fromIndex: Int, toIndex: Int) {
    // Order sets the error: from -1 with to -2 reports IllegalArgumentException, not the negative
    // index.
    when {
        fromIndex > toIndex -> throw IllegalArgumentException("fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
        fromIndex < 0 -> throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than zero.")
        toIndex > size -> throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Indexes past the end are ignored, but a negative index still throws.
 */
inline fun <T> clearAt(index: Int, array: Array<T?>) { if (index < array.size) array[index] = null }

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

fun throwCountOverflow(): Nothing {
    throw ArithmeticException("Count overflow has happened.")
}

fun throwIndexOverflow(): Nothing {
    throw ArithmeticException("Index overflow has happened.")
}
