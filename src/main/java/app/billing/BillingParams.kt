package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/** The Play Billing requests under the names the billing connection gives them. */
typealias ProductParams = QueryProductDetailsParams
typealias AcknowledgeParams = AcknowledgePurchaseParams
typealias LaunchParams = BillingFlowParams
typealias PurchaseQueryParams = QueryPurchasesParams
