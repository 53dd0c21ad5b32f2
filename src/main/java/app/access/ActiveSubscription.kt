/*
 * Models one active subscription reached through a gateway: whether it is paid, which content
 * categories it opens, an optional store receipt, texts for display, expiration and purchase date,
 * and optional callbacks to manage it or sign out. The nested types hold price and currency,
 * expiry and renewal, and the store-specific receipt data. A receipt's dataId picks the identifier
 * that fits its store. The custom toString lists every property under a shorter name.
 */
package app.access

import app.model.PostProcessing
import datetime.QueryTimestamp

data class ActiveSubscription(
    val gatewayKey: String,
    val gatewayTitle: PostProcessing?,
    val gatewayAccount: Boolean = false,
    val isPaid: Boolean,

    /**
     * Contenido al que el usuario tiene acceso.
     */
    val accessibleCategories: Set<String> = emptySet(),

    val receipt: Receipt? = null,
    val username: PostProcessing? = null,
    val subscriptionTitle: PostProcessing? = null,
    val subscriptionName: PostProcessing?,
    val subscriptionWarning: PostProcessing? = null,
    val description: PostProcessing? = null,
    val expiration: Expiration = Expiration(),
    val purchaseDate: QueryTimestamp? = null,

    /**
     * Funcion para ir a la ventana de administracion de la suscripción.
     * Puede ser nulo si no se puede navegar a una ventana de administracion.
     */
    val manage: ((Any) -> Unit)? = null,
    /**
     * Función para desconectar una suscripción.
     */
    val signOut: ((Any) -> Unit)? = null,
) {
    data class Product(
        val price: Long,
        val currency: String,
    )

    data class Expiration(
        val date: QueryTimestamp? = null,
        val willRenew: Boolean? = null,
    )

    data class Receipt(
        val internalProductId: String?,
        val storeProductId: String,
        val data: ReceiptData,
        val product: Product?,
    ) {
        /**
         * Sealed so that the when in dataId can cover every variant without an else branch.
         */
        sealed interface ReceiptData {
            data class GooglePlayReceiptData(val purchaseToken: String) : ReceiptData {
                override fun toString(): String {
                    return "GooglePlayStore(purchaseToken=$purchaseToken)"
                }
            }

            data class AmazonReceiptData(val receiptId: String, val userId: String) : ReceiptData {
                override fun toString() =
                    "AmazonAppStore(receiptId=$receiptId, userId=$userId)"
            }
        }

        /**
         * Gives the purchaseToken for Google Play data and the receiptId for Amazon data; a new
         * ReceiptData variant fails to compile until it gets a branch here.
         */
        val dataId: String get() {
            return when (val d = data) {
                is ReceiptData.GooglePlayReceiptData -> d.purchaseToken
                is ReceiptData.AmazonReceiptData -> d.receiptId
            }
        }
    }

    /**
     * The manage and signOut callbacks print as the lambdas' own string forms, not as anything
     * readable.
     */
    override fun toString(): String {
        return "ActiveSub(gatewayKey=$gatewayKey, gatewayTitle=$gatewayTitle, gatewayAccount=$gatewayAccount, isPaid=$isPaid" +
                ", accessibleCategories=$accessibleCategories, receipt=$receipt, username=$username" +
                ", subscriptionTitle=$subscriptionTitle, subscriptionName=$subscriptionName" +
                ", subscriptionWarning=$subscriptionWarning, description=$description" +
                ", expiration=$expiration, purchaseDate=$purchaseDate" +
                ", manage=$manage, signOut=$signOut)"
    }
}
