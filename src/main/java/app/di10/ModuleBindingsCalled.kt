package app.di10

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.media3.database.StandaloneDatabaseProvider
import app.player.LogcatTree as AppLogTree
import eu.calmenix.mediabox.analytics.mediabox.local.Database
import org.kodein.di.DI
import org.kodein.di.DirectDI
import org.kodein.di.allInstances
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import timber.log.Timber
import app.analytics2.UseAppEventRepositoryImpl
import app.keyvalue.KeyValueStore

/**
 * One function type serves many bindings. index selects the branch, and each branch expects its
 * own input type.
 */
class ModuleBindings(
    val index: Int
) : Function1<Any?, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any = when (index) {
        // The analytics events database (analyticsMediabox_impl, KodeinBindingsLambda 8). Its file
        // name is a choice: the name's constant (DatabaseName.DATABASE) stands nowhere.
        8 -> with(input as NoArgBindingDI<*>) {
            Room.databaseBuilder(instance<Application>(), Database::class.java, "analytics").build()
        }
        // The use-app events store (UseAppEventRepositoryImpl, KodeinBindingsLambdaCalled): its own key-value store,
        // selected by name as the first commit's kind 9 selects it (StoreKey.EVENT stands nowhere: "event" is a choice).
        9 -> with(input as NoArgBindingDI<*>) {
            UseAppEventRepositoryImpl(instance<String, KeyValueStore>(arg = "event"), instance())
        }
        12 -> {
            val directDI = input as DirectDI
            // AppLogTree is planted first, then every Timber.Tree bound in the container. With no
            // such bindings, only AppLogTree is planted.
            Timber.plant(AppLogTree())
            Timber.plant(*directDI.allInstances<Timber.Tree>().toTypedArray())
            // Logged only after all trees are planted, so every tree receives it.
            Timber.d("The DI tree is ready. Have fun, good luck!")
            Unit
        }
        16 -> with(input as NoArgBindingDI<*>) {
            // Passing the application context means the provider never keeps a shorter-lived
            // context.
            val applicationContext = instance<Context>().applicationContext
            StandaloneDatabaseProvider(applicationContext)
        }
        // The kinds that nothing constructs stand in ModuleBindingsInternals, out of the build.
        else -> throw IllegalArgumentException("ModuleBindings kind $index")
    }
}
