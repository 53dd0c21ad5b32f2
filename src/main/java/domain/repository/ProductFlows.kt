package domain.repository

import app.io.IO
import app.model.BackendConfig
import app.model.ContentConfig
import app.model.MirrorConfig
import link.Link

/**
 * The content config repository (app.content.ContentRepository): the backend config, the mirror
 * config, the content config fetched from the feed link (stored for later when isActive) and the
 * stored one.
 */
interface ProductFlows {
    fun productFlow(link: Link): IO<BackendConfig>
    fun priceFlow(link: Link): IO<MirrorConfig>
    /**
     * Only offerFlow takes an extra flag. The other flows depend on link alone.
     */
    fun offerFlow(link: Link, isActive: Boolean): IO<ContentConfig>
    fun trialFlow(link: Link): IO<ContentConfig>
}
