package co.lorletix.mercury

import android.os.Handler
import app.di.AppModules
import app.di2.AppComponent
import app.logging.LoggingTree
import app.services.Analytics
import app.services.SessionTracker
import app.session.AppSession
import b7.b_2
import com.google.firebase.Firebase
import com.google.firebase.appcheck.AppCheckProviderFactory
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.google.firebase.initialize
import im.c_2
import im.crisp.client.Crisp
import im.e_2
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import payment.PaymentHelper

class PonyApp : b_2(), e_2{

    @Inject
    lateinit var androidInjector: c_2

    override fun c(): im.b_2 = androidInjector

    /**
     * SupervisorJob keeps one failing child from cancelling this scope, which AppSession and
     * PaymentHelper both share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        private lateinit var instance: PonyApp
    }

    override fun onCreate() {
        super.onCreate()
        // Firebase must be initialized before the database log level is set and App Check is
        // installed.
        initFirebase()
        disableDatabaseLogging()
        // Fills androidInjector; calling c() before this throws, since the property is lateinit.
        initInjector()
        initKoin()
        // instance is assigned only after injection and Koin have started.
        PonyApp.instance = this

        hu.a_2.a.p(LoggingTree())

        Crisp.configure(this, getString(R.string.crisp_api_key))

        Analytics.init(this)

        SessionTracker.init(this, getString(R.string.mixpanel_token))

        AppSession.initialize(this, scope)

        // Runs after AppSession.initialize, because AppSession is passed in.
        PaymentHelper.instance.initFromStore(this, scope, AppSession)

        // Retry OneSignal initialization after 5 seconds if it fails
        initOneSignal().onFailure {
            // There is only one delayed retry on the main thread; a second failure is just logged.
            Handler(mainLooper).postDelayed({ initOneSignal(true) }, 5000)
        }
    }

    private fun createPlayIntegrityFactory(): AppCheckProviderFactory = PlayIntegrityAppCheckProviderFactory.getInstance()

    private fun disableDatabaseLogging() = FirebaseDatabase.getInstance().setLogLevel(Logger.Level.NONE)

    /**
     * Returns the Result so onCreate can schedule the retry, and logs the failure on both
     * attempts.
     */
    private fun initOneSignal(isRetry: Boolean = false) = runCatching {
        qi.b_2.i(true)
        qi.b_2.e(this, getString(R.string.onesignal_app_id))
    }.onFailure {
        hu.a_2.a.d(it, if (isRetry) "Failed to initialize OneSignal" else "Failed to initialize OneSignal, retrying in 5 seconds")
    }

    private fun initInjector() {
        AppComponent
            .builder()
            .application(this)
            .build()
            .inject(this)
    }

    private fun initFirebase() {
        Firebase.initialize(this)
        // The second argument turns on automatic token refresh.
        Firebase.appCheck.installAppCheckProviderFactory(createPlayIntegrityFactory(), true)
    }

    private fun initKoin() {
        startKoin {
            androidContext(this@PonyApp)

            modules(
                AppModules.getCoreModule(),
                AppModules.getFeatureModule(),
                AppModules.getActivityBindingModule(),
                AppModules.getScreenModule(),
                AppModules.getDataModule()
            )

            logger(lt.a_2())
        }
    }

}
