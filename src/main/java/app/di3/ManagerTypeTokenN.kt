/*
 * Kodein type token that keeps PlayerClient available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import effect.player.PlayerClient
import org.kodein.type.TypeReference

class ManagerTypeTokenN : TypeReference<PlayerClient>()
