/*
 * Defines the Room database over eight entity tables, exposes one DAO per table, and hands out a
 * single lazily built instance per process. Callers obtain DAOs through getDatabase, which opens
 * the database file on first use and reuses that instance afterwards. The schema is version 5, and
 * no migrations are registered. When the stored version differs, Room's destructive fallback drops
 * and recreates the tables, which discards their rows.
 */
package org.velritro.demo.domain.local.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import org.velritro.demo.domain.local.dao.EventLogDao
import org.velritro.demo.domain.local.dao.LockPointDao
import org.velritro.demo.domain.local.dao.MasterKeyDao
import org.velritro.demo.domain.local.dao.TaskAuthDao
import org.velritro.demo.domain.local.dao.TaskDao
import org.velritro.demo.domain.local.dao.UniqueKeyDao
import org.velritro.demo.domain.local.dao.UserAccessLogDao
import org.velritro.demo.domain.model.local.EventLogEntity
import org.velritro.demo.domain.model.local.LockPointEntity
import org.velritro.demo.domain.model.local.MasterKeyEntity
import org.velritro.demo.domain.model.local.TaskAuthEntity
import org.velritro.demo.domain.model.local.TaskEntity
import org.velritro.demo.domain.model.local.UniqueKeyEntity
import org.velritro.demo.domain.model.local.UserAccessLogEntity
import org.velritro.demo.domain.model.local.UserEntity
import org.velritro.demo.domain.local.dao.UserDao

@Database(
    entities = [
        UserEntity::class,
        TaskEntity::class,
        MasterKeyEntity::class,
        UniqueKeyEntity::class,
        TaskAuthEntity::class,
        LockPointEntity::class,
        EventLogEntity::class,
        UserAccessLogEntity::class
    ],
    version = 5, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun taskDao(): TaskDao
    abstract fun masterKeyDao(): MasterKeyDao
    abstract fun uniqueKeyDao(): UniqueKeyDao
    abstract fun taskAuthDao(): TaskAuthDao
    abstract fun lockPointDao(): LockPointDao
    abstract fun eventLogDao(): EventLogDao
    abstract fun userAccessLogDao(): UserAccessLogDao

    companion object {
        /**
         * Volatile so a thread reading without the lock sees an instance published by another
         * thread.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Checks again under the lock, so a thread that waited here returns the instance
                // the first thread built rather than opening a second one.
                INSTANCE?.let { return it }
                // The application context keeps the singleton from holding onto an Activity.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "smart_lock_db"
                )
                    .addCallback(object : Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            super.onCreate(db)
                        }
                    })
                    .fallbackToDestructiveMigration()
                    .build()
                // Published before returning so that later calls take the unlocked path.
                INSTANCE = instance
                instance
            }
        }
    }
}
