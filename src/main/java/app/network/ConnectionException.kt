/*
 * An unchecked exception that holds only a message and adds no fields or behavior.
 */
package app.network

class ConnectionException(message: String) : RuntimeException(message)
