package app.di3

import app.grid.flow.GridViewModel
import org.kodein.type.TypeReference

class SettingsTypeTokenO1 : TypeReference<GridViewModel>()
