/*
 * Sets up the app process in onCreate, in a fixed order. It brings up Firebase with Play Integrity
 * App Check, builds the Dagger component and injects itself, then starts Koin. After that it
 * plants logging and initializes Crisp, analytics, the session, payments and OneSignal push.
 * Dagger's injector is also hooked into each activity's pre-create callback. One main-thread
 * coroutine scope is created here and handed to AppSession and PaymentHelper. The order matters
 * because later steps rely on earlier ones.
 */
package co.lorletix.mercury

import android.os.Handler
import app.di.activityBindingModule
import app.di.coreModule
import app.di.dataModule
import app.di.featureModule
import app.di.screenModule
import app.di2.AppComponent
import app.logging.LoggingTree
import app.services.Analytics
import app.services.SessionTracker
import app.session.AppSession
import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.google.firebase.initialize
import com.onesignal.OneSignal
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import im.crisp.client.Crisp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.android.logger.AndroidLogger
import org.koin.core.context.startKoin
import payment.PaymentHelper
import timber.log.Timber

class PonyApp : Application(), HasAndroidInjector{

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; the scope runs on
     * the main thread and lives as long as this application object.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        private lateinit var instance: PonyApp
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase must be initialized before the next call, because FirebaseDatabase.getInstance
        // needs the default Firebase app.
        initFirebase()
        disableDatabaseLogging()
        // Fills androidInjector; calling androidInjector() before this throws, since the property
        // is lateinit.
        initInjector()
        initKoin()
        PonyApp.instance = this

        // Timber calls made before this line reach no tree.
        Timber.plant(LoggingTree())

        Crisp.configure(this, getString(R.string.crisp_api_key))

        Analytics.init(this)

        SessionTracker.init(this, getString(R.string.mixpanel_token))

        AppSession.initialize(this, scope)

        // AppSession is initialized on the line above and then passed in, along with the shared
        // scope.
        PaymentHelper.initFromStore(this, scope, AppSession)

        // Retry OneSignal initialization after 5 seconds if it fails
        initOneSignal().onFailure {
            // Only one retry is scheduled; if it also fails, initOneSignal just logs the error and
            // nothing further runs.
            Handler(mainLooper).postDelayed({ initOneSignal(true) }, 5000)
        }
    }

    private fun createPlayIntegrityFactory(): AppCheckProviderFactory = PlayIntegrityAppCheckProviderFactory.getInstance()

    private fun disableDatabaseLogging() = FirebaseDatabase.getInstance().setLogLevel(Logger.Level.NONE)

    /**
     * runCatching catches any throw and onFailure logs it, then returns the same Result so the
     * caller in onCreate can still react to it. The first attempt logs that a retry follows, and
     * the retry logs a plain failure.
     */
    private fun initOneSignal(isRetry: Boolean = false) = runCatching {
        OneSignal.consentRequired = true
        OneSignal.initWithContext(this, getString(R.string.onesignal_app_id))
    }.onFailure {
        Timber.e(it, if (isRetry) "Failed to initialize OneSignal" else "Failed to initialize OneSignal, retrying in 5 seconds")
    }

    /**
     * Builds the Dagger AppComponent and injects this application's fields, then registers the
     * callback that injects activities.
     */
    private fun initInjector() {
        AppComponent
            .builder()
            .application(this)
            .build()
            .inject(this)
        // Activities with @Inject fields get them filled before their onCreate runs.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                // maybeInject returns false and does nothing when no injector is bound for the
                // activity's class, so activities outside the graph are left alone.
                androidInjector.maybeInject(activity)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    private fun initFirebase() {
        Firebase.initialize(this)
        // The true argument turns on automatic refresh of App Check tokens.
        Firebase.appCheck.installAppCheckProviderFactory(createPlayIntegrityFactory(), true)
    }

    /**
     * startKoin may run only once per process; a second call throws because a Koin application is
     * already started.
     */
    private fun initKoin() {
        startKoin {
            androidContext(this@PonyApp)

            modules(
                coreModule,
                featureModule,
                activityBindingModule,
                screenModule,
                dataModule
            )

            logger(AndroidLogger())
        }
    }

}
