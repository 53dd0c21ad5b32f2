/*
 * Kodein type token that keeps ViewModelParams available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

class ParamsTypeTokenI2 : TypeReference<ViewModelParams>()
