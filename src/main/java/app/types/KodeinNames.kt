package app.types

import org.kodein.di.DI

/**
 * Kodein's own types under the names that many files import from here (docs/foundation-names.md):
 * `DIAware` is org.kodein.di.DIAware, `DiAware` is org.kodein.di.DI, `KodeinBuilder` and `DirectDI` are
 * org.kodein.di.DirectDI (where a file also reaches a
 * nested class, `DiAware.Builder`, its import line names `org.kodein.di.DI as DiAware` instead).
 */
typealias DIAware = org.kodein.di.DIAware

typealias DiAware = DI

/** The receiver of a binding's creator (a BindingDI is one): `app.types.KodeinBuilder`, `app.types.DirectDI`. */
typealias KodeinBuilder = org.kodein.di.DirectDI

typealias DirectDI = org.kodein.di.DirectDI

/**
 * The `() -> DI` that DI.lazy hands to LazyDI, as compiled code creates it:
 * `LazyDI(InstanceFactory(init, allowSilentOverride))` is `DI.lazy(allowSilentOverride, init)`.
 */
fun InstanceFactory(init: DI.MainBuilder.() -> Unit, allowSilentOverride: Boolean): () -> DI =
    { DI(allowSilentOverride, init) }
