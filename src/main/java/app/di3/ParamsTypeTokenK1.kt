package app.di3

import app.di2.ViewModelParams
import org.kodein.type.TypeReference

class ParamsTypeTokenK1 : TypeReference<ViewModelParams>()
