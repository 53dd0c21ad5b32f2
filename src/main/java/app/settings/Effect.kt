package app.settings

/**
 * A stored setting's write, as PreferencesRepository's setters return it: nothing is written until
 * it is invoked; it answers whether the store took the value.
 */
typealias Effect = suspend () -> Boolean
