/*
 * Captures GetUnityUseCase as a full generic Kodein type token, read through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import unity.usecase.GetUnityUseCase
import org.kodein.type.TypeReference

class UserRepositoryType : TypeReference<GetUnityUseCase>() {
    }
