/*
 * Keeps the full function type () -> Link, return type included, for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import link.Link
import org.kodein.type.TypeReference

internal class TypeToken12 : TypeReference<() -> Link>()
