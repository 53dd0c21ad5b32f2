/*
 * A string matched against a term list, plus the index and term of the pattern that matched.
 */
package app.search.suggest

import app.core.value.Valued

class RatedKeyword(
    override val value: String,
    val termListSize: Int,
    val termListIndex: Int,
    val term: String,
) : Valued<String> {

    // Ordering key used when sorting keywords.
    val score = lazy { termListIndex }

    /**
     * Compares all four constructor fields. Two matches of the same text with different patterns
     * are therefore distinct grouping keys.
     */
    override fun equals(other: Any?): Boolean =
        (this === other) || (other is RatedKeyword) && (value == other.value) &&
                (termListSize == other.termListSize) &&
                (termListIndex == other.termListIndex) && (term == other.term)

    /**
     * Combines the same four fields, each step multiplying by 31.
     */
    override fun hashCode(): Int = ((((((value.hashCode()) * 31 +
            termListSize) * 31) +
            termListIndex) * 31) +
            term.hashCode())

    override fun toString(): String =
        "RatedKeyword(value=$value, termListSize=$termListSize, termListIndex=$termListIndex, term=$term)"
}
