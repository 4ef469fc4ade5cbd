/*
 * Opens the SQLite database that stores log events, each row holding payload data, a url, a log
 * type, an upload mark and a creation time.
 */
package nelo.log

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import core.SdkLog

class NeloDbHelper(context:Context?) : SQLiteOpenHelper(context, dbName, null, dbVersion) {

    override fun onCreate(db: SQLiteDatabase) {
        SdkLog.logger().info("Creating a new Nelo DB")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, url TEXT NOT NULL, log_type INTEGER NOT NULL, upload_mark INTEGER NOT NULL, created_at INTEGER NOT NULL);")
        // The index on created_at supports queries that filter or order events by time.
        db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (created_at);")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        SdkLog.logger().info("Upgrading")
        // Any version change drops the table, so stored events are lost before the table is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS events")
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, url TEXT NOT NULL, log_type INTEGER NOT NULL, upload_mark INTEGER NOT NULL, created_at INTEGER NOT NULL);")
        db.execSQL("CREATE INDEX IF NOT EXISTS time_idx ON events (created_at);")
    }

    companion object {
        private val dbVersion = 1
        private val dbName = "nelologdata"
    }
}
