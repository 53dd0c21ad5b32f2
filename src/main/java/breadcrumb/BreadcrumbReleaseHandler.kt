package breadcrumb

import app.model.ContentEntry
import data.usermodel.repository.BreadcrumbPutEffect as Value
import domain.repository.ConfigStore

public class BreadcrumbReleaseHandler(private val breadcrumbRepository: ConfigStore) : (ContentEntry) -> Value? {

    /**
     * The effect that stores the entry's id as the release breadcrumb; a null result is returned as is.
     */
    override fun invoke(release: ContentEntry): Value? {
        return breadcrumbRepository.getSetting(release.id)
    }

}
