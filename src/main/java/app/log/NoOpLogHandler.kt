/*
 * Implements LogHandler by discarding every record and answering every attribute lookup with null,
 * writing only a debug diagnostic on each call so a mis-built logger is noticed.
 */
package app.log

import util.LogTags
import model.LogLevel
import diagnostics.Logger

class NoOpLogHandler : LogHandler {
	override fun handleLog(
		level: LogLevel,
		message: String,
		throwable: Throwable?,
		localAttributes: Map<String, Any>,
		timestamp: Long?
	) {
		Logger.d(
			LogTags.tag(),
			"NoOpLogHandler handleLog, It's a no op log handler! " +
				"There may be something wrong when building the logger"
		)
	}

	override fun getAttribute(key: String): String? {
		Logger.d(
			LogTags.tag(),
			"NoOpLogHandler getAttribute, It's a no op log handler! " +
				"There may be something wrong when building the logger"
		)
		return null
	}
}
