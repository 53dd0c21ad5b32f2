/*
 * Pairs the latest filtered license list with the latest item style and wraps each license in a
 * LicenseItem carrying that style; an error passes through as is.
 */
package app.license.list

import app.license.list.LicenseListViewModelImpl.IndexedLicense
import app.settings3.LicenseItem
import arrow.core.Either

internal class ItemsCombineFunction :
    suspend (Either<Throwable, List<IndexedLicense>>, LicenseItem.Style) -> Either<Throwable, List<LicenseItem>> {

    override suspend fun invoke(
        filteredResult: Either<Throwable, List<IndexedLicense>>,
        styleItem: LicenseItem.Style
    ): Either<Throwable, List<LicenseItem>> {

        return when (filteredResult) {
            is Either.Right -> {
                // Each item gets the original License, not the lowercased index text, and all
                // items share the same style object.
                val items = filteredResult.value.map { innerLicense ->
                    LicenseItem(
                        license = innerLicense.value,
                        style = styleItem
                    )
                }
                Either.Right(items)

            }

            is Either.Left -> filteredResult
        }
    }
}
