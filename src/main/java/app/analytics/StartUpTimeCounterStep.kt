package app.analytics

class StartUpTimeCounterStep(
    private val count: Int,
    private val flow: StartUpTimeAnalyticsFlow,
    private val storedCount: Long,
) {
    suspend operator fun invoke(): Any? {
        // The counter is set before the stored count's write runs; for example, count 4 sets it to 5.
        flow.counter.set(count + 1)
        return flow.settingsRepository.setStartupCounter(storedCount + 1).invoke()
    }
}
