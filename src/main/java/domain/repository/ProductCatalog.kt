package domain.repository

import app.model.DownloadProgress
import id.g_2

/**
 * getProducts takes no arguments, so the result is not filtered per link.
 */
interface ProductCatalog {
    fun getProducts(): g_2<DownloadProgress>
}
