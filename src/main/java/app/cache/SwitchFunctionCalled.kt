package app.cache

import analytics.model.AnalyticsData
import app.analytics.OptOutDataFlow
import app.analytics.AnalyticsRetryPipeline
import app.analytics.SendContentLanguageAnalyticsJob
import app.analytics.SubtitleLanguageSendStep
import app.analytics.sendIo

/**
 * One function object for several bodies; [id] selects the body and [captured] is the value it
 * works on. This holds the kinds that built code constructs: 4 (OptOutDataFlow's send) and 5
 * (AnalyticsRetryPipeline's send). The other kinds stand, lines unchanged, in SwitchFunction.kt,
 * which stays out of the build (15: the listed player/web ActionHandler, 21: the listed
 * PeldeTixSimpleFragment build them; they come here when those join).
 */
class SwitchFunction(private val captured: Any?, private val id: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (id) {
            4 -> {
                // The parental settings' send: the preprocessed data goes to every tracker unless
                // the user opted out (sendIo). The job is the settings-language send that nothing
                // else hands on (kind 5's subtitle-language twin is SubtitleLanguageSendStep).
                val flow = captured as OptOutDataFlow
                val processedData = input as AnalyticsData
                val block = SendContentLanguageAnalyticsJob(processedData)
                flow.analyticsRepositories.sendIo(flow.analyticsOptOutFlowUseCase) { with(block) { invoke() } }
            }
            5 -> {
                // The subtitle-language send of LanguageSubtitlesSnapshotFlow's pipeline, in kind 4's
                // form: the preprocessed data goes to every tracker unless the user opted out.
                val pipeline = captured as AnalyticsRetryPipeline
                val processedData = input as AnalyticsData
                val block = SubtitleLanguageSendStep(processedData)
                pipeline.analyticsRepositories.sendIo(pipeline.analyticsOptOutFlowUseCase) { block.send(this) }
            }
            else -> throw IllegalArgumentException("SwitchFunction kind $id")
        }
    }
}
