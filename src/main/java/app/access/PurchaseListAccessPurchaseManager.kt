/*
 * List-backed purchase manager that adds nothing to its parent's behaviour.
 */
package app.access

class PurchaseListAccessPurchaseManager(list: List<ActiveSubscription>) :
    ListAccessPurchaseManager(list)
