package app.analytics

class StartUpTimeCounterStep(
    private val count: Int,
    private val flow: StartUpTimeAnalyticsFlow,
    private val timestamp: Long,
) {
    suspend operator fun invoke(): Any? {
        // The counter is set before the timestamp write runs; for example, count 4 stores 5.
        flow.counter.set(count + 1)
        return flow.settingsRepository.setStartupCounter(timestamp + 1).invoke()
    }
}
