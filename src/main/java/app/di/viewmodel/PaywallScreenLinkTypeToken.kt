/*
 * Captures the function type returning Link; ScreenViewModelFactory pairs it with the paywall tag.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import link.Link
import org.kodein.type.TypeReference

public class PaywallScreenLinkTypeToken : TypeReference<() -> Link>()
