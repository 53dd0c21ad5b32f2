/*
 * Subclasses TypeReference so Kodein can see List<LinkLoader> at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import app.loading.LinkLoader

class AssetDiTypeToken03 : org.kodein.type.TypeReference<List<LinkLoader>>()
