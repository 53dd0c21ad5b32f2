/*
 * Loose comparison helpers behind Predicate2. Equality compares values through their string forms,
 * and numeric ordering parses strings, giving the Unit side when a value cannot be read as a
 * number.
 */
package predicate

import arrow.core.Either
import arrow.core.right
import either.none
import number.parseNumber

fun <Left, Right> Left.looseEquals(right: Right): Boolean {
    if (this == right)
        return true

    // A Boolean compared with null answers with itself, so true equals null and false does not.
    if (this is Boolean && right == null)
        return this

    // Non-strings are compared by toString, and the right side is converted next: 1.5 and "1.5"
    // become "1.5" == "1.5".
    if (this != null && this !is String)
        return this.toString().looseEquals(right)



    return when {
        right != null && right !is String -> {
            val rr =
                right.toString()

            this.looseEquals(rr)
        }

        else ->
            false
    }
}


fun <Left, Right> Left.compareNumeric(right: Right, greaterThanPredicate: (Double, Double) -> Boolean)
        : Either<Unit, Boolean> =
    when  {
        // Strings that parseNumber rejects give none(), and so do Booleans and other non-numbers.
        this is String ->
            parseNumber(this)?.let { l ->
                l.toDouble().compareNumeric(right, greaterThanPredicate)
            } ?: none<Boolean>()
        right is String ->
            parseNumber(right)?.let { r ->
                this.compareNumeric(r.toDouble(), greaterThanPredicate)
            } ?: none<Boolean>()

        this is Number && right is Number -> {
            val l =
                toDouble()

            val r =
                right.toDouble()

            greaterThanPredicate(l, r).right()
        }
        else ->
            none<Boolean>()
    }
