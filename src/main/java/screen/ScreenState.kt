package screen

/** A type app.di4's tokens name; nothing in this version reads or binds it. */
interface ScreenState
