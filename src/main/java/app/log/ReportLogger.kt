/*
 * Turns log records into report events for a remote server, merging the logger's attribute maps
 * with per-call attributes. Ordinary, session and ANR records are wrapped as runnables and handed
 * to TrackEventQueue, while crashes are built and flushed through ReportSender on the caller's
 * thread. Every path snapshots the shared attribute maps while holding this object's monitor, so a
 * queued task is unaffected by later changes to them.
 */
package app.log

import util.LogTags
import model.LogLevel
import model.SessionMode
import task.LogRunnable
import nelo.log.TrackEventQueue
import report.ReportSender
import event.AttributeStore
import event.EventType
import event.LogEvent
import event.LogEventBuilder
import diagnostics.Logger
import java.util.concurrent.ConcurrentHashMap

class ReportLogger(
	private val reportServer: String,
	private var logLevel: LogLevel = LogLevel.DEBUG,
	private val attributesPre: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
	private val attributesToAdd: ConcurrentHashMap<String, Any> = ConcurrentHashMap(),
	private val attributesToRemove: Set<String>,
	val sessionMode: SessionMode = SessionMode.NONE,
	private val logcatLogHandler: LogHandler? = null
) : LogHandler {
	override fun handleLog(
		level: LogLevel,
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any>,
		timestamp: Long?
	) {
		try {
			// Forwarded before the level check, so the logcat handler sees every level; if it
			// throws, the catch below also skips the remote report.
			logcatLogHandler?.handleLog(level, message, throwable, localAttributes, timestamp)
			synchronized(this) {
				// Levels below the configured one are dropped; the return exits handleLog
				// entirely.
				if (level.value < logLevel.value) {
					Logger.w(LogTags.tag(), "The log's level is lower than the logger setting, ignored")
					return
				}
				
				var strLog = message
				// Longer messages are cut to their first 512000 characters, e.g. a
				// 600000-character message keeps only characters 0 to 511999.
				if (strLog.length > 512000) {
					Logger.w(
						LogTags.tag(),
						"The msg is too long, maximum supported length 512000, msg Length: ${strLog.length}"
					)
					strLog = strLog.substring(0, 512000)
				}

				// Copying attributesToAdd first and then putting attributesPre means attributesPre
				// wins when both hold the same key.
				val allAttribute = HashMap<String, Any?>(
					attributesToAdd
				).also {
					it.putAll(attributesPre)
				}
				val removeAttr = attributesToRemove.toSet()
				// Overrides any SessionID from the logger's maps with the current value from
				// AttributeStore.
				allAttribute["SessionID"] = AttributeStore.getAttribute("SessionID")
				val logTask =
					LogRunnable(
						reportServer,
						allAttribute,
						removeAttr,
						timestamp,
						localAttributes,
						level,
						strLog,
						throwable
					)
				TrackEventQueue.addTrackEvent(logTask)
			}
		} catch (t: Throwable) {
			Logger.w(LogTags.tag(), "handleLog, handleLog error", t)
		}
	}
	
	/**
	 * Unlike handleLog, adds no SessionID, applies no level filter and passes a null timestamp;
	 * the event is always FATAL and of type CRASH.
	 */
	fun buildCrashLog(
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any> = mapOf()
	): LogEvent {
		synchronized(this) {
			val allAttribute = HashMap<String, Any?>(
				attributesToAdd
			).also {
				it.putAll(attributesPre)
			}
			val removeAttr = attributesToRemove.toSet()
			val logEvent =
				LogEventBuilder.build(
					reportServer,
					EventType.CRASH,
					allAttribute,
					removeAttr,
					null,
					localAttributes,
					LogLevel.FATAL,
					message,
					throwable
				)
			return logEvent
		}
	}

	/**
	 * Skips the level filter, truncation, logcat forwarding and SessionID override; the event is
	 * built later on the queue as a NORMAL event.
	 */
	fun handleAnr(
		level: LogLevel,
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any>,
		timestamp: Long?
	) {
		try {
			synchronized(this) {
				val allAttribute = HashMap<String, Any?>(
					attributesToAdd
				).also {
					it.putAll(attributesPre)
				}
				val removeAttr = attributesToRemove.toSet()
				val anrTask =
					AnrTask(
						allAttribute,
						removeAttr,
						this,
						timestamp,
						localAttributes,
						level,
						message,
						throwable
					)
				TrackEventQueue.addTrackEvent(anrTask)
			}
		} catch (t: Throwable) {
			Logger.w(LogTags.tag(), "handleAnr, error", t)
		}
	}
	
	@Throws(InterruptedException::class)
	fun reportCrash(
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any> = mapOf()
	) {
		// Runs on the caller's thread rather than through TrackEventQueue, and flushes at once;
		// buildCrashLog re-enters the same monitor, which the JVM allows.
		synchronized(this) {
			val logEvent = buildCrashLog(message, throwable, localAttributes)
			ReportSender.addEvent(logEvent)
			// send the crash event right away
			ReportSender.flush()
		}
	}
	
	override fun getAttribute(key: String): String? {
		var result: String? = null
		try {
			synchronized(this) {
				// Lookup order: the reserved key logLevel, then removed keys (null), then
				// attributesPre, then attributesToAdd, and finally AttributeStore.
				if ("logLevel" == key) {
					return logLevel.toString()
				} else {
					if (attributesToRemove.contains(key)) {
						return null
					}
					if (attributesPre.containsKey(key)) {
						return attributesPre[key].toString()
					} else if (attributesToAdd.containsKey(key)) {
						return attributesToAdd[key].toString()
					}
				}
			}
			return AttributeStore.getAttribute(key)
		} catch (t: Exception) {
			Logger.w(LogTags.tag(), "removeAttribute error", t)
			// Still null here, so any exception yields a null result.
			return result
		}
	}

	/**
	 * Adds SessionID like handleLog but has no level filter and carries no throwable.
	 */
	fun handleSessionLog(
		level: LogLevel,
		message: String,
		localAttributes: Map<String, Any>,
		timestamp: Long?
	) {
		try {
			synchronized(this) {
				val allAttribute = HashMap<String, Any?>(
					attributesToAdd
				).also {
					it.putAll(attributesPre)
				}
				val removeAttr = attributesToRemove.toSet()
				allAttribute["SessionID"] = AttributeStore.getAttribute("SessionID")
				TrackEventQueue.addTrackEvent(
					SessionLogTask(allAttribute, removeAttr, this, timestamp, localAttributes, level, message))
			}
		} catch (t: Throwable) {
			Logger.w(LogTags.tag(), "handleSessionLog, handleSessionLog error", t)
		}
	}

	private class SessionLogTask(
		private val attributes: Map<String, Any?>,
		private val attributesToRemove: Set<String>,
		private val logger: ReportLogger,
		private val timestamp: Long?,
		private val localAttributes: Map<String, Any>,
		private val level: LogLevel,
		private val message: String
	) : Runnable {
		/**
		 * Runs on the TrackEventQueue thread; failures are logged rather than propagated to the
		 * queue.
		 */
		override fun run() {
			try {
				val logEvent =
					LogEventBuilder.build(
						logger.reportServer,
						EventType.NORMAL,
						attributes,
						attributesToRemove,
						timestamp,
						localAttributes,
						level,
						message,
						null
					)
				ReportSender.addEvent(logEvent)
			} catch (t: Throwable) {
				Logger.w(LogTags.tag(), "addTrackEventTask, handleSessionLog error", t)
			}
		}
	}

	private class AnrTask(
		private val attributes: Map<String, Any?>,
		private val attributesToRemove: Set<String>,
		private val logger: ReportLogger,
		private val timestamp: Long?,
		private val localAttributes: Map<String, Any>,
		private val level: LogLevel,
		private val message: String,
		private val throwable: Throwable?
	) : Runnable {
		override fun run() {
			try {
				val logEvent =
					LogEventBuilder.build(
						logger.reportServer,
						EventType.NORMAL,
						attributes,
						attributesToRemove,
						timestamp,
						localAttributes,
						level,
						message,
						throwable
					)
				ReportSender.addEvent(logEvent)
			} catch (t: Throwable) {
				Logger.w(LogTags.tag(), "addTrackEventTask, handleAnr error", t)
			}
		}
	}
}
