package app.di3

import effect.player.PlayerClient
import org.kodein.type.TypeReference

class ManagerTypeTokenN : TypeReference<PlayerClient>()
