/*
 * Scans the pool's connections once and evicts the idle connection that has waited longest, once
 * it reaches the keep-alive limit or when too many are idle. It then reports when the next scan is
 * due. Each connection is checked under its own lock. That lock is taken again before eviction,
 * and the socket is closed only after it is released.
 */
package net.pelvovan

import net.concurrent.NamedRunnable
import net.util.SocketUtils

class PoolCleanupTask(
    @JvmField val pool: ContentConfigUseCase,
    name: String
) : NamedRunnable(name, true) {
    // Returns the delay in nanoseconds until the next run, 0 to run again at once, or -1 when the pool is empty.
    override fun runCleanup(): Long {
        val nowNs = System.nanoTime()
        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: ModuleFlag? = null
        // Starting at Long.MIN_VALUE means the first idle connection found always replaces it.
        var longestIdleDurationNs = Long.MIN_VALUE
        for (connection in pool.connections) {
            synchronized(connection) {
                // A positive count marks the connection as in use; otherwise its idle time is
                // compared with the longest seen so far.
                if (pool.pruneAndGetAllocationCount(connection, nowNs) > 0) {
                    inUseConnectionCount++
                } else {
                    idleConnectionCount++
                    val idleDurationNs = nowNs - connection.idleAtNanos
                    if (idleDurationNs > longestIdleDurationNs) {
                        longestIdleDurationNs = idleDurationNs
                        longestIdleConnection = connection
                    }
                }
            }
        }

        val keepAliveDurationNs = pool.keepAliveDurationNanos
        // Example: with a 300 s keep-alive, a connection idle for 310 s is evicted even if few
        // connections are idle.
        if (longestIdleDurationNs >= keepAliveDurationNs || idleConnectionCount > pool.maxIdleConnections) {
            val connection = longestIdleConnection!!
            synchronized(connection) {
                // Allocations may have been added after the scan; returning 0 asks for an
                // immediate rescan instead of evicting.
                if (connection.allocations.isNotEmpty()) return 0
                // The connection was used again after it was scanned.
                if (connection.idleAtNanos + longestIdleDurationNs != nowNs) return 0
                // The connection is flagged and removed from the pool while its lock is still
                // held.
                connection.noNewExchanges = true
                pool.connections.remove(connection)
            }

            SocketUtils.closeQuietly(connection.socket!!)
            if (pool.connections.isEmpty()) pool.cleanupQueue.trigger()
            return 0
        }
        // Example: with a 300 s keep-alive and the longest idle at 120 s, the next run is due in
        // 180 s.
        if (idleConnectionCount > 0) return keepAliveDurationNs - longestIdleDurationNs
        // With every connection in use, none can expire sooner than one full keep-alive period.
        if (inUseConnectionCount > 0) return keepAliveDurationNs
        return -1
    }
}
