package app.di9

import org.kodein.type.TypeReference

/**
 * The anonymous-style subclass keeps String readable through its generic superclass.
 */
class StringToken : TypeReference<String>()
