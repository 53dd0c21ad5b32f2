package domain.repository

import app.content.MappedPatchLinkFlow

/**
 * The single entry point for configuration, returning a MappedPatchLinkFlow.
 */
interface ConfigProvider {
    fun getConfig(): MappedPatchLinkFlow
}
