/*
 * Plain Exception subclass that carries only a message.
 */
package app.reader

class NameResolutionException(message: String) : Exception(message)
