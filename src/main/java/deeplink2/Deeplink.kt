/*
 * Models a parsed deeplink: either a plain stack target or a release found by id or internal
 * title, each with an optional stack id.
 */
package deeplink2

sealed interface Deeplink {

    val stackId: String?

    data class Stack(
        override val stackId: String?
    ) : Deeplink

    data class Release(
        override val stackId: String?,
        val identifier: Identifier
    ) : Deeplink {
        sealed interface Identifier {
            data class Id(val id: String) : Identifier
            data class Title(val internalTitle: String) : Identifier
        }
    }
}
