/*
 * Holds log tasks submitted by callers until EventBufferConsumer takes them, bounding the queue at
 * 1000 tasks and about 10 MiB of estimated NeloLogRunnable size. First use of the object starts a
 * single-thread executor that runs the consumer loop. addTrackEvent drops tasks past either limit
 * and only logs; pollTrackEvent and takeTrackEvent subtract each removed task's size and reset the
 * total to zero when the queue empties.
 */
package nelo.log

import core.SdkLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

object TrackEventQueue {
    private val usedMemSize = AtomicLong()
    private var maxMemSize: Long = (1024 * 1024 * 10).toLong()

    private val mTrackEventTasks = LinkedBlockingQueue<Runnable>(1000)

    private val executor: ExecutorService = createExecutor()


    init {
        executor.execute(EventBufferConsumer)
    }

    private fun createExecutor() = ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, LinkedBlockingQueue<Runnable>(), NamedThreadFactory("Nelo.BufferQueueThread"))

    fun addTrackEvent(trackEventTask: Runnable) {
        try {
            // Checked before offering, so the total can pass maxMemSize by the size of one task.
            if(usedMemSize.get() >= maxMemSize) {
                SdkLog.logger().error("mTrackEventTasks meets total max mem $usedMemSize >= $maxMemSize")
                return
            }
            if(!mTrackEventTasks.offer(trackEventTask)) {
                SdkLog.logger().error(String.format("addTrackEventTask: The queue is full, size is %s, add failed", mTrackEventTasks.size))
            }else {
                if(trackEventTask is NeloLogRunnable){
                    usedMemSize.addAndGet(trackEventTask.estimateSize())
                }
            }
        }catch(e: Exception) {
            SdkLog.logger().error("addTrackEventTask error", e)
        }
    }

    fun flush() {
    }

    fun pollTrackEvent(): Runnable? {
        return try {
            // poll returns null on an empty queue, which also resets the total.
            val ret =  mTrackEventTasks.poll()
            if (mTrackEventTasks.isEmpty()) {
                usedMemSize.set(0)
            } else {
                if (ret is NeloLogRunnable) {
                    usedMemSize.addAndGet(-ret.estimateSize())
                }
            }
            ret
        }catch(e: Exception){
            SdkLog.logger().error("pollTrackEventTask error", e)
            null
        }
    }

    fun takeTrackEvent(): Runnable? {
        return try {
            // Blocks until a task arrives; an interrupt is caught below and yields null.
            val ret = mTrackEventTasks.take()
            if (mTrackEventTasks.isEmpty()) {
                usedMemSize.set(0)
            } else {
                if (ret is NeloLogRunnable){
                    usedMemSize.addAndGet(-ret.estimateSize())
                }
            }
            ret
        }catch(e: Exception){
            SdkLog.logger().error("takeTrackEventTask error", e)
            null
        }
    }
}
