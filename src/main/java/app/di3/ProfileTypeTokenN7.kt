package app.di3

import domain.repository.ReleaseRepository
import org.kodein.type.TypeReference

class ProfileTypeTokenN7 : TypeReference<ReleaseRepository>()
