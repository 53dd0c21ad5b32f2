package app.events3

/** Something published on a MessageChannel. */
interface Message
