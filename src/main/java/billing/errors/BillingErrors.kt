package billing.errors

/** The billing client's setup answered a failing response code (BillingLaunchJob.SetupListener). */
class BillingSetupError : Exception("Billing setup failed")

/** The billing service disconnected after setup (BillingLaunchJob.SetupListener). */
class ServiceDisconnectedError : Exception("Billing service disconnected")
