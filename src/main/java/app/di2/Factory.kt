package app.di2

import Mb.d_2

fun interface Factory<Input, Output> {

    /**
     * A single abstract method, so a lambda can serve as a Factory.
     */
    fun create(safeArgs: Input): d_2
}
