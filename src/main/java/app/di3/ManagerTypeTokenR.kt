package app.di3

import presentation.orientation.OrientationManager
import org.kodein.type.TypeReference

class ManagerTypeTokenR : TypeReference<OrientationManager>()
