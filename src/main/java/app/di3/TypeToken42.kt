/*
 * Records WheelViewModel as a runtime type for Kodein via subclassing.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.wheel.WheelViewModel
import org.kodein.type.TypeReference

internal class TypeToken42 : TypeReference<WheelViewModel>()
