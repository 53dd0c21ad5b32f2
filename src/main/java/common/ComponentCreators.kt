package common

import data.usermodel.Database
import data.usermodel.repository.ContentScoreRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/** Singleton creators of the app's module list (app.bookmark.sync.LambdaDispatcher kind 5), selected by [kind]. */
class ComponentCreators(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The content scores, over the user-model database's content-score table.
        17 -> with(p1 as NoArgBindingDI<*>) { ContentScoreRepositoryImpl(instance<Database>().getContentScoreDao()) }
        else -> throw IllegalArgumentException("ComponentCreators kind $kind")
    }
}
