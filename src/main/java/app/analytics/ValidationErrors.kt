package app.analytics

/**
 * The non-fatal failures of one event's trackers (AnalyticsHelper.sendEach), newest first; thrown
 * as one error once every tracker has been tried.
 */
class ValidationErrors(val errors: List<Throwable>) : Exception(errors.firstOrNull()?.message, errors.firstOrNull()) {
    init {
        errors.drop(1).forEach(::addSuppressed)
    }
}
