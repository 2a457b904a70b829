/*
 * Keeps the logged-in user's profile. saveUserInfo writes the token and user fields into Prefs
 * inside a DataStore edit. getUserInfo rebuilds a User from those Prefs keys each time the
 * DataStore emits. clear wipes both stores. The DataStore acts only as the trigger for reads,
 * while the values come from Prefs.
 */
package org.telnevel.fm.ui.model

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map
import org.telnevel.fm.ui.api.ToastUtil
import unnamed.Prefs

class LoginDataStore(private val context: Context) {

    companion object {
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "LoginDataStore")
    }

    /**
     * Each emission of the data flow triggers a fresh synchronous read of the Prefs keys, and the
     * Preferences value passed to map is not used.
     */
    val getUserInfo = context.dataStore.data.map {
        User(
            Prefs.getIntSync("id"),
            Prefs.getStringSync("name"),
            Prefs.getStringSync("token"),
            Prefs.getStringSync("qq"),
            Prefs.getStringSync("bio"),
             Prefs.getIntSync("time"),
            Prefs.getIntSync("level")
            )
    }

    suspend fun saveUserInfo(user: User,token:String) {
        context.dataStore.edit {
            Prefs.putString("token",token)
            Prefs.putString("name",user.name)
            // id, level and time are converted with toInt. A null time is stored as 0, and a null
            // bio is stored as an empty string.
            Prefs.putInt("id",user.id.toInt())
            Prefs.putInt("level",user.level.toInt())
            Prefs.putInt("time",(user.time ?: 0).toInt())
            Prefs.putString("qq",user.qq)
            Prefs.putString("bio",user.bio?:"")
        }
        // The toast is shown only after the edit block has finished.
        ToastUtil.showToast("登录成功")
    }

    suspend fun clear() {
        context.dataStore.edit {
            // Empties this DataStore's entries and the Prefs keys that getUserInfo reads.
            it.clear()
            Prefs.clear()
            ToastUtil.showToast("退出成功")
        }
    }
}
