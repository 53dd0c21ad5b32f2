/*
 * Narrows the indexed license list to entries whose project or joined license text contains the
 * search query, ignoring case and surrounding spaces.
 */
package app.license.list

import app.license.list.LicenseListViewModelImpl.IndexedLicense
import arrow.core.Either

internal class LicenseFilterFunction :
    suspend (String, Either<Throwable, List<IndexedLicense>>) -> Either<Throwable, List<IndexedLicense>> {

    override suspend fun invoke(
        query: String,
        licenses: Either<Throwable, List<IndexedLicense>>
    ): Either<Throwable, List<IndexedLicense>> {
        val filterContent = query.lowercase().trim()

        // An empty or all-space query returns the input unchanged, error included.
        if (filterContent.isBlank()) {
            return licenses
        }

        return when (licenses) {
            is Either.Right -> {
                // Both fields were lowercased when indexed, so the query "MIT " becomes "mit" and
                // matches the license text "mit, apache-2.0".
                val filteredLicenses = licenses.value.filter { innerLicense ->
                    innerLicense.project.contains(filterContent)
                            || innerLicense.license.contains(filterContent)
                }
                Either.Right(filteredLicenses)
            }

            is Either.Left -> licenses
        }
    }
}
