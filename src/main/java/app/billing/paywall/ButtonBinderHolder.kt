/*
 * Wraps one ButtonBinder whose binding type is erased to Any.
 */
package app.billing.paywall

class ButtonBinderHolder(
    val binder: ButtonBinder<Any>,
)
