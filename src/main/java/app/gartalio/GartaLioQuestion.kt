/*
 * Pairs an optional prompt, null in the birth-year case, with its solution.
 */
package app.gartalio

import app.model.PostProcessing

data class GartaLioQuestion(val question: PostProcessing?, val solution: CardHost)
