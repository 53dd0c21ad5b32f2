package domain.repository

import app.io.DispatchOnContinuation
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import app.model.MirrorConfig

interface SubscriptionFlowFactory {
    fun createFlow(): DispatchOnContinuation
    /**
     * createFlowFor takes config, language, mirror and the enabled flag explicitly. createFlow
     * takes no inputs.
     */
    fun createFlowFor(config: ContentConfig, language: ContentConfigLanguage, mirror: MirrorConfig, enabled: Boolean): DispatchOnContinuation
}
