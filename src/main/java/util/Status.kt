package util

/** Whether this status code (e.g. a `Configuration.orientation` value) is [status]. */
fun Int.isStatus(status: Int): Boolean = this == status
