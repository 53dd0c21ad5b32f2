package serialmodule

/** A type the variable module's tokens name; nothing in this version reads or binds it. */
interface ModuleBuilder
