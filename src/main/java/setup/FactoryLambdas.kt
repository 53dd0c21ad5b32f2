package setup

import data.usermodel.Database
import data.usermodel.repository.WatchHistoryRepositoryImpl
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

/** Singleton creators of the app's module list (app.bookmark.sync.LambdaDispatcher kind 5), selected by [kind]. */
class FactoryLambdas(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The watch history, over the user-model database's watch-history table.
        12 -> with(p1 as NoArgBindingDI<*>) { WatchHistoryRepositoryImpl(instance<Database>().getWatchHistoryDao()) }
        else -> throw IllegalArgumentException("FactoryLambdas kind $kind")
    }
}
