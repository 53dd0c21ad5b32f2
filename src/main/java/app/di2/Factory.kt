package app.di2

fun interface Factory<Input, Output> {

    /**
     * A single abstract method, so a lambda can serve as a Factory. Null when this factory has
     * nothing for the input.
     */
    fun create(safeArgs: Input): Output?
}
