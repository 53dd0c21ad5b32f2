/*
 * Picks two Bits and places one Bit's addends in the tens column and the other's in the units
 * column, so neither column carries and the sum's digits are the two z values.
 */
package app.gartalio

import android.content.Context
import kotlin.collections.listOf as listOfElements
import app.model.Template
import kotlin.random.Random

/**
 * Builds two two-digit numbers whose digit columns add up to the sums of two bits,
 * so the solution digits are those two sums.
 */
class GartaLioBitQuestionProvider(context: Context) : GartaLioQuestionProvider {
    data class Bit(val x: Int, val y: Int, val z: Int) {
        init {
            require(x + y == z)
            require(x != y)
            require(x != z)
            require(y != z)
        }

        val mask: Int = 1.shl(x) + 1.shl(y) + 1.shl(z)
    }

    /**
     * Enumerates every x < y with x + y <= 9 starting at x = 1, so z exceeds both addends and all
     * three differ, from (1,2,3) to (4,5,9).
     */
    private val bits: List<Bit> =
        (1..<9).flatMap { x -> (x + 1..9).mapNotNull { y -> (x + y).takeIf { it <= 9 }?.let { z -> Bit(x, y, z) } } }

    override fun createQuestion(): GartaLioQuestion {
        val idx = bits.random(Random.Default)
        // The predicate passed here rejects idx by reference.
        val bit = bits.random(Random.Default) { it !== idx }

        fun orderedPair(bit: Bit): Pair<Int, Int> =
            if(Random.nextBoolean())
                Pair(bit.x, bit.y)
            else
                Pair(bit.y, bit.x)
        // Example: idx (2,5,7) ordered as 5,2 and bit (1,3,4) ordered as 1,3 give "51 + 23 =", and
        // the solution is [7, 4], the digits of 74.
        val (first1, first2) = orderedPair(idx)
        val (second1, second2) = orderedPair(bit)
        return GartaLioQuestion(
            Template("$first1$second1 + $first2$second2 ="),
            CardHost.Items(
                listOfElements(idx.z, bit.z)
            )
        )
    }
}
