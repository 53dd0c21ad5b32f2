package billing.products

import kotlin.time.Duration

/** What the billing layer keeps of a product (BillingManagerImpl.productCache): its free trial's length, null without one. */
typealias ProductInfo = Duration?
