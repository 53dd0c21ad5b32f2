/*
 * Kodein type token that captures StateHolder through its TypeReference superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.StateHolder
import org.kodein.type.TypeReference

internal class TypeToken95 : TypeReference<StateHolder>()
