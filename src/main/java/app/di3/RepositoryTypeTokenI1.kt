/*
 * Kodein type token that keeps WheelViewModel available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.wheel.WheelViewModel
import org.kodein.type.TypeReference

class RepositoryTypeTokenI1 : TypeReference<WheelViewModel>()
