/*
 * Moves log tasks from TrackEventQueue onto one worker thread, capping both the task count and the
 * estimated payload size. run executes on TrackEventQueue's own thread, blocks in takeTrackEvent,
 * and hands each task to a one-thread ThreadPoolExecutor whose work queue is a MaxMemQueue.
 * LoggingRejectPolicy drops any task that queue refuses and logs it, so overload loses events
 * rather than blocking.
 */
package nelo.log

import core.SdkLog
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

object EventBufferConsumer :Runnable {
    private val dispatcher = TrackEventQueue
    private var running = false
    private var executor :ThreadPoolExecutor? = null


    init {
        try {
            // With one core thread and one maximum thread, tasks run one at a time. While the
            // worker is busy, execute calls MaxMemQueue.offer, and a false result invokes
            // LoggingRejectPolicy.
            executor = ThreadPoolExecutor(1,1,0,TimeUnit.MILLISECONDS,MaxMemQueue<Runnable>(),NamedThreadFactory("Nelo.BufferConsumerThread"),LoggingRejectPolicy())

        } catch (e: Exception) {
            SdkLog.logger().error("init EventBufferConsumer error", e)
        }
    }
    override fun run() {
        try {
            while(!running){
                //take blocks on empty queue
                val task = dispatcher.takeTrackEvent()!!
                executor!!.execute(task)

                // 2000 is MaxMemQueue's task capacity, so this logs only when the pool queue is
                // exactly full.
                if (executor!!.queue.size== 2000) {
                    SdkLog.logger().info("run: mPool.getQueue().size() is full")
                }
            }

            //when queue is empty, poll returns null
            while(true){
                val task = dispatcher.pollTrackEvent() ?: break
                executor!!.execute(task)
            }

            executor!!.shutdown()

        }catch(e: Exception ) {
            SdkLog.logger().error("run EventBufferConsumer error", e)
        }
    }



    // Queue bounded both by task count and by the estimated size of the queued log tasks
    class MaxMemQueue<E>: LinkedBlockingQueue<E>(2000){

        /**
         * Sum of estimateSize over queued NeloLogRunnable tasks; other Runnables enter the queue
         * without adding to it.
         */
        private val totalBytes = AtomicLong()
        fun count() = super.size

        override fun offer(e: E): Boolean {
            // The check comes before insertion, so the sum can end above 10485760 by one task, and
            // every offer is then refused until takes lower it.
            if(totalBytes.get() >= 10485760L){
                SdkLog.logger().error("MaxMemQueue meets total max mem $totalBytes >= 10485760")
                return false
            }
            
            val ret = super.offer(e)
            if(ret) {
                try {
                    if (e is NeloLogRunnable) {
                        totalBytes.addAndGet(e.estimateSize())
                    }
                }catch(e: Exception){
                    SdkLog.logger().error("MaxMemQueue offer error", e)
                }
            }
            return ret
        }

        override fun poll(timeout: Long, unit: TimeUnit?): E? {
            val ret = super.poll(timeout, unit)
            try {
                if(isEmpty()){
                    totalBytes.set(0)
                }else{
                    if(ret is NeloLogRunnable) {
                        totalBytes.addAndGet(-ret.estimateSize())
                    }
                }
            }catch(e: Exception){
                SdkLog.logger().error("MaxMemQueue poll error", e)
            }
            return ret
        }

        override fun remove(element: E): Boolean {
            val ret = super.remove(element)
            try {
                if(ret && isEmpty()){
                    totalBytes.set(0)
                }else if(ret && element is NeloLogRunnable) {
                    totalBytes.addAndGet(-element.estimateSize())
                }
            }catch(e: Exception){
                SdkLog.logger().error("MaxMemQueue remove error", e)
            }
            return ret
        }

        override val size: Int
            get() = count()

        override fun take(): E {
            val ret = super.take()
            try {
                if (isEmpty()) {
                    // Emptying resets the sum, which clears any drift: tasks of sizes 100 and 50
                    // give 150, the first take leaves 50, and the second empties the queue and
                    // sets 0.
                    totalBytes.set(0)
                } else {
                    if (ret is NeloLogRunnable){
                        totalBytes.addAndGet(-ret.estimateSize())
                    }
                }
            }catch(e: Exception){
                SdkLog.logger().error("MaxMemQueue take error", e)
            }
            return ret
        }
    }

    class LoggingRejectPolicy : ThreadPoolExecutor.DiscardPolicy() {
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            super.rejectedExecution(runnable, executor)
            // super is DiscardPolicy, which drops the task without running it, so this line is the
            // only record of it.
            SdkLog.logger().error("rejectedExecution: Task $runnable rejected from $executor")
        }
    }
}
