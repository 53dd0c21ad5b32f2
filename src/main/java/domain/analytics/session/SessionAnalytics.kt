/*
 * Holds per-session network counters, an atomic byte total and a volatile mirror list, plus the
 * check that decides which URLs are counted.
 */
package domain.analytics.session

import java.util.concurrent.atomic.AtomicLong

/**
 * 每个流程的网络分析数据。线程安全。
 */
class SessionAnalytics {
    /** 此会话中统计到的数据总大小（字节）。  */
    val bytesSent = AtomicLong()

    @Volatile
   var mirrors = emptyList<String>()

    /** A point-in-time snapshot of session counters. */
    data class Snapshot(
        val dataBytes: Long,
        val mirrors: List<String>,
    )

    /** 仅当协议为 http/https 且主机不是本机时返回 true。 */
    fun isRemoteHttpUrl(protocol: String, host: String): Boolean {
       // The scheme match ignores case but the host match is exact, so ("HTTPS", "localhost")
       // gives false while ("https", "LOCALHOST") gives true.
       val isHttp = protocol.equals("http", ignoreCase = true) || protocol.equals("https", ignoreCase = true)
        if (!isHttp) return false
       val isLocal = host == "localhost" || host == "127.0.0.1"
        if (isLocal) return false
        return true
    }
}
