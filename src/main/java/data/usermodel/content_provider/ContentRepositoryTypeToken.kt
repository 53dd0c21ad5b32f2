/*
 * Captures UserScoreAuthorityProvider as a Kodein type token; the content provider resolves the
 * provider through its superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package data.usermodel.content_provider

import org.kodein.type.TypeReference
import app.userscore.UserScoreAuthorityProvider

class ContentRepositoryTypeToken: TypeReference<UserScoreAuthorityProvider>()
