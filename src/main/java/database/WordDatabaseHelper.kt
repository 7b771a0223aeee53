/*
 * Reuses DatabaseHelper with its own asset name. createDataBase forwards to createDatabase, which
 * copies the asset only once.
 */
package database

import android.content.Context
import db.DatabaseHelper
import java.io.IOException

/**
 * The Drunk World word database, bundled as belmerix.db.
 */
class WordDatabaseHelper(context: Context) : DatabaseHelper(context, "belmerix.db") {

    @Throws(IOException::class)
    fun createDataBase() = createDatabase()
}
