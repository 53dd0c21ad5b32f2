/*
 * Runs the shared effect and returns its value without the fastPath flag.
 */
package app.io

internal suspend fun <T> sharedMapEffect(source: SharedIO<T>): T =
    source.invoke().value
