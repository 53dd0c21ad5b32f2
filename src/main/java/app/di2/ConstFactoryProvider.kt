/*
 * Holds a fixed list of factories, given at construction and compared by value.
 */
package app.di2

data class ConstFactoryProvider<Input: Any, Output: Any> (
    override val factories: List<Factory<Input, Output>>
): FactoryProvider<Input, Output>
