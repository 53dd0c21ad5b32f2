package app.garnelin

/**
 * Search events.
 */
sealed class SearchEvent {

    /**
     * Query search event.
     *
     * @param text Query to search.
     */
    data class QueryEvent(val text: String) : SearchEvent() {

        /**
         * Labels the event Query instead of the default QueryEvent.
         */
        override fun toString() = "Query(text=$text)"
    }
}
