package domain.repository

import app.album2.Release

/**
 * Exposes five fixed releases, none of which can be null.
 */
interface ReleaseSources {
    val primaryRelease: Release
    val secondaryRelease: Release
    val tertiaryRelease: Release
    val quaternaryRelease: Release
    val quinaryRelease: Release
}
