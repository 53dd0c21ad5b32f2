/*
 * Captures MessageHub for Kodein. Only the superclass type argument matters here.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.navigation.MessageHub

internal class TypeToken2 : TypeReference<MessageHub>()
