// Stand-in for ffmpeg-kit (com.arthenica.ffmpegkit, no longer served by any registry): the FFmpeg
// session, its arguments and the return code of its run. FFmpeg itself is not rebuilt: a session
// runs the host's `ffmpeg` program when there is one (see FFmpegKitConfig.ffmpegExecute).
package com.arthenica.ffmpegkit

class FFmpegSession private constructor(val arguments: Array<String>) {
    /** Null until the session has run. */
    var returnCode: ReturnCode? = null
        internal set

    companion object {
        @JvmStatic
        fun create(arguments: Array<String>): FFmpegSession = FFmpegSession(arguments)
    }
}
