/*
 * Produces a question by first awaiting a question type from the supplied block and then building
 * the matching question inside the given coroutine context. EffectRunner maps each QuestionType to
 * a provider: the image and bit providers receive the view model's appContext, while the addition
 * and birth-year providers take no arguments.
 */
package app.ui.support

import app.gartalio.GartaLioAdditionQuestionProvider
import app.gartalio.GartaLioBirthYearQuestionProvider
import app.gartalio.GartaLioBitQuestionProvider
import app.gartalio.GartaLioImageSubtractionQuestionProvider
import app.gartalio.GartaLioImageSumQuestionProvider
import app.gartalio.GartaLioQuestion
import app.gartalio.QuestionResult.QuestionType
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class QuestionEffectMapper(
    private val block: suspend () -> QuestionType,
    private val context: CoroutineContext,
    private val viewModel: GartaLioViewModel2,
) {

    suspend operator fun invoke(): GartaLioQuestion {

        // block runs in the caller's context; only the provider call below moves to context.
        val effect = block()

        // withContext hands back the lambda's result, so the built question is returned after
        // switching back.
        return withContext(context) {
            EffectRunner(effect, viewModel).run()
        }
    }

    private class EffectRunner(
        private val effect: QuestionType,
        private val viewModel: GartaLioViewModel2,
    ) {

        /**
         * The when is an expression without else, so it must cover every QuestionType, and a new
         * type without a branch fails to compile.
         */
        fun run(): GartaLioQuestion =
            when (effect) {

                QuestionType.IMAGE_SUBTRACTION ->
                    GartaLioImageSubtractionQuestionProvider(viewModel.appContext).provide()

                QuestionType.IMAGE_SUM ->
                    GartaLioImageSumQuestionProvider(viewModel.appContext).provide()

                QuestionType.BIT_PROBLEM ->
                    GartaLioBitQuestionProvider(viewModel.appContext).provide()

                QuestionType.ADDITION ->
                    GartaLioAdditionQuestionProvider().provide()

                QuestionType.BIRTH_YEAR ->
                    GartaLioBirthYearQuestionProvider().provide()
            }
    }
}
