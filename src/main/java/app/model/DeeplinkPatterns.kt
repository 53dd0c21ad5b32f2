package app.model

/**
 * How deep links are read (the content's deep-linking index): each link pattern captures one value
 * (group 1) under its key; each state variable captures its group, optionally mapped through values; each
 * section names the screens that a deep link id opens.
 */
data class DeeplinkPatterns(
    val linkPatterns: List<Link>,
    val stateVariables: List<StateVariable>,
    val sections: List<Section> = emptyList(),
) {
    data class Link(val key: Key, val pattern: Regex) {
        enum class Key { DEEP_LINK_ID, EPISODE_INTERNAL_NAME, RELEASE_ID }
    }

    /** A variable set from the link; with values, a captured value missing from it drops the variable. */
    data class StateVariable(
        val name: String,
        val pattern: Regex,
        val group: Int,
        val values: Map<String, String>?,
    )

    /** The links of the screens that the deep link id [name] opens, in order. */
    data class Section(val name: String, val links: List<link.Link>)
}
