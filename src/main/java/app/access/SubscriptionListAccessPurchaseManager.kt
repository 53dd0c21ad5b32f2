/*
 * List-backed purchase manager that behaves exactly like its parent class.
 */
package app.access

class SubscriptionListAccessPurchaseManager(list: List<ActiveSubscription>) :
    ListAccessPurchaseManager(list)
