@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.talmeno.TalmeNoViewModel
import org.kodein.type.TypeReference

/**
 * The subclass keeps TalmeNoViewModel as a full generic type that survives erasure at
 * runtime.
 */
class TalmeNoTypeToken : TypeReference<TalmeNoViewModel>()
