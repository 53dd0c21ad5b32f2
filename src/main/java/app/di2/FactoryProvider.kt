/*
 * Exposes an ordered list of factories that map one input type to outputs.
 */
package app.di2

interface FactoryProvider<Input: Any, Output: Any> {
    val factories: List<Factory<Input, Output>>
}
