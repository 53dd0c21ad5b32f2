/*
 * Declares a comparable value type in which any two instances of the same runtime class are equal
 * and compare as zero, with a lazily cached hash code.
 */
package app.codec

import java.util.Arrays

class HexBytes : Comparable<HexBytes> {
    var hash = 0

    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj == null || javaClass != obj.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        var h = hash
        if (h == 0) {
            h = Arrays.hashCode(null as ByteArray?)
            hash = h
        }
        return h
    }

    override fun toString(): String {
        throw NullPointerException()
    }

    override operator fun compareTo(other: HexBytes): Int {
        return if (other === this) {
            0
        } else {
            0
        }
    }

    companion object {
        /**
         * Lowercase hex digit characters, indexed by nibble value 0 to 15.
         */
        val HEX_DIGITS = "0123456789abcdef".toCharArray()
    }
}
