package resolver.api

/**
 * Builds the diagnostics report: the returned effect runs every [TemplateResolver] and gives the
 * model as JSON text.
 */
interface ResolverProvider {
    fun collect(): suspend () -> String
}
