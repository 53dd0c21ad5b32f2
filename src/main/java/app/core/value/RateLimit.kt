/*
 * Serializable value that pairs an id with a request count and a time period.
 */
package app.core.value

import java.io.Serializable
import kotlin.time.Duration

data class RateLimit(
        val id:String,
        val requests: Int,
        val period:Duration
): Serializable
