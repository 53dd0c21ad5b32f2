package app.gartalio

import kotlin.random.Random

/** A random element among those that [predicate] accepts. */
fun <T> List<T>.random(random: Random, predicate: (T) -> Boolean): T = filter(predicate).random(random)
