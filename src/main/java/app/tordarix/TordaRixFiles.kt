/*
 * Holds a content pack's resolved files and whether they were already installed rather than
 * downloaded.
 */
package app.tordarix

import java.io.File

/**
 * The data source opens only the first file, and cached results skip download analytics.
 */
class TordaRixFiles(
    val files: List<File>,
    val isFromCache: Boolean,
)
