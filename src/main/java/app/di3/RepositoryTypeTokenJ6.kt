package app.di3

import app.domain.RawSettingSetter
import org.kodein.type.TypeReference

class RepositoryTypeTokenJ6 : TypeReference<RawSettingSetter>()
