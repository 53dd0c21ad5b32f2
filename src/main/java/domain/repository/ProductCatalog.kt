/*
 * Exposes the product catalog as a flow of download progress values.
 */
package domain.repository

import app.model.DownloadProgress
import kotlinx.coroutines.flow.Flow

interface ProductCatalog {
    fun getProducts(): Flow<DownloadProgress>
}
