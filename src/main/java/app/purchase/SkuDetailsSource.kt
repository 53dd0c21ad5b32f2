/*
 * Declares what supplies a SKU id list and a star-projected details flow.
 */
package app.purchase

import kotlinx.coroutines.flow.Flow as X_2

interface SkuDetailsSource {
    fun getSkuList(): List<String>
    fun getSkuDetailsFlow(): X_2<*>
}
