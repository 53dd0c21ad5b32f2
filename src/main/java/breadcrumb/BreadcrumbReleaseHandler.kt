package breadcrumb

import app.model.ContentEntry
import domain.repository.ConfigStore

public class BreadcrumbReleaseHandler(private val breadcrumbRepository: ConfigStore) : (ContentEntry) -> Value? {

    /**
     * Looks up the setting by the entry's key; a null result is returned as is.
     */
    override fun invoke(release: ContentEntry): Value? {
        return breadcrumbRepository.getSetting(release.key)
    }

}
