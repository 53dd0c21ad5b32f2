package app.di3

import app.wheel.WheelViewModel
import org.kodein.type.TypeReference

class RepositoryTypeTokenI1 : TypeReference<WheelViewModel>()
