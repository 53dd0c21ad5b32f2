/*
 * Lets resolveChildValue look up a child value by a string key.
 */
package app.variable

interface ModelLoader {
    fun get(key: String): Any?
}
