package billing

/** A Play Billing call answered with a response code other than OK. */
class BillingError(val code: Int) : Exception("Billing response code $code")
