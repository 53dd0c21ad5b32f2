package tasks

/** Removes what no longer belongs to each value a flow emits (MainApplication.setupFlowCleaners). */
fun interface FlowCleaner<in T> {
    suspend fun clean(value: T)
}
