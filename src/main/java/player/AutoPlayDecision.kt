/*
 * Three singleton outcomes, Enable, Disable and Keep2, returned by auto-play decision jobs.
 */
package player

interface AutoPlayDecision {

    object Enable : AutoPlayDecision
    object Disable : AutoPlayDecision
    object Keep2 : AutoPlayDecision

}
