/*
 * Kodein TypeReference whose generic argument is PaywallScreenUseCase, so it stays readable at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.paywall2.PaywallScreenUseCase
import org.kodein.type.TypeReference

class ControllerAltToken : TypeReference<PaywallScreenUseCase>()
