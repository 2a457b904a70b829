package unnamed

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings and user, in SharedPreferences. init must run once at start-up; a
 * missing key reads as "" or 0.
 */
object Prefs {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE)
    }

    fun getStringSync(key: String): String = prefs.getString(key, "") ?: ""

    // Read as Long, the type of the User fields it fills.
    fun getIntSync(key: String): Long = prefs.getInt(key, 0).toLong()

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun clear() = prefs.edit().clear().apply()
}
