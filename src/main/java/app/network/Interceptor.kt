/*
 * Declares a read hook that takes one response and a write hook that takes two. Each hook returns
 * a result holder wrapping a nullable response. A shared DiskCacheDefaults instance is exposed as
 * Default.
 */
package app.network

import app.network.cache.DiskCacheDefaults

interface Interceptor {

    fun read(
        response: Response?,
    ): ReadResult

    fun write(
        request: Response?,
        response: Response?,
    ): WriteResult

    class ReadResult(
        val response: Response?,
    ) {

        /**
         * Equality looks only at the wrapped response, so two results around equal responses are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReadResult) return false
            return response == other.response
        }

        /**
         * A null response hashes to 0 through Kotlin's nullable hashCode extension.
         */
        override fun hashCode(): Int {
            return response.hashCode()
        }

        override fun toString(): String {
            return "ReadResult(request=null, response=$response)"
        }
    }

    class WriteResult(
        val response: Response? = null,
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WriteResult) return false
            return response == other.response
        }

        override fun hashCode(): Int {
            return response?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "WriteResult(response=$response)"
        }

        companion object {
            init {
                // Creates an instance when the class is initialized.
                WriteResult()
            }
        }
    }

    companion object {

        @JvmField
        val Default: Interceptor = DiskCacheDefaults()
    }
}
