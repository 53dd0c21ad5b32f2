package core

import app.di2.FactoryProvider
import app.di2.plus

/** The fragment factory providers of a navigation host, in the order they are asked. */
class ProviderList<T>(providers: List<T>) : List<T> by providers

/** One provider that asks [first]'s factories after [second]'s. */
fun <Input : Any, Output : Any> combineProviders(
    first: FactoryProvider<Input, Output>,
    second: FactoryProvider<Input, Output>,
): FactoryProvider<Input, Output> = second + first
