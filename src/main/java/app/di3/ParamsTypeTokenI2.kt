package app.di3

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

class ParamsTypeTokenI2 : TypeReference<ViewModelParams>()
