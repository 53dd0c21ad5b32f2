package app.search.suggest

import app.keyword.KeywordSampler

/**
 * Splits the value of a key-value pair by the delimiter of the alias with the same key,
 * yielding no words when the value is null or no such delimiter exists.
 */
class AliasExpander(private val aliases: List<KeywordSampler>) :
    (Map.Entry<String, String?>) -> Sequence<String> {

    override fun invoke(entry: Map.Entry<String, String?>): Sequence<String> {
        val (key, value) = entry
        // The first alias with a matching key decides the delimiter. For example, "a; b;" split on
        // ";" yields "a" and "b".
        return value?.let { aliases.find { alias -> alias.key == key }?.delimiter }
            ?.let { delimiter ->
                value.split(delimiter).asSequence().map(
                    TrimFunction
                ).filter(NonEmptyPredicate)
            } ?: emptySequence()
    }
}
