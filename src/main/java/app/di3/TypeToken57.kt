/*
 * Captures PaywallEnabledProvider for Kodein via the TypeReference superclass type argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.PaywallEnabledProvider
import org.kodein.type.TypeReference

internal class TypeToken57 : TypeReference<PaywallEnabledProvider>()
