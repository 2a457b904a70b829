package org.telnevel.fm

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ApplicationProvider
import coil.Coil
import coil.ImageLoader
import java.io.IOException
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.telnevel.fm.ui.model.MediaService
import stubs.FmServer

/**
 * The parts of the host that Android gives the app and Robolectric does not: the app's server (the
 * stubs/ replacement, through the fm.host setting), MediaService bound as Android binds it, and
 * images fetched from this machine only.
 */
class Host : ExternalResource() {
    val service = Robolectric.buildService(MediaService::class.java)

    // A fresh store for each test.
    private val server = FmServer()

    override fun before() {
        System.setProperty("fm.host", server.start().url)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val binder = service.create().get().onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaService::class.java), binder)
        val loopbackOnly = OkHttpClient.Builder().addInterceptor { chain ->
            val host = chain.request().url.host
            if (host != "127.0.0.1") throw IOException("not fetched here: $host")
            chain.proceed(chain.request())
        }.build()
        Coil.setImageLoader(ImageLoader.Builder(app).okHttpClient(loopbackOnly).build())
    }

    // The session's id is unique in the process, so each test's service ends with the test.
    override fun after() {
        service.destroy()
        server.stop()
    }
}
