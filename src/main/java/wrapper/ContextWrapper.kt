package wrapper

/** A type di.bindings' token names; nothing in this version reads or binds it. */
interface ContextWrapper
