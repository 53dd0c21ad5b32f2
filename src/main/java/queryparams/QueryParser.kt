package queryparams

import io.ktor.http.decodeURLQueryComponent as decodeQueryComponent
import io.ktor.util.toMap

/**
 * Holds parsing utility function.
 *
 * This "parser" creates a dictionary of keys and values found in the query
 * section of an address, i.e. `key1=value1&key2=value2`.
 *
 * Following rules are followed for splitting strings
 *
 * 1. First key/value pair delimiter character is '=', subsequent '=' characters are included in the value
 * 2. Empty keys are not added
 * 3. Whitespace around keys and values is ignored
 * 4. If no '=' is found the key is added without any value
 *
 *
 * Example: from `key1&&key2=&key3=a=b&key4` following parameter map is created
 *
 *  * key1 with no values
 *  * key2= ""
 *  * key3= "a=b"
 *  * key4 with no values
 */
object QueryParser {
    /**
     * Maximum number of parameters read by [parseQuery]
     */
    private const val DEFAULT_MAX_PARAMS = 1000

    /**
     * Parses the parameters of [query].
     * @param query the query string to parse
     * @return a [ParamsHolder] holder with added parameters
     */
    @JvmStatic
    fun parseQuery(query: String): ParamsHolder {
        // An empty query returns the shared EmptyParams without allocating a builder.
        return if (query.lastIndex < 0) {
            EmptyParams
        } else {
            val builder = ParamsBuilderFactory.create()
            var nameIndex: Int   // index of '='

            var startIndex = 0
            nameIndex = -1
            var paramCount = 0
            var i = 0
            val last = query.lastIndex

            // Scanning stops at the 1000th '&', and the rest of the string is ignored. With 999
            // '&' there are 1000 segments, and all are kept.
            while (i <= last && paramCount != DEFAULT_MAX_PARAMS) {
                when (query[i]) {
                    '&' -> {
                        // decode is false, so keys and values are stored raw without
                        // percent-decoding.
                        addParam(builder, query, startIndex, nameIndex, i, false)
                        startIndex = i + 1
                        nameIndex = -1
                        paramCount++
                    }
                    '=' -> if (nameIndex == -1) {
                        nameIndex = i
                    }
                }
                i++
            }
            // The segment after the last '&' is added here. For "a=1&" it is empty and rule 2
            // drops it.
            if (paramCount != DEFAULT_MAX_PARAMS) {
                addParam(builder, query, startIndex, nameIndex, query.length, false)
            }
            ImmutableParameters(builder.build().toMap())
        }
    }

    /**
     * Adds parameters to the [ParamsBuilder]
     * */
    @JvmStatic
    fun addParam(builder: ParamsBuilder, address: String, start: Int, equalsIndex: Int, end: Int, decode: Boolean) {
        // For "key1", key1 is stored with an empty value list. A blank segment such as "  " adds
        // nothing.
        if (equalsIndex == -1) {
            // no value, the key is added without values. Follow rule 2
            val nameStart = address.skipLeadingWhitespace(start, end)
            val nameEnd = address.skipTrailingWhitespace(nameStart, end)
            if (nameEnd > nameStart) {
                val key = if (decode) address.decodeQueryComponent(nameStart, nameEnd) else address.substring(nameStart, nameEnd)
                builder.appendAll(key, emptyList())
            }
        } else {
            // value-case. Follow rule 1
            // name - follow rule 2
            val nameStart = address.skipLeadingWhitespace(start, equalsIndex)
            val nameEnd = address.skipTrailingWhitespace(nameStart, equalsIndex)
            if (nameEnd > nameStart) {
                val key = if (decode) address.decodeQueryComponent(nameStart, nameEnd) else address.substring(nameStart, nameEnd)

                // value - follow rule 3
                val valueStart = address.skipLeadingWhitespace(equalsIndex + 1, end)
                val valueEnd = address.skipTrailingWhitespace(valueStart, end)
                // An empty value is kept, so "key2=" stores "". A blank key drops the whole pair,
                // value included.
                val value = if (decode) address.decodeQueryComponent(valueStart, valueEnd, true) else address.substring(valueStart, valueEnd)
                builder.append(key, value)
            }
        }
    }

    /**
     * Follow rule 3
     * */
    @JvmStatic
    fun CharSequence.skipLeadingWhitespace(start: Int, end: Int): Int {
        var i = start
        while (i < end && this[i].isWhitespace()) {
            i++
        }
        return i
    }

    /**
     * Follow rule 3
     * */
    @JvmStatic
    fun CharSequence.skipTrailingWhitespace(start: Int, end: Int): Int {
        // Returns a position at or after start. A result equal to start means the range was all
        // whitespace.
        var i = end
        while (i > start && this[i - 1].isWhitespace()) {
            i--
        }
        return i
    }
}
