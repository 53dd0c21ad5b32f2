package app.content2

// The collection helpers of the R8-merged holder that the app calls; the members whose users are all
// listed (the vb/Gb/Lb forms and the class SharedHelpers) stand, lines unchanged, in
// SharedHelpersInternals.kt, which stays out of the build.

import java.util.Arrays
import java.util.Collections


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

fun throwCountOverflow(): Nothing {
    throw ArithmeticException("Count overflow has happened.")
}

fun throwIndexOverflow(): Nothing {
    throw ArithmeticException("Index overflow has happened.")
}
