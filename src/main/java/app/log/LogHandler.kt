/*
 * Contract for log sinks: accept a log record and answer attribute lookups.
 */
package app.log

import model.LogLevel

interface LogHandler {
	fun handleLog(
		level: LogLevel,
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any>,
		timestamp: Long?
	)
	
	fun getAttribute(key: String): String?
}
