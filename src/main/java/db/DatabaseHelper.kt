/*
 * Copies a bundled asset database into the app's database path before SQLiteOpenHelper opens it.
 * onCreate and onUpgrade stay empty because the schema and rows come with the copied file, and the
 * version is fixed at 1.
 */
package db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.io.FileOutputStream
import java.io.IOException

/**
 * Word database bundled as an asset of the same name (drunkball.db for Drunk Ball). The asset is
 * copied once into the app's database path, where the arenas open it.
 */
open class DatabaseHelper(private val context: Context, private val name: String = "drunkball.db") :
    SQLiteOpenHelper(context, name, null, 1) {

    var database: SQLiteDatabase? = null

    @Throws(IOException::class)
    fun createDatabase() {
        val target = context.getDatabasePath(name)
        // An existing file is kept as is, so the asset is copied at most once per install.
        if (target.exists()) {
            return
        }
        // The databases directory may not exist yet on a fresh install.
        target.parentFile!!.mkdirs()
        // use closes both streams, even when the copy throws.
        context.assets.open(name).use { input -> FileOutputStream(target).use { input.copyTo(it) } }
    }

    override fun onCreate(db: SQLiteDatabase) {
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
