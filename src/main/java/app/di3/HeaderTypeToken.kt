/*
 * Type token that lets Kodein bind and look up WheelViewModelImpl by its full type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.wheel.WheelViewModelImpl
import org.kodein.type.TypeReference

class HeaderTypeToken : TypeReference<WheelViewModelImpl>()
