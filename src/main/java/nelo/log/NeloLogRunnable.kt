/*
 * Carries one log call's arguments. When run on a worker thread, it builds the log entry through
 * LogFactory in NORMAL upload mode and passes it to LogPipeline; errors are logged, not thrown.
 */
package nelo.log

import config.LogLevel
import core.SdkLog
import entry.LogFactory
import entry.UploadMode
import pipeline.LogPipeline

class NeloLogRunnable(
    private val reportServer: String,
    private val copyAttrsAdd: Map<String, Any?>,
    private val copyAttrsRemove: Set<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any>,
    private val level: LogLevel,
    private val msg: String,
    private val throwable: Throwable?,
)  : Runnable{

    /**
     * Counts characters, not bytes, of added attribute keys and values, local attributes and msg:
     * for {"a": 12} and msg "hi" that is 1+2+2 = 5. A null value counts as 4, from "null".
     */
    fun estimateSize() : Long{
        var byteSize = 0L
        for((k, v) in copyAttrsAdd) {
            byteSize += k.length
            byteSize += v.toString().length
        }

        for((k, v) in localAttributes) {
            byteSize += k.length
            byteSize += v.toString().length
        }

        byteSize += msg.length
        return byteSize
    }

    override fun run() {
        try {
             val inst = LogFactory.instance.create(reportServer,
                 UploadMode.NORMAL,
                 copyAttrsAdd,
                 copyAttrsRemove,
                 timestamp,
                 localAttributes,
                 level,
                 msg,
                 throwable)

             LogPipeline.instance.send(inst)
        }catch(t: Throwable){
            SdkLog.logger().error("NeloLogRunnable, handleLog error", t)
        }
    }
}
