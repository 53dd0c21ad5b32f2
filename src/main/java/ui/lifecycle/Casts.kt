package ui.lifecycle

/** This value as a [T], or null when it is none. */
internal inline fun <reified T> Any?.castToOrNull(): T? = this as? T
