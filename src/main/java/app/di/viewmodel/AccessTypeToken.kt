/*
 * ScreenViewModelFactory reads superType here to resolve its untagged EventCallback binding.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import callback.EventCallback
import org.kodein.type.TypeReference

public class AccessTypeToken : TypeReference<EventCallback>()
