// Stand-in for ffmpeg-kit's FFmpegKitConfig (com.arthenica.ffmpegkit, no longer served by any
// registry). The library runs FFmpeg in-process from its native build; here a synchronous execution
// runs the host's `ffmpeg` program with the session's arguments and takes its exit value as the
// session's return code. With no such program the run fails (return code 1), as a failed FFmpeg run does.
package com.arthenica.ffmpegkit

import android.util.Log

object FFmpegKitConfig {
    @JvmStatic
    fun ffmpegExecute(session: FFmpegSession) {
        session.returnCode = try {
            val process = ProcessBuilder(listOf("ffmpeg", "-nostdin") + session.arguments)
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .start()
            ReturnCode(process.waitFor())
        } catch (e: java.io.IOException) {
            Log.w("FFmpegKitConfig", "ffmpeg could not run: ${e.message}")
            ReturnCode(1)
        }
    }
}
