/*
 * Maps a navigation target to the Fragment class that shows it by checking the target's runtime
 * type against a fixed list of screen types. Callers reach it through the Factory interface or
 * directly, and both paths give the same answer. Targets that are not recognised, including null,
 * give null.
 */
package presentation.feature.navigation

import androidx.fragment.app.Fragment
import app.di2.Factory
import app.model.Marker
import app.model.ConfirmationScreen
import app.model.FailureActionScreen
import app.model.FailureScreen
import app.model.FakeWebScreen
import app.model.RenameScreen
import app.ui.support.GartaLioDialogFragment
import confirmation.ConfirmationFragment
import app.mailerror.MailAppErrorFragment
import gartalio.GartaLioScreenLink
import presentation.feature.failure.FailureFragment
import presentation.feature.failure.FailureActionDialogFragment
import presentation.feature.fakeweb.FakeWebFragment
import app.rename.RenameFragment
import kotlin.reflect.KClass

/**
 * Resolves navigation targets to Fragment classes.
 */
class FragmentClassResolver : Factory<Any?, KClass<out Fragment>?> {
    /**
     * Delegates unchanged, so the Factory path and the direct call always agree.
     */
    override fun create(arg: Any?): KClass<out Fragment>? = resolveFragmentClass(arg)

    fun resolveFragmentClass(t: Any?): KClass<out Fragment>? {
        // The first matching type check wins, so a target that is an instance of several listed
        // types gets the earlier branch's class.
        return when (t) {
            is GartaLioScreenLink -> GartaLioDialogFragment::class
            is Marker -> MailAppErrorFragment::class
            is ConfirmationScreen -> ConfirmationFragment::class
            is FailureScreen -> FailureFragment::class
            is FailureActionScreen -> FailureActionDialogFragment::class
            is RenameScreen -> RenameFragment::class
            is FakeWebScreen -> FakeWebFragment::class
            else -> null
        }
    }
}
