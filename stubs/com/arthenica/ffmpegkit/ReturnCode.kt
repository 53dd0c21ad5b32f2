// Stand-in for ffmpeg-kit's ReturnCode (com.arthenica.ffmpegkit, no longer served by any registry):
// the exit value of an FFmpeg run, 0 on success.
package com.arthenica.ffmpegkit

class ReturnCode(val value: Int) {
    override fun toString(): String = value.toString()

    companion object {
        const val SUCCESS = 0

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode?.value == SUCCESS
    }
}
