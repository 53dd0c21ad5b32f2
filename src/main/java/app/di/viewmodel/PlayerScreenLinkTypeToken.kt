/*
 * Captures the Link-returning function type used together with the player-link tag.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel

import link.Link
import org.kodein.type.TypeReference

public class PlayerScreenLinkTypeToken : TypeReference<() -> Link>()
