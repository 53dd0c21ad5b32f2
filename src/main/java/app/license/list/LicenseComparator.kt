/*
 * Orders indexed licenses by their lowercased project name alone, so letter case does not affect
 * the order.
 */
package app.license.list

import app.license.list.LicenseListViewModelImpl.IndexedLicense

internal class LicenseComparator : Comparator<IndexedLicense> {

    override fun compare(a: IndexedLicense, b: IndexedLicense): Int {
        val projectComparison = compareValues(a.project, b.project)
        return projectComparison
    }

}
