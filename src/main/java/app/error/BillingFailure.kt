package app.error

import billing.BillingError

/** The failure a billing query's Result carries: the BillingError itself, with the client's response code. */
fun toBillingFailure(error: BillingError): Throwable = error
