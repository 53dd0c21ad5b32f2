package app.events3

/** A notice for the user that the app publishes on its MessageChannel ([kind], then the [text]). */
data class AppEvent(val kind: Kind, val text: String) : Message {
    enum class Kind { INFO }
}
