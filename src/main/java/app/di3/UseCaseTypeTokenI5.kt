package app.di3

import app.permissions.PermissionChecker
import org.kodein.type.TypeReference

class UseCaseTypeTokenI5 : TypeReference<PermissionChecker>()
