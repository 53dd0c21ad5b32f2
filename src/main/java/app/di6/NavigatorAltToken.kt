/*
 * Kodein type token whose captured generic argument is StatusUseCase, kept for lookup at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.ecommerce.usecase.StatusUseCase
import org.kodein.type.TypeReference

class NavigatorAltToken : TypeReference<StatusUseCase>()
