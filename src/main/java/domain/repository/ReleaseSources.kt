package domain.repository

import domain.release.Release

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
