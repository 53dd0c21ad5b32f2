package app.license.list

/** What the licence list tells its search field: [Reset] empties it. */
sealed interface SearchEvents {
    data object Reset : SearchEvents
}
