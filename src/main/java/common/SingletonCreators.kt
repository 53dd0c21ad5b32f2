package common

import data.usermodel.Database
import data.usermodel.repository.BookmarkRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/** Singleton creators of the app's module list (app.bookmark.sync.LambdaDispatcher kind 5), selected by [kind]. */
class SingletonCreators(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The bookmarks, over the user-model database's bookmark table.
        17 -> with(p1 as NoArgBindingDI<*>) { BookmarkRepositoryImpl(instance<Database>().getBookmarkDao()) }
        else -> throw IllegalArgumentException("SingletonCreators kind $kind")
    }
}
