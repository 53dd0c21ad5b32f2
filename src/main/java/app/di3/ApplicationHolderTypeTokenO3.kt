package app.di3

import app.permissions.PermissionChecker
import org.kodein.type.TypeReference

class ApplicationHolderTypeTokenO3 : TypeReference<PermissionChecker>()
