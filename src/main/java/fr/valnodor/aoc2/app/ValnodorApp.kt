/*
 * Sets up the application process once at startup. It skips all setup in a ProcessPhoenix restart
 * process. Otherwise it starts Firebase, AppsFlyer, Batch, Dynatrace, Crashlytics collection,
 * SoLoader, Koin and Restring string replacement, in that order. The last step reads MarketConfig
 * from Koin, so it must stay after startKoin. The same object receives AppsFlyer attribution
 * callbacks, which only log their data. The static instance is assigned during onCreate, and
 * isInTest is open so a subclass can report true.
 */
package fr.valnodor.aoc2.app

import android.app.Application
import android.os.Build
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.batch.android.Batch
import com.batch.android.Config
import com.dynatrace.android.agent.Dynatrace
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.UserPrivacyOptions
import com.dynatrace.android.callback.Callback
import com.facebook.soloader.SoLoader
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.processphoenix.ProcessPhoenix
import com.tagcommander.lib.core.TCDebug
import dev.b3nedikt.restring.Restring
import dev.b3nedikt.restring.repository.MemoryStringsRepository
import dev.b3nedikt.reword.RewordInterceptor
import dev.b3nedikt.viewpump.ViewPump
import fr.valnodor.aoc2.R
import fr.valnodor.aoc2.di.diModules
import fr.valnodor.aoc2.servicecalls.MarketConfig
import fr.valnodor.aoc2.utils.Aoc2Log
import fr.valnodor.aoc2.utils.AppLocaleLocaleProvider
import fr.valnodor.aoc2.utils.DateUtils
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.GlobalContext
import org.koin.core.logger.Level
import org.koin.java.KoinJavaComponent
import java.io.File

open class ValnodorApp : Application(), AppsFlyerConversionListener {

    override fun onCreate() {
        // This runs before the restart-process check, so Dynatrace's lifecycle hook fires in every
        // process, including the ProcessPhoenix one.
        Callback.onCreate(this)

        // --- DO NOT EXECUTE CODE BELOW IF PROCESS IS FOR RESTARTING APP ---
        if (ProcessPhoenix.isPhoenixProcess(applicationContext)) { return }

        // A restart process returns above, so it never reaches super.onCreate or any SDK setup.
        super.onCreate()
        // What Firebase's init provider does in a Gradle-merged manifest: Crashlytics and Remote
        // Config read the default FirebaseApp.
        FirebaseApp.initializeApp(this)
        // Because instance is lateinit, reading ValnodorApp.instance before this assignment throws
        // UninitializedPropertyAccessException.
        instance = this
        Aoc2Log.d(TAG, "Valnodor app onCreate")

        initAppsFlyer()
        initBatch()
        initDynatrace()

        TCDebug.setDebugLevel(2);

        initFirebaseCrashlytics();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // This applies only on API 24 and later. Passing true for ownerOnly limits read
                // and write access on dataDir/lib-main to this app's user. Any exception is logged
                // and startup continues.
                val appFilesDir = applicationContext.getApplicationInfo().dataDir
                val mFile = File("$appFilesDir/lib-main")
                mFile.setWritable(true, true)
                mFile.setReadable(true, true)
            } catch (e: Exception) {
                Log.d(TAG, "Exception trying to apply permissions: ${e.localizedMessage}")
            }
        }

        // Passing false turns off native exopackage mode.
        SoLoader.init(this, false)

        initFirebaseCrashlytics()

        // set up DI
        GlobalContext.startKoin {
            // Koin logs only ERROR-level messages.
            androidLogger(Level.ERROR)
            androidContext(this@ValnodorApp)
            modules(diModules)
        }

        // The RewordInterceptor passed to ViewPump rewrites strings in inflated views. It uses the
        // locale provider and the in-memory repository set below, so replaced strings last only as
        // long as the process.
        Restring.init(this)
        ViewPump.init(RewordInterceptor)
        Restring.setLocaleProvider(AppLocaleLocaleProvider)
        Restring.setStringRepository(MemoryStringsRepository())

        // inject returns a Lazy, and .value resolves it right away, which needs the Koin context
        // started above. The date and hour values are captured once, at launch.
        KoinJavaComponent.inject<MarketConfig>(MarketConfig::class.java).value.setData(mapOf(
            "environment" to "prod",
            "market" to "ES",
            "date" to DateUtils.getCurrentDateAsString(),
            "hour" to DateUtils.getCurrentTimeAsString()
        ))
    }

    private fun initFirebaseCrashlytics() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initBatch() {
        Batch.setConfig(Config(resources.getString(R.string.batch_api_key)))
        Batch.Push.setSmallIconResourceId(R.drawable.valnodor);
    }

    private fun initAppsFlyer() {
        // This object is passed as the conversion listener, so the four attribution callbacks
        // below are delivered here.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, this)
        AppsFlyerLib.getInstance().setDebugLog(true)
    }

    private fun initDynatrace()  {
        // Data collection is set to the user-behavior level with crash reporting opted in, and
        // both are applied before any later SDK work.
        val privacyOptions = UserPrivacyOptions.builder()
            .withDataCollectionLevel(DataCollectionLevel.USER_BEHAVIOR)
            .withCrashReportingOptedIn(true)
            .build()

        Dynatrace.applyUserPrivacyOptions(privacyOptions)
    }

    /**
     * When Install Conversion Data Loads - The following callback method
     * executes and provides you with a map containing the attribution data.
     */
    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any?>?) {
        // map is used only to log each entry, and its result is discarded. A null map logs
        // nothing.
        conversionData?.map {
            Aoc2Log.i(TAG, "onConversionAttribute:  ${it.key} = ${it.value}")
        }
    }

    override fun onConversionDataFail(error: String?) {
        Aoc2Log.e(TAG, "error onConversionDataFail :  $error")
    }

    override fun onAppOpenAttribution(conversionData: MutableMap<String, String>?) {
        conversionData?.map {
            Aoc2Log.d(TAG, "onAppOpenAttribute: ${it.key} = ${it.value}")
        }
    }

    override fun onAttributionFailure(error: String?) {
        Aoc2Log.e(TAG, "error onAttributionFailure :  $error")
    }

    open fun isInTest(): Boolean {
        return false
    }

    companion object {
        val TAG = "ValnodorApp"

        @JvmStatic
        lateinit var instance : ValnodorApp
    }
}
