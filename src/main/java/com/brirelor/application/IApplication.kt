/*
 * Sets up process-wide services once, when the Android process starts. In order, it starts
 * dependency injection, creates the session manager, registers crash reporting and Twitter through
 * Fabric, records the screen size, configures the image loader, starts push messaging, and finally
 * migrates stored data when the saved version is behind. The companion object exposes the instance
 * and the screen dimensions to other code as static state. The upgrade step must come after the
 * session manager is created, because it reads and writes the stored version through it.
 */
package com.brirelor.application

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.view.WindowManager

import com.brirelor.controls.SessionManager
import com.brirelor.controls.ws.xml.GetDataTask
import com.brirelor.di.appModule
import com.brirelor.di.serviceModule
import com.brirelor.objects.Theme
import com.crashlytics.android.Crashlytics
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.nostra13.universalimageloader.core.download.BaseImageDownloader
import com.nostra13.universalimageloader.utils.L
import com.nostra13.universalimageloader.utils.StorageUtils
import com.twitter.sdk.android.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.urbanairship.UAirship

import io.fabric.sdk.android.Fabric

import org.koin.android.ext.android.startKoin

class IApplication : MultiDexApplication() {

    /**
     * Created in onCreate; `onUpgradeData` and the version check dereference it with `!!`, so they
     * must run only after it is assigned.
     */
    private var mSessionManager: SessionManager? = null
    var lstTheme: java.util.ArrayList<Theme>? = null

    companion object {
        var PUSH_MESSAGE: String? = null
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        lateinit var mInstance: IApplication
        /**
         * Pixel dimensions of the default display, filled in by getScreenSize; they remain 0 until
         * onCreate reaches that call.
         */
        var SCREEN_WIDTH: Int = 0
        var SCREEN_HEIGHT: Int = 0
        /**
         * Target data version. Raising it together with a new branch in onUpgradeData makes that
         * migration run once on existing installs.
         */
        val APP_DB_VERSION = 4
    }

    override fun onCreate() {
        MultiDex.install(this)
        // Assigned before `super.onCreate()`, so anything that reaches for the instance during
        // startup already sees this object.
        mInstance = this
        super.onCreate()

        startKoin(this@IApplication, arrayListOf(serviceModule, appModule))

        mSessionManager = SessionManager(this)

        val authConfig = TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET")
        Fabric.with(this, Twitter(authConfig), Crashlytics())


        getScreenSize()
        initImageLoader()

        //Khoi dong Urban
        initUrbanairship()

        //** Upgrad data cu **//
        val old = mSessionManager!!.appDBVersion
        // Runs only when the stored version is lower. For example, a stored 2 runs both upgrade
        // branches and then stores 4, so the next launch skips this block.
        if (old < APP_DB_VERSION) {
            onUpgradeData(old, APP_DB_VERSION)
            mSessionManager!!.setAppDBVertion(APP_DB_VERSION)
        }
    }

    private fun onUpgradeData(oldVersion: Int, newVersion: Int) {
        // The checks are separate ifs rather than else-if, so a very old version passes through
        // every later step in order.
        if (oldVersion < 3) {
            mSessionManager!!.loaded = false
        }
        if (oldVersion < 4) {
            // The range `1..5` is inclusive, so cache slots 1 through 5 are all cleared.
            for (i in 1..5) {
                GetDataTask.clearCacheData(i)
            }
        }
    }

    private fun getScreenSize() {
        val manager = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)
        SCREEN_WIDTH = point.x
        SCREEN_HEIGHT = point.y
    }

    private fun initImageLoader() {
        // Passing `true` lets the library prefer external storage for the cache directory. The
        // configuration below keeps a 2 MB LRU memory cache, an unlimited disk cache in that
        // directory with a 50 MB and 1000-file setting, and 3 loader threads just below normal
        // priority. Downloads use timeouts of 5000 ms to connect and 20000 ms to read, and tasks
        // are processed in FIFO order.
        val cacheDir = StorageUtils.getCacheDirectory(applicationContext, true)
        // This configuration tuning is custom. You can tune every option, you
        // may tune
        // some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        val config = ImageLoaderConfiguration.Builder(applicationContext)
                .discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 75, null).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1).denyCacheImageMultipleSizesInMemory()
                .memoryCache(LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                .discCache(UnlimitedDiscCache(cacheDir)).discCacheSize(50 * 1024 * 1024)
                .memoryCacheSizePercentage(13).discCacheFileCount(1000)
                .imageDownloader(object : BaseImageDownloader(this@IApplication, 5000, 20000) {
                })
                .discCacheFileNameGenerator(HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build()
        // Turns off the image loader's own logging before the loader is initialized.
        L.disableLogging()
        ImageLoader.getInstance().init(config)
    }

    override fun onLowMemory() {
        // Only the in-memory bitmaps are dropped; files in the disk cache stay in place.
        ImageLoader.getInstance().clearMemoryCache()
        super.onLowMemory()
    }

    private fun initUrbanairship() {
        UAirship.takeOff(this)
    }
}
