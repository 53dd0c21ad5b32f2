package app.di5

/**
 * The receiver of a Kodein provider's or factory's creator (a BindingDI, which is a DirectDI), under the
 * name that files import from here (docs/foundation-names.md).
 */
typealias BindingContext = org.kodein.di.DirectDI
