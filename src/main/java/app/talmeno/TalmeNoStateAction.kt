package app.talmeno

import eu.calmenix.mediabox.presentation.databinding.FragmentTalmeNoBinding
import navigation.BackStack
import kotlin.coroutines.Continuation

/**
 * The parental area's back stack of pages, shown in its page container: the top page goes into
 * the fragment's child fragments (the compiled form of the fragment's collector; [completion] is
 * its continuation, null when it is made).
 */
internal class TalmeNoStateAction(
    private val fragment: TalmeNoFragment,
    private val binding: FragmentTalmeNoBinding,
    completion: Continuation<Unit>?,
) : suspend (BackStack) -> Unit {

    override suspend fun invoke(backStack: BackStack) {
        fragment.submit(backStack) { fragment.childFragmentManager }
    }
}
