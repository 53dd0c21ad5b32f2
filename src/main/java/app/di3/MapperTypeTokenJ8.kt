package app.di3

import domain.usecase.StartUpIo
import org.kodein.type.TypeReference

class MapperTypeTokenJ8 : TypeReference<StartUpIo>()
