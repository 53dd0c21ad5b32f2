package app.events3

import link.Link

/** The details of an error that a view model reports on its MessageChannel: the link to open for it, if any. */
data class ErrorDetails(val errorLink: Link?) : Message
