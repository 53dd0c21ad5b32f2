package util

/** Flag tests on the bit sets that screens and options carry (button flags, auth modes, ...). */
object AccessibilityUtils {
    /** Whether every bit of [flag] is set in [flags]; `hasFlag(0b101, 4)` is true. */
    @JvmStatic
    fun hasFlag(flags: Int, flag: Int): Boolean = flags and flag == flag
}
