package app.session

/** A type the variable module's tokens name; nothing in this version reads or binds it. */
interface SessionMode
