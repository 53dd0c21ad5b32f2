/*
 * Kodein type token whose captured generic argument is ViewModelParams, kept at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

class OwnerAltToken : TypeReference<ViewModelParams>()
