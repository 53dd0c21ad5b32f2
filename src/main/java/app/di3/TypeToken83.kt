/*
 * Type token for PlayerViewModel, readable by Kodein at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import player.PlayerViewModel

internal class TypeToken83 : TypeReference<PlayerViewModel>()
