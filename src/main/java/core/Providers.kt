package core

import app.di2.FactoryProvider
import app.di2.plus

/** The fragment factory providers of a navigation host, in the order they are asked. */
class ProviderList<T>(providers: List<T>) : List<T> by providers

/**
 * One provider that asks [first]'s factories before [second]'s: a navigation host's reduce puts each registered
 * provider before its own, so a module's factory overrides the host's for the same screen (the review module's
 * TypeMatcher 0 opens the parental area as TalmeNoInAppReviewFragment, the host's TalmeNoFragment subclass).
 */
fun <Input : Any, Output : Any> combineProviders(
    first: FactoryProvider<Input, Output>,
    second: FactoryProvider<Input, Output>,
): FactoryProvider<Input, Output> = first + second
