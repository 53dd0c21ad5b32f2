/*
 * Uses the calling thread's ThreadLocalRandom. e returns a value from from inclusive to until
 * exclusive, and requires from to be less than until.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : Jb.a_2() {
    override fun g(): Random = ThreadLocalRandom.current()

    override fun e(from: Int, until: Int): Int =
        ThreadLocalRandom.current().nextInt(from, until)
}
