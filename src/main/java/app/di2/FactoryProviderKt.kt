/*
 * Joins two providers into one whose factories are the left's followed by the right's.
 */
package app.di2

operator fun <Input : Any, Output : Any> FactoryProvider<Input, Output>.plus(
    provider: FactoryProvider<Input, Output>
): FactoryProvider<Input, Output> = ConstFactoryProvider(
    factories + provider.factories
)
