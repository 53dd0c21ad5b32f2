package dependency

/** A type app.di.types' tokens name; nothing in this version reads or binds it. */
interface InjectedDependency
