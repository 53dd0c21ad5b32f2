/*
 * Kodein type token that keeps FragmentFactory available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import fragment.FragmentFactory
import org.kodein.type.TypeReference

class ErrorTypeTokenL8 : TypeReference<FragmentFactory>()
