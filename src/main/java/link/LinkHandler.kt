package link

/** A type app.di6's tokens name; nothing in this version reads or binds it. */
interface LinkHandler
