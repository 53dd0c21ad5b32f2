/*
 * Wraps one SceneBinder whose binding type is erased to Any.
 */
package app.billing.paywall

class SceneBinderHolder(
    val binder: SceneBinder<Any>,
)
