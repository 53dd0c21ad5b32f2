package app.errors

/** A link that resolves to no existing file under any of the search locations; [message] lists them. */
class LinkException(message: String) : IllegalStateException(message)
