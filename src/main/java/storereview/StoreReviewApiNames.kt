/*
 * Names and version shared by the review bridge's Kotlin side and the script it injects into
 * pages.
 */
package storereview

object StoreReviewApiNames {

    const val INTERFACE_NAME: String = "webStoreReviewApi"

    @JvmField
    val windowObjectName: String = "window.MEDIABOX_STORE_REVIEW_API"

    const val VERSION: String = "1.0"

}
