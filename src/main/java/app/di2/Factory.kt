package app.di2

import kotlin.reflect.KClass

fun interface Factory<Input, Output> {

    /**
     * A single abstract method, so a lambda can serve as a Factory.
     */
    fun create(safeArgs: Input): KClass
}
