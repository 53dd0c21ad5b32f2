package util

/**
 * True when every bit of [flag] is set in this bit set (e.g. an orientation restriction).
 */
fun Int.isStatus(flag: Int): Boolean = this and flag == flag
