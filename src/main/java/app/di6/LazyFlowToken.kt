/*
 * Captures () -> Link, covariant in Link, as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import link.Link
import org.kodein.type.TypeReference

class LazyFlowToken : TypeReference<Function0<out Link>>()
