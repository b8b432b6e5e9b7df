/*
 * Room database holding the eight profile tables listed in @Database, kept in a companion field
 * after the first getInstance call. Room's generated subclass implements each abstract DAO
 * property, and callers reach every table through that instance. The schema is version 3 and is
 * not exported to JSON. When the stored version differs and no migration path exists, Room drops
 * and rebuilds the tables.
 */
package com.brirelor.controls.db.crm.profileV2.database

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

import com.brirelor.controls.db.crm.profileV2.dao.ContactExtDAO
import com.brirelor.controls.db.crm.profileV2.dao.ContactExtTypeDAO
import com.brirelor.controls.db.crm.profileV2.dao.NotifyUserDAO
import com.brirelor.controls.db.crm.profileV2.dao.ProfileConfigDAO
import com.brirelor.controls.db.crm.profileV2.dao.ProfileDataDAO
import com.brirelor.controls.db.crm.profileV2.dao.ProfileQuestionItemDAO
import com.brirelor.controls.db.crm.profileV2.dao.ShareDataDAO
import com.brirelor.controls.db.crm.profileV2.dao.SubmitOfflineDAO
import com.brirelor.controls.db.crm.profileV2.entities.ContactExt
import com.brirelor.controls.db.crm.profileV2.entities.ContactExtType
import com.brirelor.controls.db.crm.profileV2.entities.NotifyUser
import com.brirelor.controls.db.crm.profileV2.entities.ProfileConfig
import com.brirelor.controls.db.crm.profileV2.entities.ProfileData
import com.brirelor.controls.db.crm.profileV2.entities.ProfileQuestionItem
import com.brirelor.controls.db.crm.profileV2.entities.ShareData
import com.brirelor.controls.db.crm.profileV2.entities.SubmitOffline

@Database(
        entities = [
            ProfileQuestionItem::class,
            ContactExt::class,
            ContactExtType::class,
            ProfileConfig::class,
            ProfileData::class,
            ShareData::class,
            SubmitOffline::class,
            NotifyUser::class
        ],
        exportSchema = false,
        version = ProfileV2Database.PROFILE_V2_DB_VERSION
)

abstract class ProfileV2Database : RoomDatabase() {

    abstract val profileQuestionItemDAO: ProfileQuestionItemDAO

    abstract val contactExtDAO: ContactExtDAO

    abstract val contactExtTypeDAO: ContactExtTypeDAO

    abstract val profileConfigDAO: ProfileConfigDAO

    abstract val profileDataDAO: ProfileDataDAO

    abstract val shareDataDAO: ShareDataDAO

    abstract val submitOfflineDAO: SubmitOfflineDAO

    abstract val notifyUserDAO: NotifyUserDAO

    companion object {
        /**
         * Cached instance; getInstance builds it on first use while it is null, and later calls
         * return the same object.
         */
        var mInstance: ProfileV2Database? = null
        const val PROFILE_V2_DB_NAME = "profile_v2_db"
        /**
         * Raising this without adding migrations makes Room wipe all eight tables on the next
         * open, because of the destructive fallback below.
         */
        const val PROFILE_V2_DB_VERSION = 3

        fun getInstance(context: Context): ProfileV2Database {
            if (mInstance == null) {
                // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing
                // IllegalStateException.
                mInstance = Room.databaseBuilder(context, ProfileV2Database::class.java, PROFILE_V2_DB_NAME)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
            }
            // Non-null here because the branch above assigned it when it was null.
            return mInstance!!
        }
    }

}
