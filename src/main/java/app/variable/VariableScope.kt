package app.variable

interface VariableScope {
    /**
     * Never returns null, so the resolvers use the result directly.
     */
    fun get(name: String): MutableVariable<Any>
}
