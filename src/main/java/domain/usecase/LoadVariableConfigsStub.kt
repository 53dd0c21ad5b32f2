package domain.usecase

/**
 * Accepts any list, including an empty one, and returns without reading it.
 */
suspend fun loadVariableConfigsStub(links: List<*>) {
    // Nothing to do with the loaded configs here.
}
