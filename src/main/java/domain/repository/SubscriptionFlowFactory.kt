package domain.repository

import app.io.IO
import app.model.Content
import app.model.ContentConfig
import app.model.ContentConfigLanguage
import app.model.MirrorConfig

interface SubscriptionFlowFactory {
    fun loadAll(): IO<Content>
    /**
     * load takes config, language, mirror and the cached flag explicitly. loadAll
     * takes no inputs.
     */
    fun load(contentConfig: ContentConfig, contentConfigLanguage: ContentConfigLanguage, mirrorConfig: MirrorConfig?, cached: Boolean): IO<Content>
}
