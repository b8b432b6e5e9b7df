/*
 * Syncs an Android app's local database tables with a set of web services, then caches the images
 * and videos those tables point to. As an AsyncTask, doInBackground calls downloadAll, which sends
 * a request for each enabled section whose table is still empty and records an integer key per
 * section in mUpdating. Responses come back through onConnectionDone or onConnectionError, which
 * save the rows, chain follow-up requests (categories, then sub-categories, then items) and drop a
 * section's key when it is done. checkToFinishUpdateAll releases a one-shot latch once no key is
 * left and dispatch is over, so doInBackground can collect image URLs from the saved tables, fetch
 * the ones missing from the image loader's disc cache, and download missing videos into the app's
 * external files folder. Image loading is paused from onPreExecute until onPostExecute or
 * onCancelled.
 */
package com.brirelor.controls.ws.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brirelor.application.IApplication;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.AdsImageTableAdapter;
import com.brirelor.controls.db.main.AdsSubThemesTableAdapter;
import com.brirelor.controls.db.main.AdsTableAdapter;
import com.brirelor.controls.db.main.AdsThemeTableAdapter;
import com.brirelor.controls.db.main.AlertsTableAdapter;
import com.brirelor.controls.db.main.CouponsTableAdapter;
import com.brirelor.controls.db.main.EventCategoryTableAdapter;
import com.brirelor.controls.db.main.EventsHomeTableAdapter;
import com.brirelor.controls.db.main.EventsNewsTableAdapter;
import com.brirelor.controls.db.main.EventsTableAdapter;
import com.brirelor.controls.db.main.GalleryCategoriesTableAdapter;
import com.brirelor.controls.db.main.LanguagesTableAdapter;
import com.brirelor.controls.db.main.MyContacts2TableAdapter;
import com.brirelor.controls.db.main.MyContacts3TableAdapter;
import com.brirelor.controls.db.main.MyContacts4TableAdapter;
import com.brirelor.controls.db.main.MyContacts5TableAdapter;
import com.brirelor.controls.db.main.MyContactsTableAdapter;
import com.brirelor.controls.db.main.NewsTableAdapter;
import com.brirelor.controls.db.main.NotifyThemesTableAdapter;
import com.brirelor.controls.db.main.PicturesTableAdapter;
import com.brirelor.controls.db.main.PlaceEventsTableAdapter;
import com.brirelor.controls.db.main.PlacesTableAdapter;
import com.brirelor.controls.db.main.StoreCategoriesTableAdapter;
import com.brirelor.controls.db.main.StoreCountriesTableAdapter;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.db.main.StoreSubCategoriesTableAdapter;
import com.brirelor.controls.db.main.ThemeCategoriesTableAdapter;
import com.brirelor.controls.db.main.ThemesTableAdapter;
import com.brirelor.controls.db.main.VideosTableAdapter;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.AdsImage;
import com.brirelor.objects.AdsItem;
import com.brirelor.objects.AlertSetting;
import com.brirelor.objects.Country;
import com.brirelor.objects.Coupon;
import com.brirelor.objects.Event;
import com.brirelor.objects.EventCategory;
import com.brirelor.objects.EventNews;
import com.brirelor.objects.GalleryCategory;
import com.brirelor.objects.Language;
import com.brirelor.objects.MyContact;
import com.brirelor.objects.News;
import com.brirelor.objects.NotifyTheme;
import com.brirelor.objects.Picture;
import com.brirelor.objects.Place;
import com.brirelor.objects.StoreCategory;
import com.brirelor.objects.StoreItem;
import com.brirelor.objects.StoreSubCategory;
import com.brirelor.objects.SubTheme;
import com.brirelor.objects.Theme;
import com.brirelor.objects.ThemeCategory;
import com.brirelor.objects.Video;
import com.brirelor.utils.ConfigsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Takes no parameters and returns no result. The task is also the listener given to every web
 * service control it creates, so every response, for every section and every store, arrives
 * through the two callbacks below. The callbacks tell responses apart by their WebServiceFlag and,
 * for stores, by the store id the control carries.
 */
public class DownloadDataTask extends AsyncTask<Void, String, Void> implements WebServiceCommunicatorListener {

    private final String TAG = "Download All";
    /**
     * Capacity of the executor's work queue. A ThreadPoolExecutor grows past its core size only
     * once this bounded queue is full. With the queue full and MAXIMUM_POOL_SIZE threads busy, the
     * default policy rejects further tasks with RejectedExecutionException.
     */
    private static final int MAXSIZE_OF_QUEUE = 1000;
    /**
     * Pool sizes follow the processor count. With 4 processors the core size is 5 and the maximum
     * 9; with 8 processors they are 9 and 17.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Notified only from onPostExecute, so it hears nothing when the task is cancelled.
     */
    private DowloadDataListener mListener;
    private SessionManager mSessionManager;

    /**
     * One control per configured store, numbered 1 to 10. Each is given its store id so the
     * callbacks can compare getStoreId() against mStore1ID..mStore10ID to tell which store a
     * response belongs to.
     */
    private StoreWSControl mWSStore1;
    private StoreWSControl mWSStore2;
    private StoreWSControl mWSStore3;
    private StoreWSControl mWSStore4;
    private StoreWSControl mWSStore5;
    private StoreWSControl mWSStore6;
    private StoreWSControl mWSStore7;
    private StoreWSControl mWSStore8;
    private StoreWSControl mWSStore9;
    private StoreWSControl mWSStore10;
    /**
     * Used only for the cart's country list. It gets no store id, and its response is saved under
     * getStoreId() instead.
     */
    private StoreWSControl mCartWSControl;
    private ConfigsWSControl mWSConfigs;
    private TranslationsWSControl mWSTranslations;
    private GetNewsWSControl mWSGetNews;
    private GetNewsWSControl mWSGetNewsHome;
    private HomeEventNewsWSControl mWSGetEventsNewsHome;
    private GetEventsHomeWSControl mWSGetEventsHome;
    private GetEventCategoriesWSControl mWSGetEventCategories;
    private PicturesWSControl mWSGetPictures;
    private MyContactsWSControl mWSGetContacts;
    private MyContactsWSControl mWSGetContacts2;
    private MyContactsWSControl mWSGetContacts3;
    private MyContactsWSControl mWSGetContacts4;
    private MyContactsWSControl mWSGetContacts5;
    private GetVideosWSControl mWSGetVideos;
    private GetPlaceWSControl mWSGetPlaces;
    private GetCouponsWSControl mWSGetCoupons;
    private GetThemeCategoriesWSControl mWSGetThemeCates;
    private GetThemesWSControl mWSGetThemes;
    private NotifyWSControl mWSGetNotify;
    private AnnonceoWSControl mWSGetAds;
    private GetAlertDeviceWSControl mWsGetAlertDevice;
    private GetEventsLanguageWSControl mWSGetEvents;
    private GetLanguageDeviceWSControl mWSGetLanguage;

    /**
     * Adapters created once in createTableAdapter and used by the response handlers and by
     * downloadAll. The load* image collectors open their own adapters instead.
     */
    private StoreCategoriesTableAdapter mTACategories;
    private StoreSubCategoriesTableAdapter mTASubCategories;
    private StoreItemsTableAdapter mTAItems;
    private ConfigsDataHelper mTAConfigs;
    private NewsTableAdapter mTANewsHome;
    private PicturesTableAdapter mTAPictures;
    private EventCategoryTableAdapter mTAEventCategories;
    private EventsHomeTableAdapter mTAEventsHome;
    private EventsNewsTableAdapter mTASliderHome;
    private MyContactsTableAdapter mTAMyContacts;
    private MyContacts2TableAdapter mTAMyContacts2;
    private MyContacts3TableAdapter mTAMyContacts3;
    private MyContacts4TableAdapter mTAMyContacts4;
    private MyContacts5TableAdapter mTAMyContacts5;
    private VideosTableAdapter mTAMyVideos;
    private PlacesTableAdapter mTAMyPlaces;
    private CouponsTableAdapter mTACoupons;
    private ThemeCategoriesTableAdapter mTAThemeCategories;
    private ThemesTableAdapter mTAThemes;
    private StoreCountriesTableAdapter mTAStoreCountries;
    private NotifyThemesTableAdapter mTANotify;
    private AdsImageTableAdapter mTAImageAds;
    private AdsTableAdapter mTAAds;
    private AdsThemeTableAdapter mTAAdsTheme;
    private AdsSubThemesTableAdapter mTAAdsSubTheme;
    private AlertsTableAdapter mTAAlert;
    private LanguagesTableAdapter mTALanguage;
    private EventsTableAdapter mTAEvents;

    /**
     * Categories of each store in walk order. loadNextStoreNCategory indexes into this list with
     * mLoadingCategoryN, and the GET_STORE_SUB_CATEGORY handler reads the same entry to know which
     * category its rows belong to.
     */
    private List<StoreCategory> mStoreCategories1;
    private List<StoreCategory> mStoreCategories2;
    private List<StoreCategory> mStoreCategories3;
    private List<StoreCategory> mStoreCategories4;
    private List<StoreCategory> mStoreCategories5;
    private List<StoreCategory> mStoreCategories6;
    private List<StoreCategory> mStoreCategories7;
    private List<StoreCategory> mStoreCategories8;
    private List<StoreCategory> mStoreCategories9;
    private List<StoreCategory> mStoreCategories10;
    /**
     * Sub-categories of the category each store is walking, replaced whenever the category walk
     * moves on. GET_STORE_ITEM reads the entry at mLoadingSubCategoryN to stamp its items.
     */
    private List<StoreSubCategory> mStoreSubCategories1;
    private List<StoreSubCategory> mStoreSubCategories2;
    private List<StoreSubCategory> mStoreSubCategories3;
    private List<StoreSubCategory> mStoreSubCategories4;
    private List<StoreSubCategory> mStoreSubCategories5;
    private List<StoreSubCategory> mStoreSubCategories6;
    private List<StoreSubCategory> mStoreSubCategories7;
    private List<StoreSubCategory> mStoreSubCategories8;
    private List<StoreSubCategory> mStoreSubCategories9;
    private List<StoreSubCategory> mStoreSubCategories10;
    /**
     * Gallery categories walked by loadNextGalleryItem; the GET_GALLERY_ITEMS handler reads the
     * current one.
     */
    private ArrayList<GalleryCategory> mListGalleryCate;
    private ArrayList<ThemeCategory> mListThemeCate;
    /**
     * Lists behind the ad, event and theme walks. Each pairs with an mLoading* index below and is
     * read by the handler of the response that index is waiting for.
     */
    private List<AdsItem> mListAds;
    private List<EventCategory> mListEventCate;
    private List<SubTheme> mListThemeAds;
    private List<SubTheme> mListSubThemeAds;
    private GalleryCategoriesTableAdapter mTAGalleryCategories;
    private PlaceEventsTableAdapter mTAPlaceEvent;

    /**
     * Numeric form of the articleid config, or 0 when it is missing or not a number. It names the
     * per-article video folder and the path of gallery images.
     */
    private long funsportId;
    /**
     * Raw articleid value, read without a default. It is the id sent with the news, gallery,
     * contacts and video requests. mArticleID reads the same key with "0" as default and is the
     * form passed to Long.parseLong for events, places and coupons.
     */
    private String mFunSpotId;
    /**
     * Videos with no usable local file. loadVideoThumbnails fills this list and the loop at the
     * end of doInBackground downloads from it.
     */
    private List<Video> mDownloadingVideos = new ArrayList<>();
    private GetPlaceEventsWSControl mWSGetPlaceEvent;
    private GetVersionWSControl mWSGetVersion;
    /**
     * Store ids read from StoreId1..StoreId10. They are given to the store controls and compared
     * against getStoreId() in the callbacks.
     */
    private int mStore1ID;
    private int mStore2ID;
    private int mStore3ID;
    private int mStore4ID;
    private int mStore5ID;
    private int mStore6ID;
    private int mStore7ID;
    private int mStore8ID;
    private int mStore9ID;
    private int mStore10ID;
    private String mArticleID;
    /**
     * File the video loop is writing, kept so onCancelled can delete a partly written file. It is
     * set back to null once a video is finished, skipped or failed.
     */
    private File mDownloadingVideo;
    /**
     * Shared by every web service control, so all requests run on this one bounded pool.
     */
    private Executor mExecutor;
    /**
     * Image URLs waiting to be fetched. A LinkedHashSet keeps one copy of each URL, in the order
     * the load* methods found them.
     */
    private Set<String> mDowloadingURLs;
    private Context mContext;
    /**
     * Keys of sections that still have work outstanding; a synchronized set because downloadAll
     * fills it and the web service callbacks empty it. Keys: 1, 2 and 3 are stores 1-3, 21 to 27
     * are stores 4-10; 4 home; 5 events; 6 news; 7 pictures; 8, 18, 19, 28 and 29 are contacts
     * 1-5; 9 videos; 10 places; 11 coupons; 12 ads; 13 themes; 14 cart countries; 15 notify
     * themes; 16 languages; 17 alerts.
     */
    private Set<Integer> mUpdating = Collections.synchronizedSet(new LinkedHashSet<Integer>());
    /**
     * Walk positions, one per list. -1 means "before the first entry": every loadNext* method
     * increments before it reads, so setting -1 and then calling loadNext* starts the walk at
     * index 0.
     */
    private int mLoadingCategory1 = -1;
    private int mLoadingSubCategory1 = -1;
    private int mLoadingCategory2 = -1;
    private int mLoadingSubCategory2 = -1;
    private int mLoadingCategory3 = -1;
    private int mLoadingSubCategory3 = -1;
    private int mLoadingCategory4 = -1;
    private int mLoadingSubCategory4 = -1;
    private int mLoadingCategory5 = -1;
    private int mLoadingSubCategory5 = -1;
    private int mLoadingCategory6 = -1;
    private int mLoadingSubCategory6 = -1;
    private int mLoadingCategory7 = -1;
    private int mLoadingSubCategory7 = -1;
    private int mLoadingCategory8 = -1;
    private int mLoadingSubCategory8 = -1;
    private int mLoadingCategory9 = -1;
    private int mLoadingSubCategory9 = -1;
    private int mLoadingCategory10 = -1;
    private int mLoadingSubCategory10 = -1;
    private int mLoadingGalleryCate = -1;
    private int mLoadingEventCate = -1;
    private int mLoadingThemeCate = -1;
    private int mLoadingListThemeAds = -1;
    private int mLoadingListSubThemeAds = -1;
    private int mLoadingListAds = -1;
    /**
     * True while downloadAll is still dispatching. A callback that briefly empties mUpdating
     * between two sections therefore cannot release the latch before later sections have added
     * their keys.
     */
    private boolean isLoadData = true;
    /**
     * Section switches, read once in reloadIsShowParam. downloadAll only touches a section whose
     * switch is on.
     */
    private boolean isShowStore1;
    private boolean isShowStore2;
    private boolean isShowStore3;
    private boolean isShowStore4;
    private boolean isShowStore5;
    private boolean isShowStore6;
    private boolean isShowStore7;
    private boolean isShowStore8;
    private boolean isShowStore9;
    private boolean isShowStore10;
    private boolean isShowEvent;
    private boolean isShowNews;
    private boolean isShowPicture;
    private boolean isShowMyContact;
    private boolean isShowMyContact2;
    private boolean isShowMyContact3;
    private boolean isShowMyContact4;
    private boolean isShowMyContact5;
    private boolean isShowMyVideo;
    private boolean isShowMyCoupon;
    private boolean isShowMyPlace;
    private boolean isShowAnnonceo;
    private boolean isShowMyApps;
    private boolean isShowCart;
    private boolean isShowNotify;
    /**
     * Latch with a count of one. The first checkToFinishUpdateAll call that finds nothing
     * outstanding releases doInBackground; later countDown calls on a zero count do nothing.
     */
    private CountDownLatch mCountDownLatch1;


    private File mDownloadFolder;

    /**
     * Reads config and builds every adapter and control up front. The order of the last four calls
     * matters: createTableAdapter sets mTAConfigs, which the two reload methods read.
     * reloadSomeParam must also set the store ids before createWebServiceController passes them to
     * setStoreId.
     */
    public DownloadDataTask(Context mContext, DowloadDataListener listener) {
        mDowloadingURLs = new LinkedHashSet<>();
        this.mContext = mContext;
        mCountDownLatch1 = new CountDownLatch(1);
        // The same videos folder is resolved again in doInBackground, which adds a per-article
        // sub-folder.
        mDownloadFolder = mContext.getExternalFilesDir("videos");
        if(!mDownloadFolder.exists()) {
            mDownloadFolder.mkdirs();
        }

        this.mListener = listener;

        try {
            // Any failure, including a missing or non-numeric value, falls back to 0.
            funsportId = Long.parseLong(ConfigsDataHelper.getInstance(mContext).getConfig("articleid"));
        } catch (Exception e) {
            funsportId = 0;
        }

        // Idle threads above the core size are kept for 1800 seconds, which is 30 minutes, before
        // they end.
        mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1800L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(MAXSIZE_OF_QUEUE));

        createTableAdapter();
        reloadIsShowParam();
        reloadSomeParam();
        createWebServiceController();
    }

    /**
     * Streams the body of an HTTP GET for urlString into filename in 1024-byte chunks, replacing
     * any file already there. Errors from connecting, reading or writing propagate to the caller.
     * The finally block closes whichever streams were opened, input first. Deleting a partial file
     * on failure is the caller's job, as the video loop in doInBackground does.
     */
    @SuppressLint("HandlerLeak")
    public void saveUrl(final String filename, final String urlString) throws MalformedURLException, IOException {
        // Declared outside the try so the finally block can close only what was actually opened.
        BufferedInputStream in = null;
        FileOutputStream fout = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(conn.getInputStream());
            Log.d("Download", "Downloading video:"+urlString);
            // getContentLength returns -1 when the server sends no length, so this log may show
            // -1.
            Log.d("Download", "Downloading video:"+conn.getContentLength());
            // The output file is opened only after the connection's input stream exists, so a
            // failed connection leaves no empty file behind.
            fout = new FileOutputStream(filename);

            final byte data[] = new byte[1024];
            int count;
            // read returns -1 at end of stream. A short read writes only count bytes, so the last
            // chunk is not padded out to 1024.
            while ((count = in.read(data, 0, 1024)) != -1) {
                fout.write(data, 0, count);
            }

        } finally {
            if (in != null) {
                in.close();
            }
            if (fout != null) {
                fout.close();
            }
        }
    }

    /**
     * Resolves both paths canonically, which turns ".." segments and symbolic links into their
     * real targets, and then checks the prefix. The trailing separator matters: without it,
     * /d/videos/55/a.mp4 would pass for folder /d/videos/5. For example, the name ../6/a.mp4
     * resolves to /d/videos/6/a.mp4 and fails, while a.mp4 gives /d/videos/5/a.mp4 and passes. Any
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for a non-numeric StoreId value, and that
     * exception escapes the constructor. "0" is passed as getConfig's default.
     */
    private void reloadSomeParam() {
        mStore1ID = Integer.parseInt(mTAConfigs.getConfig("StoreId1", "0"));
        mStore2ID = Integer.parseInt(mTAConfigs.getConfig("StoreId2", "0"));
        mStore3ID = Integer.parseInt(mTAConfigs.getConfig("StoreId3", "0"));
        mStore4ID = Integer.parseInt(mTAConfigs.getConfig("StoreId4", "0"));
        mStore5ID = Integer.parseInt(mTAConfigs.getConfig("StoreId5", "0"));
        mStore6ID = Integer.parseInt(mTAConfigs.getConfig("StoreId6", "0"));
        mStore7ID = Integer.parseInt(mTAConfigs.getConfig("StoreId7", "0"));
        mStore8ID = Integer.parseInt(mTAConfigs.getConfig("StoreId8", "0"));
        mStore9ID = Integer.parseInt(mTAConfigs.getConfig("StoreId9", "0"));
        mStore10ID = Integer.parseInt(mTAConfigs.getConfig("StoreId10", "0"));
        // mFunSpotId and mArticleID read the same key; only mArticleID is given a default.
        mFunSpotId = mTAConfigs.getConfig("articleid");
        mArticleID = mTAConfigs.getConfig("articleid", "0");
    }

    /**
     * Creates the session manager, the config helper and one adapter per table. It must run first
     * in the constructor because reloadIsShowParam and reloadSomeParam read mTAConfigs.
     */
    private void createTableAdapter() {
        mSessionManager = new SessionManager(mContext);
        mTAConfigs = ConfigsDataHelper.getInstance(mContext);
        mTACategories = new StoreCategoriesTableAdapter(mContext);
        mTASubCategories = new StoreSubCategoriesTableAdapter(mContext);
        mTAItems = new StoreItemsTableAdapter(mContext);
        mTANewsHome = new NewsTableAdapter(mContext);
        mTASliderHome = new EventsNewsTableAdapter(mContext);
        mTAEventsHome = new EventsHomeTableAdapter(mContext);
        mTAEventCategories = new EventCategoryTableAdapter(mContext);
        mTAGalleryCategories = new GalleryCategoriesTableAdapter(mContext);
        mTAMyContacts = new MyContactsTableAdapter(mContext);
        mTAMyContacts2 = new MyContacts2TableAdapter(mContext);
        mTAMyContacts3 = new MyContacts3TableAdapter(mContext);
        mTAMyContacts4 = new MyContacts4TableAdapter(mContext);
        mTAMyContacts5 = new MyContacts5TableAdapter(mContext);
        mTAPictures = new PicturesTableAdapter(mContext);
        mTAMyVideos = new VideosTableAdapter(mContext);
        mTAMyPlaces = new PlacesTableAdapter(mContext);
        mTACoupons = new CouponsTableAdapter(mContext);
        mTAThemeCategories = new ThemeCategoriesTableAdapter(mContext);
        mTAThemes = new ThemesTableAdapter(mContext);
        mTAStoreCountries = new StoreCountriesTableAdapter(mContext);
        mTANotify = new NotifyThemesTableAdapter(mContext);
        mTAAdsSubTheme = new AdsSubThemesTableAdapter(mContext);
        mTAAdsTheme = new AdsThemeTableAdapter(mContext);
        mTAAds = new AdsTableAdapter(mContext);
        mTAAlert = new AlertsTableAdapter(mContext);
        mTALanguage = new LanguagesTableAdapter(mContext);
        mTAEvents = new EventsTableAdapter(mContext);
        mTAPlaceEvent = new PlaceEventsTableAdapter(mContext);
        mTAImageAds = new AdsImageTableAdapter(mContext);
    }


    /**
     * Every control reports back to this task and runs on mExecutor. Store controls 1-10 also get
     * the store id the callbacks compare against. downloadAll sets each id again just before the
     * first category request.
     */
    private void createWebServiceController() {
        mWSStore1 = new StoreWSControl(mContext, this);
        mWSStore1.setStoreId(mStore1ID);
        mWSStore1.setExecutor(mExecutor);
        // The cart control never gets setStoreId; countries are sent with getStoreId() instead.
        mCartWSControl = new StoreWSControl(mContext, this);
        mCartWSControl.setExecutor(mExecutor);
        mWSStore2 = new StoreWSControl(mContext, this);
        mWSStore2.setStoreId(mStore2ID);
        mWSStore2.setExecutor(mExecutor);
        mWSStore3 = new StoreWSControl(mContext, this);
        mWSStore3.setStoreId(mStore3ID);
        mWSStore3.setExecutor(mExecutor);
        mWSStore4 = new StoreWSControl(mContext, this);
        mWSStore4.setStoreId(mStore4ID);
        mWSStore4.setExecutor(mExecutor);
        mWSStore5 = new StoreWSControl(mContext, this);
        mWSStore5.setStoreId(mStore5ID);
        mWSStore5.setExecutor(mExecutor);
        mWSStore6 = new StoreWSControl(mContext, this);
        mWSStore6.setStoreId(mStore6ID);
        mWSStore6.setExecutor(mExecutor);
        mWSStore7 = new StoreWSControl(mContext, this);
        mWSStore7.setStoreId(mStore7ID);
        mWSStore7.setExecutor(mExecutor);
        mWSStore8 = new StoreWSControl(mContext, this);
        mWSStore8.setStoreId(mStore8ID);
        mWSStore8.setExecutor(mExecutor);
        mWSStore9 = new StoreWSControl(mContext, this);
        mWSStore9.setStoreId(mStore9ID);
        mWSStore9.setExecutor(mExecutor);
        mWSStore10 = new StoreWSControl(mContext, this);
        mWSStore10.setStoreId(mStore10ID);
        mWSStore10.setExecutor(mExecutor);
        mWSConfigs = new ConfigsWSControl(mContext, this);
        mWSConfigs.setExecutor(mExecutor);
        mWSTranslations = new TranslationsWSControl(mContext, this);
        mWSTranslations.setExecutor(mExecutor);
        mWSGetNews = new GetNewsWSControl(mContext, this);
        mWSGetNews.setExecutor(mExecutor);
        mWSGetNewsHome = new GetNewsWSControl(mContext, this);
        mWSGetNewsHome.setExecutor(mExecutor);
        mWSGetEventsNewsHome = new HomeEventNewsWSControl(mContext, this);
        mWSGetEventsNewsHome.setExecutor(mExecutor);
        mWSGetEventsHome = new GetEventsHomeWSControl(mContext, this);
        mWSGetEventsHome.setExecutor(mExecutor);
        mWSGetEventCategories = new GetEventCategoriesWSControl(mContext, this);
        mWSGetEventCategories.setExecutor(mExecutor);
        mWSGetContacts = new MyContactsWSControl(mContext, this);
        mWSGetContacts.setExecutor(mExecutor);
        mWSGetContacts2 = new MyContactsWSControl(mContext, this);
        mWSGetContacts2.setExecutor(mExecutor);
        mWSGetContacts3 = new MyContactsWSControl(mContext, this);
        mWSGetContacts3.setExecutor(mExecutor);
        mWSGetContacts4 = new MyContactsWSControl(mContext, this);
        mWSGetContacts4.setExecutor(mExecutor);
        mWSGetContacts5 = new MyContactsWSControl(mContext, this);
        mWSGetContacts5.setExecutor(mExecutor);
        mWSGetPictures = new PicturesWSControl(mContext, this);
        mWSGetPictures.setExecutor(mExecutor);
        mWSGetVideos = new GetVideosWSControl(mContext, this);
        mWSGetVideos.setExecutor(mExecutor);
        mWSGetPlaces = new GetPlaceWSControl(mContext, this);
        mWSGetPlaces.setExecutor(mExecutor);
        mWSGetCoupons = new GetCouponsWSControl(mContext, this);
        mWSGetCoupons.setExecutor(mExecutor);
        mWSGetThemeCates = new GetThemeCategoriesWSControl(mContext, this);
        mWSGetThemeCates.setExecutor(mExecutor);
        mWSGetThemes = new GetThemesWSControl(mContext, this);
        mWSGetThemes.setExecutor(mExecutor);
        mWSGetNotify = new NotifyWSControl(mContext, this);
        mWSGetNotify.setExecutor(mExecutor);
        mWSGetAds = new AnnonceoWSControl(mContext, this);
        mWSGetAds.setExecutor(mExecutor);
        mWsGetAlertDevice = new GetAlertDeviceWSControl(mContext, this);
        mWsGetAlertDevice.setExecutor(mExecutor);
        mWSGetLanguage = new GetLanguageDeviceWSControl(mContext, this);
        mWSGetLanguage.setExecutor(mExecutor);
        mWSGetEvents = new GetEventsLanguageWSControl(mContext, this);
        mWSGetEvents.setExecutor(mExecutor);
        mWSGetPlaceEvent = new GetPlaceEventsWSControl(mContext, this);
        mWSGetPlaceEvent.setExecutor(mExecutor);
        mWSGetVersion = new GetVersionWSControl(mContext, this);
        mWSGetVersion.setExecutor(mExecutor);
    }

    /**
     * A switch is on only when its config value is exactly the string "true". Any other value, a
     * missing one included, leaves it off, since "true".equals(null) is false.
     */
    private void reloadIsShowParam() {
        isShowStore1 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag"));
        isShowStore2 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag2"));
        isShowStore3 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag3"));
        isShowStore4 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag4"));
        isShowStore5 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag5"));
        isShowStore6 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag6"));
        isShowStore7 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag7"));
        isShowStore8 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag8"));
        isShowStore9 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag9"));
        isShowStore10 = "true".equals(mTAConfigs.getConfig("PlaceIsShowMag10"));
        isShowEvent = "true".equals(mTAConfigs.getConfig("PlaceIsShowEvent"));
        isShowNews = "true".equals(mTAConfigs.getConfig("PlaceIsShowNews"));
        isShowPicture = "true".equals(mTAConfigs.getConfig("PlaceIsGallery"));
        isShowMyContact = "true".equals(mTAConfigs.getConfig("PlaceIsMyContact"));
        isShowMyContact2 = "true".equals(mTAConfigs.getConfig("PlaceIsMyContact2"));
        isShowMyContact3 = "true".equals(mTAConfigs.getConfig("PlaceIsMyContact3"));
        isShowMyContact4 = "true".equals(mTAConfigs.getConfig("PlaceIsMyContact4"));
        isShowMyContact5 = "true".equals(mTAConfigs.getConfig("PlaceIsMyContact5"));
        isShowMyVideo = "true".equals(mTAConfigs.getConfig("PlaceIsShowVideo"));
        isShowMyCoupon = "true".equals(mTAConfigs.getConfig("PlaceIsShowCoupon"));
        isShowMyPlace = "true".equals(mTAConfigs.getConfig("PlaceIsShowPlace"));
        isShowAnnonceo = "true".equals(mTAConfigs.getConfig("PlaceIsShowAnnonce"));
        isShowMyApps = false;
        isShowCart = "true".equals(mTAConfigs.getConfig("PlaceIsMCom"));
        isShowNotify = "true".equals(mTAConfigs.getConfig("PlaceIsNotify"));


    }

    /**
     * Runs dispatch first. It blocks on the latch only if sections are still outstanding, so a run
     * where every table was already filled goes straight to the image and video stage. An
     * interrupt while waiting is printed and the task carries on with whatever has been saved.
     */
    @Override
    protected Void doInBackground(Void... params) {
        Log.d("Download", "Download started");
        downloadAll();
        if(mUpdating.size()>0) {
            try {
                mCountDownLatch1.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // downloadImage must come before the video loop: its loadVideoThumbnails call is what
        // fills mDownloadingVideos.
        downloadImage();

        // Videos are stored under videos/<funsportId>, for example videos/0 when articleid could
        // not be parsed.
        File videoFolder = new File(mContext.getExternalFilesDir("videos"), String.valueOf(funsportId));
        if(!videoFolder.exists()) videoFolder.mkdirs();
        for (Video item : mDownloadingVideos) {
            // Videos whose recorded local file still exists are not fetched again.
            if(TextUtils.isEmpty(item.getLocalPath()) || !new File(item.getLocalPath()).exists()) {
                // Example: a video with article id 12 and file clip.mp4 is fetched from the
                // urlpicture base followed by /upload/videos/12/clip.mp4.
                String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/videos/" + item.getArticleID() + "/" + item.getVideo();
                mDownloadingVideo = new File(videoFolder, item.getVideo());
                // Rejects a video name that would resolve outside videoFolder, for example one
                // containing ../; such an entry is logged and skipped.
                if (!isInsideFolder(videoFolder, mDownloadingVideo)) {
                    Log.e("Download", "Skipping video with invalid name: " + item.getVideo());
                    mDownloadingVideo = null;
                    continue;
                }
                // A file already at the target path is not downloaded again, and in that case no
                // local path is written back to the table.
                if(!mDownloadingVideo.exists()) {
                    try {
                        saveUrl(mDownloadingVideo.getAbsolutePath(), url);
                        // The path is saved on the object and in the videos table only after the
                        // whole file has been written.
                        item.setLocalPath(mDownloadingVideo.getAbsolutePath());
                        mTAMyVideos.updateLocalPath(item.getID(), mDownloadingVideo.getAbsolutePath());
                        Log.d("Download", "Downloaded video:"+item);
                    } catch (MalformedURLException e) {
                        Log.e("Download", e.getMessage());
                        // A failed download deletes the partial file, so a later run's exists
                        // check does not take it as complete.
                        mDownloadingVideo.delete();
                        mDownloadingVideo = null;
                        e.printStackTrace();
                    } catch (IOException e) {
                        Log.e("Download", e.getMessage());
                        mDownloadingVideo.delete();
                        mDownloadingVideo = null;
                        e.printStackTrace();
                    }
                } else {
                    mDownloadingVideo = null;
                }
            }
        }
        // Cleared so that onCancelled, if it runs after this point, has no file to delete.
        mDownloadingVideo = null;
        Log.d("Download", "Download completed");

        return null;
    }

    /**
     * Gathers image URLs from the tables in this order and then downloads them. Because
     * mDowloadingURLs keeps insertion order, this is also the download order. It reads the tables
     * as they stand after the sync, so rows the callbacks just saved are included.
     */
    private void downloadImage() {
        loadVideoThumbnails();
        loadStoreCategory();
        loadStoreSubCategory();
        loadStore();
        loadGalleryCategory();
        loadGallery();
        loadEventCategory();
        loadEvent();
        loadEventHome();
        loadNews();
        loadCoupon();
        loadPlaceGroup();
        loadPlace();
        loadAnnonceoCategory();
        loadAnnonceoSubCategory();
        loadAnnonceo();
        loadAnnonceoImage();
        performDownloadImage();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Image loading is paused for the whole sync and resumed in onPostExecute or onCancelled.
        ImageLoader.getInstance().pause();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }


    /**
     * Adding a URL that is already queued leaves the set unchanged. An image shared by several
     * rows, such as one logo used by a category and its items, is fetched once.
     */
    private void addImage(String url) {
        if(!mDowloadingURLs.contains(url)) {
            mDowloadingURLs.add(url);
        }
    }


    @SuppressLint("NewApi")
    private void performDownloadImage() {
        // Works on an array copy so entries can be removed from the set inside the loop without a
        // ConcurrentModificationException.
        String[] images = new String[mDowloadingURLs.size()];
        mDowloadingURLs.toArray(images);

        for (int i = 0; i < images.length; i++) {
            String url = images[i];
            // The target path comes from the image loader's disc cache for this URL, so the loader
            // later finds the downloaded file under the same URL.
            File file = ImageLoader.getInstance().getDiscCache().get(url);
            if (file == null || !file.exists()) {
                //Downloading from server
                try {
                    // Each image has its own try, so one failure is logged and the remaining
                    // images still download.
                    DownloadImageTask.saveImageFromUrl(file.getAbsolutePath(), url);
                    // Progress is counted from 1, for example "Success 3 of 10" for the third of
                    // ten URLs.
                    Log.d("Download Image", "Success " + (i + 1) + " of " + images.length );
                } catch (Exception e) {
                    Log.d("Download Image", "Fail " + (i + 1) + " of " + images.length );
                    e.printStackTrace();
                }
                // The URL leaves the queue whether it succeeded or failed; no retry happens in
                // this run.
                mDowloadingURLs.remove(url);
            } else {
                Log.d("Download Image", "Exist " + (i + 1) + " of " + images.length );
                // Images already in the disc cache are dropped from the queue without any network
                // access.
                mDowloadingURLs.remove(url);
            }

        }
        Log.d("Download Image", "Finished downloading image");
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // onPostExecute runs on the main thread after doInBackground returns. The listener is told
        // before image loading resumes.
        if(mListener!=null) {
            mListener.onFinish();
        }
        super.onPostExecute(aVoid);
        System.gc();
        ImageLoader.getInstance().resume();
    }


    /**
     * Callback for whoever starts the task. onFinish is called from onPostExecute, and not at all
     * after a cancel, since AsyncTask then runs onCancelled instead.
     */
    public interface DowloadDataListener {
        void onFinish();

        void onError(String errorMessage);
    }

    /**
     * Queues the logo of every stored store category, across all stores, from the itemstore folder
     * of that category's store. Store 7 with logo a.png gives a path ending
     * /upload/itemstore/7/a.png. The URL is built first, but rows with a null or empty logo are
     * not queued.
     */
    private void loadStoreCategory() {
        StoreCategoriesTableAdapter mTACategories = new StoreCategoriesTableAdapter(mContext);
        List<StoreCategory> categories = mTACategories.getAllStoreCategory();
        for (StoreCategory item : categories) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/itemstore/" + item.getStoreID() + "/" + item.getLogo();
            if(item.getLogo() != null && item.getLogo().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Items use the same itemstore/<storeID> folder as categories, so a logo file shared with a
     * category produces the same URL and is queued once.
     */
    private void loadStore() {
        StoreItemsTableAdapter mTAItemsAdapter = new StoreItemsTableAdapter(mContext);

        List<StoreItem> items = mTAItemsAdapter.getAllStoreItems();
        for (StoreItem item : items) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/itemstore/"+ item.getStoreID() + "/" + item.getLogo();
            if(item.getLogo()!= null && item.getLogo().length()> 0) {
                addImage(url);
            }
        }
    }

    /**
     * Sub-category logos also come from the itemstore folder of their store.
     */
    private void loadStoreSubCategory() {
        StoreSubCategoriesTableAdapter taSub = new StoreSubCategoriesTableAdapter(mContext);
        List<StoreSubCategory> categories = taSub.getAllStoreSubCategories();
        for (StoreSubCategory item : categories) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/itemstore/" + item.getStoreID() + "/" + item.getLogo();
            if(item.getLogo() != null && item.getLogo().length()>0) {
                addImage(url);
            }
        }
    }

    /**
     * Event category logos are kept in a folder per category id: category 4 with logo e.png ends
     * /upload/EventCategory/4/e.png.
     */
    private void loadEventCategory() {
        EventCategoryTableAdapter mTALoadEventCategory = new EventCategoryTableAdapter(mContext);

        List<EventCategory> eventCategories = mTALoadEventCategory.getEventCategories();
        for (EventCategory item : eventCategories) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/EventCategory/" + item.getId() + "/" + item.getLogo();
            if (item.getLogo() != null && item.getLogo().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Photos of every stored event, across all categories, in a folder keyed by the event's id
     * under EventGroup.
     */
    private void loadEvent() {
        List<Event> items = new EventsTableAdapter(mContext).getAllEvents();
        for (Event item : items) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/EventGroup/" + item.getID() + "/" + item.getPhoto();
            if (item.getPhoto() != null && item.getPhoto().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Home events use the same EventGroup folder as regular events, so a photo used by both is
     * queued only once.
     */
    private void loadEventHome() {
        List<Event> items = new EventsHomeTableAdapter(mContext).getEvents();
        for (Event item : items) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/EventGroup/" + item.getID() + "/" + item.getPhoto();
            if (item.getPhoto() != null && item.getPhoto().length() > 0) {
                addImage(url);
            }
        }
    }



    /**
     * Unlike the other collectors, builds URLs on a fixed media host instead of the urlpicture
     * config, keyed by funsportId. With funsportId 12 and logo a.jpg the path ends
     * /upload/location/12/a.jpg.
     */
    private void loadGalleryCategory() {
        GalleryCategoriesTableAdapter categoriesTableAdapter = new GalleryCategoriesTableAdapter(mContext);

        List<GalleryCategory> galleryCategory = categoriesTableAdapter.getAll();
        for (GalleryCategory item : galleryCategory) {
            String url = "http://media.example/upload/location/" + funsportId + "/" + item.getLogo();
            if (item.getLogo() != null && item.getLogo().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Gallery pictures use the same fixed host and the same location/<funsportId> folder as
     * gallery category logos.
     */
    private void loadGallery() {
        List<Picture> pictures = new PicturesTableAdapter(mContext).getPictures();
        for (Picture item : pictures) {
            String url = "http://media.example/upload/location/" + funsportId + "/" + item.getUrl();
            if (item.getUrl() != null && item.getUrl().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Queues the photo of every stored news entry, in a folder keyed by the entry's id.
     */
    private void loadNews() {
        NewsTableAdapter mTANew = new NewsTableAdapter(mContext);

        List<News> entries = mTANew.getAll();
        for (News ent : entries) {
            String imageUrl = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/news/" + ent.getID() + "/" + ent.getPhoto();
            if(ent.getPhoto()!= null && ent.getPhoto().length()>0) {
                addImage(imageUrl);
            }
        }
    }

    /**
     * Only coupons stored for the current funsportId are queued; each photo sits in a folder keyed
     * by the coupon id.
     */
    private void loadCoupon() {
        List<Coupon> coupons = new CouponsTableAdapter(mContext).getCoupons(funsportId);
        for (Coupon item : coupons) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/coupon/" + item.getID() + "/" + item.getPhoto();
            if (item.getPhoto() != null && item.getPhoto().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Group logos are kept in a folder keyed by the place category id, so places of one group
     * share one URL.
     */
    private void loadPlaceGroup() {
        List<Place> places = new PlacesTableAdapter(mContext).getGroupPlaces();
        for (Place place : places) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/placeactivity/" + place.getPlaceCatelogyID() + "/" + place.getGroupLogo();
            if (place.getGroupLogo() != null && place.getGroupLogo().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Place images are kept under location/<articleID> of each place.
     */
    private void loadPlace() {
        List<Place> places = new PlacesTableAdapter(mContext).getPlaces();
        for (Place place : places) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/location/" + place.getArticleID() + "/" + place.getImage();
            if (place.getImage() != null && place.getImage().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Ad theme logos are kept in a folder keyed by the theme's own id.
     */
    private void loadAnnonceoCategory() {
        AdsThemeTableAdapter mTASub = new AdsThemeTableAdapter(mContext);
        List<SubTheme> themes = mTASub.getThemes();
        for (SubTheme item : themes) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/typeannonce/" + item.getID() + "/" + item.getLogo();
            if (item.getLogo() != null && item.getLogo().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Sub-theme logos live in their parent theme's folder: a sub-theme of theme 3 with logo s.png
     * ends /upload/typeannonce/3/s.png.
     */
    private void loadAnnonceoSubCategory() {
        AdsSubThemesTableAdapter mTASub = new AdsSubThemesTableAdapter(mContext);
        List<SubTheme> themes = mTASub.getAll();
        for (SubTheme item : themes) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/typeannonce/" + item.getThemeID() + "/" + item.getLogo();
            if (item.getLogo() != null && item.getLogo().length() > 0) {
                addImage(url);
            }
        }

    }

    /**
     * The main image of each ad is kept in a folder keyed by the ad's id.
     */
    private void loadAnnonceo() {
        AdsTableAdapter mTATableAdapter = new AdsTableAdapter(mContext);

        List<AdsItem> ads = mTATableAdapter.getAll();
        for (AdsItem item : ads) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/annonce/" + item.getId() + "/" + item.getImage();
            if (item.getImage() != null && item.getImage().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Extra ad images share the ad's folder, keyed by the ad id each image row carries.
     */
    private void loadAnnonceoImage() {
        AdsImageTableAdapter mTATableAdapter = new AdsImageTableAdapter(mContext);

        List<AdsImage> list = mTATableAdapter.getAll();
        for (AdsImage item : list) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/annonce/" + item.getAdsId() + "/" + item.getName();
            if (item.getName() != null && item.getName().length() > 0) {
                addImage(url);
            }
        }
    }

    /**
     * Queues every video thumbnail and, in the same pass, records the videos whose local path is
     * null, empty or points at a missing file. doInBackground downloads from that list afterwards.
     */
    private void loadVideoThumbnails() {
        VideosTableAdapter categoriesTableAdapter = new VideosTableAdapter(mContext);

        List<Video> videos = categoriesTableAdapter.getVideos();
        for (Video item : videos) {
            String url = ConfigsDataHelper.getInstance(IApplication.Companion.getMInstance()).getConfig("urlpicture") + "/upload/videos/" + item.getArticleID() + "/" + item.getThumbnail();
            if (item.getThumbnail() != null && item.getThumbnail().length() > 0) {
                addImage(url);
            }
            if(item.getLocalPath() == null || item.getLocalPath().length() == 0 || !new File(item.getLocalPath()).exists()) {
                mDownloadingVideos.add(item);
            }
        }
    }

    /**
     * Treats a failed request as a finished section. It maps the flag, and for store flags the
     * control's store id, to the section key, removes it, then checks whether everything is done.
     * A multi-step section such as a store walk stops at the first failure, since nothing issues
     * its next request; removing the key is what keeps doInBackground from waiting on it forever.
     * Flags not listed only trigger the final check.
     */
    @Override
    public void onConnectionError(BaseWSControl baseWSControl, WebServiceCommunicator.WebServiceFlag webServiceFlag, String s) {
        Log.d(TAG, baseWSControl.toString() + " - " + webServiceFlag);
        switch (webServiceFlag) {
            case GET_STORE_CATEGORY:
            case GET_STORE_SUB_CATEGORY:
            case GET_STORE_ITEM: {
                // Store ids are compared in order from 1 to 10, so when two stores share an id the
                // lower-numbered one is matched.
                int iD = ((StoreWSControl) baseWSControl).getStoreId();
                if (iD == mStore1ID) {
                    mUpdating.remove(1);
                    Log.i(TAG, "Fail Update Store1");
                } else if (iD == mStore2ID) {
                    mUpdating.remove(2);
                    Log.i(TAG, "Fail Update Store2");
                } else if (iD == mStore3ID) {
                    mUpdating.remove(3);
                    Log.i(TAG, "Fail Update Store3");
                } else if (iD == mStore4ID) {
                    // Stores 4 to 10 use keys 21 to 27, not 4 to 10, because keys 4 to 17 belong
                    // to other sections.
                    mUpdating.remove(21);
                    Log.i(TAG, "Fail Update Store4");
                } else if (iD == mStore5ID) {
                    mUpdating.remove(22);
                    Log.i(TAG, "Fail Update Store5");
                } else if (iD == mStore6ID) {
                    mUpdating.remove(23);
                    Log.i(TAG, "Fail Update Store6");
                } else if (iD == mStore7ID) {
                    mUpdating.remove(24);
                    Log.i(TAG, "Fail Update Store7");
                } else if (iD == mStore8ID) {
                    mUpdating.remove(25);
                    Log.i(TAG, "Fail Update Store8");
                } else if (iD == mStore9ID) {
                    mUpdating.remove(26);
                    Log.i(TAG, "Fail Update Store9");
                } else if (iD == mStore10ID) {
                    mUpdating.remove(27);
                    Log.i(TAG, "Fail Update Store10");
                }
            }
            break;
            case GET_CONFIG:
            case GET_TRANSLATION:
                // Config and translation failures remove key 0.
                mUpdating.remove(0);
                Log.i(TAG, "Fail UpdateAll");
                break;
            case GET_NEWS_HOME:
            case GET_EVENT_NEWS_HOME:
            case GET_EVENT_HOME:
                // Any of the three home feeds removes key 4; downloadAll requests at most one of
                // them.
                mUpdating.remove(4);
                Log.i(TAG, "Fail Update Home");
                break;
            case GET_EVENT_CATEGORY:
            case GET_EVENT_LANGUAGE:
                // Event categories and their per-category events share key 5.
                mUpdating.remove(5);
                Log.i(TAG, "Fail Update Event");
                break;
            case GET_NEWS:
                mUpdating.remove(6);
                Log.i(TAG, "Fail Update New");
                break;
            case GET_GALLERY_CATS:
            case GET_GALLERY_ITEMS:
            case GET_PICTURE:
                // Categorised and flat gallery loads share key 7.
                mUpdating.remove(7);
                Log.i(TAG, "Fail Update Picture");
                break;
            // Contact lists 1 to 5 use keys 8, 18, 19, 28 and 29; their failures are not logged.
            case GET_MY_CONTACTS:
                mUpdating.remove(8);
                break;
            case GET_MY_CONTACTS2:
                mUpdating.remove(18);
                break;
            case GET_MY_CONTACTS3:
                mUpdating.remove(19);
                break;
            case GET_MY_CONTACTS4:
                mUpdating.remove(28);
                break;
            case GET_MY_CONTACTS5:
                mUpdating.remove(29);
                break;
            case GET_VIDEO:
                mUpdating.remove(9);
                Log.i(TAG, "Fail Update Videos");
                break;
            // Place and place-event failures share key 10, because a place load is followed by a
            // place-event request.
            case GET_PLACE:
            case GET_EVENT:
                mUpdating.remove(10);
                Log.i(TAG, "Fail Update Place");
                break;
            case GET_COUPON:
                mUpdating.remove(11);
                Log.i(TAG, "Fail Update Coupon");
                break;
            case GET_THEME_CATEGORY:
            case GET_THEME:
            case GET_ALL_THEME:
                // All theme requests share key 13.
                mUpdating.remove(13);
                Log.i(TAG, "Fail Update MyApps");
                break;
            case GET_COUNTRY:
                mUpdating.remove(14);
                Log.i(TAG, "Fail Update Cart");
                break;
            case GET_NOTIFY_THEMES:
                mUpdating.remove(15);
                Log.i(TAG, "Fail Update Notify");
                break;
            case GET_ADS_THEMS:
            case GET_ADS_SUBTHEMES:
            case GET_ADS_LIST:
            case GET_ADS_IMAGES:
                // Every level of the ad walk shares key 12, so a failure at any depth ends the
                // whole ad section.
                mUpdating.remove(12);
                Log.i(TAG, "Fail Update Annonceo");
                break;
            case GET_ALERT_SETTINGS:
                mUpdating.remove(17);
                Log.i(TAG, "Fail Update Alert");
                break;
            case GET_LANGUAGE:
                mUpdating.remove(16);
                Log.i(TAG, "Fail Update Setting");
                break;
        }
        // Runs for every flag, including ones the switch does not list.
        checkToFinishUpdateAll();
    }

    @Override
    public void onConnectionOpen(BaseWSControl baseWSControl, WebServiceCommunicator.WebServiceFlag webServiceFlag) {

    }

    /**
     * Saves each response into its table and either finishes the section or moves its walk
     * forward. Flat sections clear their table, insert the parsed rows with their list position as
     * order, and remove their key. Walked sections (stores, events, gallery, themes, ads) save the
     * rows, reset the walk index to -1 and call the matching loadNext* method. Each walk has at
     * most one request in flight, which is why handlers can read the current parent from the
     * shared index fields.
     */
    @Override
    public void onConnectionDone(BaseWSControl baseWSControl, WebServiceCommunicator.WebServiceFlag webServiceFlag, String result) {
        // Locals are declared once for the whole switch, because all its cases share one scope.
        ArrayList<Video> mVideos;
        ArrayList<Coupon> coupons;
        ArrayList<Event> events;
        ArrayList<Place> places;
        ArrayList<AlertSetting> alertSettings;
        ArrayList<Picture> pictures;
        List<MyContact> contacts;
        List<News> mNews;
        ArrayList<Country> countries;
        ArrayList<Language> languages;
        ArrayList<Theme> themes;
        switch (webServiceFlag) {
            // A store's category list is replaced wholesale: rows for the responding store id are
            // cleared, the new ones added, and the walk over its categories starts from the first.
            case GET_STORE_CATEGORY: {
                int iD = ((StoreWSControl) baseWSControl).getStoreId();
                // The clear runs before the store is matched and is keyed by the id the control
                // reports.
                mTACategories.clearStoreCategory(iD);
                if (iD == mStore1ID) {
                    mStoreCategories1 = mWSStore1.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories1)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory1 = -1;
                    loadNextStore1Category();
                } else if (iD == mStore2ID) {
                    // Store 2 resets its index before parsing rather than after; either way it is
                    // -1 when loadNextStore2Category increments it.
                    mLoadingCategory2 = -1;
                    mStoreCategories2 = mWSStore2.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories2)
                        mTACategories.addStoreCategory(entry);
                    loadNextStore2Category();
                } else if (iD == mStore3ID) {
                    mStoreCategories3 = mWSStore3.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories3)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory3 = -1;
                    loadNextStore3Category();
                } else if (iD == mStore4ID) {
                    mStoreCategories4 = mWSStore4.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories4)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory4 = -1;
                    loadNextStore4Category();
                } else if (iD == mStore5ID) {
                    mStoreCategories5 = mWSStore5.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories5)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory5 = -1;
                    loadNextStore5Category();
                } else if (iD == mStore6ID) {
                    mStoreCategories6 = mWSStore6.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories6)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory6 = -1;
                    loadNextStore6Category();
                } else if (iD == mStore7ID) {
                    mStoreCategories7 = mWSStore7.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories7)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory7 = -1;
                    loadNextStore7Category();
                } else if (iD == mStore8ID) {
                    mStoreCategories8 = mWSStore8.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories8)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory8 = -1;
                    loadNextStore8Category();
                } else if (iD == mStore9ID) {
                    mStoreCategories9 = mWSStore9.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories9)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory9 = -1;
                    loadNextStore9Category();
                } else if (iD == mStore10ID) {
                    mStoreCategories10 = mWSStore10.parseStoreCategories(result);
                    for (StoreCategory entry : mStoreCategories10)
                        mTACategories.addStoreCategory(entry);
                    mLoadingCategory10 = -1;
                    loadNextStore10Category();
                }
            }
            break;

            // Sub-categories arrive for the category at mLoadingCategoryN. The index still points
            // at it because the category walk waits for this response. Only that category's rows
            // are cleared before the new ones are added.
            case GET_STORE_SUB_CATEGORY: {
                int iD = ((StoreWSControl) baseWSControl).getStoreId();
                if (iD == mStore1ID) {
                    mStoreSubCategories1 = mWSStore1.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore1ID, mStoreCategories1.get(mLoadingCategory1).getID());
                    for (StoreSubCategory entry : mStoreSubCategories1)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory1 = -1;
                    // Starts the sub-category walk at the first entry; items are requested only
                    // where none are stored.
                    loadNextStore1SubCategory();
                } else if (iD == mStore2ID) {
                    mStoreSubCategories2 = mWSStore2.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore2ID, mStoreCategories2.get(mLoadingCategory2).getID());
                    for (StoreSubCategory entry : mStoreSubCategories2)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory2 = -1;
                    loadNextStore2SubCategory();
                } else if (iD == mStore3ID) {
                    mStoreSubCategories3 = mWSStore3.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore3ID, mStoreCategories3.get(mLoadingCategory3).getID());
                    for (StoreSubCategory entry : mStoreSubCategories3)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory3 = -1;
                    loadNextStore3SubCategory();
                } else if (iD == mStore4ID) {
                    mStoreSubCategories4 = mWSStore4.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore4ID, mStoreCategories4.get(mLoadingCategory4).getID());
                    for (StoreSubCategory entry : mStoreSubCategories4)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory4 = -1;
                    loadNextStore4SubCategory();
                } else if (iD == mStore5ID) {
                    mStoreSubCategories5 = mWSStore5.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore5ID, mStoreCategories5.get(mLoadingCategory5).getID());
                    for (StoreSubCategory entry : mStoreSubCategories5)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory5 = -1;
                    loadNextStore5SubCategory();
                } else if (iD == mStore6ID) {
                    mStoreSubCategories6 = mWSStore6.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore6ID, mStoreCategories6.get(mLoadingCategory6).getID());
                    for (StoreSubCategory entry : mStoreSubCategories6)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory6 = -1;
                    loadNextStore6SubCategory();
                } else if (iD == mStore7ID) {
                    mStoreSubCategories7 = mWSStore7.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore7ID, mStoreCategories7.get(mLoadingCategory7).getID());
                    for (StoreSubCategory entry : mStoreSubCategories7)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory7 = -1;
                    loadNextStore7SubCategory();
                } else if (iD == mStore8ID) {
                    mStoreSubCategories8 = mWSStore8.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore8ID, mStoreCategories8.get(mLoadingCategory8).getID());
                    for (StoreSubCategory entry : mStoreSubCategories8)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory8 = -1;
                    loadNextStore8SubCategory();
                } else if (iD == mStore9ID) {
                    mStoreSubCategories9 = mWSStore9.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore9ID, mStoreCategories9.get(mLoadingCategory9).getID());
                    for (StoreSubCategory entry : mStoreSubCategories9)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory9 = -1;
                    loadNextStore9SubCategory();
                } else if (iD == mStore10ID) {
                    mStoreSubCategories10 = mWSStore10.parseStoreSubCategories(result);
                    mTASubCategories.clearStoreSubCategory(mStore10ID, mStoreCategories10.get(mLoadingCategory10).getID());
                    for (StoreSubCategory entry : mStoreSubCategories10)
                        mTASubCategories.addStoreSubCategory(entry);
                    mLoadingSubCategory10 = -1;
                    loadNextStore10SubCategory();
                }
            }
            break;

            // Items belong to the sub-category at mLoadingSubCategoryN. Each parsed item is
            // stamped with that sub-category id and the store id before saving, and the walk
            // continues with the next sub-category. For example, with sub-categories [s1, s2] and
            // the index on 1, items are saved under s2. The next call then finds index 2, ends the
            // sub walk and moves to the next category.
            case GET_STORE_ITEM: {
                int storeId = ((StoreWSControl) baseWSControl).getStoreId();
                if (storeId == mStore1ID) {
                    // Existing items of just this store and sub-category are removed first, so a
                    // repeated response does not duplicate rows.
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories1.get(mLoadingSubCategory1).getID());
                    long subID = mStoreSubCategories1.get(mLoadingSubCategory1).getID();
                    for (StoreItem temp2 : mWSStore1.parseStoreItem(result)) {
                        temp2.setSubCategoryID(subID);
                        temp2.setStoreID(mStore1ID);
                        mTAItems.addStoreItem(temp2);
                    }
                    loadNextStore1SubCategory();
                } else if (storeId == mStore2ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories2.get(mLoadingSubCategory2).getID());
                    long subID = mStoreSubCategories2.get(mLoadingSubCategory2).getID();
                    for (StoreItem temp : mWSStore2.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore2ID);
                        mTAItems.addStoreItem(temp);
                    }
                    loadNextStore2SubCategory();
                } else if (storeId == mStore3ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories3.get(mLoadingSubCategory3).getID());
                    long subID = mStoreSubCategories3.get(mLoadingSubCategory3).getID();
                    for (StoreItem temp : mWSStore3.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore3ID);
                        mTAItems.addStoreItem(temp);
                    }
                    loadNextStore3SubCategory();
                } else if (storeId == mStore4ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories4.get(mLoadingSubCategory4).getID());
                    long subID = mStoreSubCategories4.get(mLoadingSubCategory4).getID();
                    for (StoreItem temp : mWSStore4.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore4ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore4SubCategory();
                } else if (storeId == mStore5ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories5.get(mLoadingSubCategory5).getID());
                    long subID = mStoreSubCategories5.get(mLoadingSubCategory5).getID();
                    for (StoreItem temp : mWSStore5.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore5ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore5SubCategory();
                } else if (storeId == mStore6ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories6.get(mLoadingSubCategory6).getID());
                    long subID = mStoreSubCategories6.get(mLoadingSubCategory6).getID();
                    for (StoreItem temp : mWSStore6.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore6ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore6SubCategory();
                } else if (storeId == mStore7ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories7.get(mLoadingSubCategory7).getID());
                    long subID = mStoreSubCategories7.get(mLoadingSubCategory7).getID();
                    for (StoreItem temp : mWSStore7.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore7ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore7SubCategory();
                } else if (storeId == mStore8ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories8.get(mLoadingSubCategory8).getID());
                    long subID = mStoreSubCategories8.get(mLoadingSubCategory8).getID();
                    for (StoreItem temp : mWSStore8.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore8ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore8SubCategory();
                } else if (storeId == mStore9ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories9.get(mLoadingSubCategory9).getID());
                    long subID = mStoreSubCategories9.get(mLoadingSubCategory9).getID();
                    for (StoreItem temp : mWSStore9.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore9ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore9SubCategory();
                } else if (storeId == mStore10ID) {
                    mTAItems.clearStoreItem(storeId, mStoreSubCategories10.get(mLoadingSubCategory10).getID());
                    long subID = mStoreSubCategories10.get(mLoadingSubCategory10).getID();
                    for (StoreItem temp : mWSStore10.parseStoreItem(result)) {
                        temp.setSubCategoryID(subID);
                        temp.setStoreID(mStore10ID);
                        mTAItems.addStoreItem(temp);
                    }

                    loadNextStore10SubCategory();
                }
            }
            break;

            // Home news and the news list share one adapter. The boolean passed to clearNews and
            // addNew is true for the home list and false for the other, and each entry's list
            // position becomes its order.
            case GET_NEWS_HOME:
            case GET_NEWS:
                if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.GET_NEWS_HOME) {
                    mNews = mWSGetNewsHome.parseNews(result);
                    mTANewsHome.clearNews(true);
                    for (int i = 0; i < mNews.size(); i++)
                        mTANewsHome.addNew(mNews.get(i), i, true);
                } else {
                    mNews = mWSGetNews.parseNews(result);
                    mTANewsHome.clearNews(false);
                    for (int i = 0; i < mNews.size(); i++)
                        mTANewsHome.addNew(mNews.get(i), i, false);
                }

                // Home news removes key 4 and the news list removes key 6; both then check for
                // completion.
                if (webServiceFlag == WebServiceCommunicator.WebServiceFlag.GET_NEWS_HOME) {
                    mUpdating.remove(4);
                    checkToFinishUpdateAll();
                    Log.i(TAG, "Finish Update Home");
                } else {
                    mUpdating.remove(6);
                    checkToFinishUpdateAll();
                    Log.i(TAG, "Finish Update New");
                }
                break;
            // The event-news slider replaces its whole table, with each entry's position as order,
            // and ends the home section's key 4.
            case GET_EVENT_NEWS_HOME:
                List<EventNews> arrtemps2= mWSGetEventsNewsHome.parseEventNews(result);
                mTASliderHome.clear();
                for (int i = 0; i < arrtemps2.size(); i++)
                    mTASliderHome.addEvent(arrtemps2.get(i), i);
                mUpdating.remove(4);
                Log.i(TAG, "Finish Update Home");
                checkToFinishUpdateAll();
                break;
            case GET_EVENT_HOME:
                // Home events replace their whole table and also end key 4.
                List<Event> arrtemps = mWSGetEventsHome.parseEvents(result, true);
                mTAEventsHome.clearEvents();
                for (int i = 0; i < arrtemps.size(); i++)
                    mTAEventsHome.addEvent(arrtemps.get(i), i);
                mUpdating.remove(4);
                Log.i(TAG, "Finish Update Home");
                checkToFinishUpdateAll();
                break;
            // Event categories replace the stored ones with their list position as order, and the
            // walk over them starts from the first.
            case GET_EVENT_CATEGORY:
                mListEventCate = mWSGetEventCategories.parseEventCategories(result);
                mTAEventCategories.clearEventCategories();
                for (int i = 0; i < mListEventCate.size(); i++)
                    mTAEventCategories.addEventCategory(mListEventCate.get(i), i);

                mLoadingEventCate = -1;
                loadNextEventCategory();
                break;

            // Events belong to the category at mLoadingEventCate, which loadNextEventCategory left
            // pointing at the requested category. That category's stored events are cleared and
            // the new ones saved with their position.
            case GET_EVENT_LANGUAGE:
                EventCategory cur = mListEventCate.get(mLoadingEventCate);
                events = mWSGetEvents.parseEvents(result);
                mTAEvents.clearEvents(cur.getId());
                for (int i = 0; i < events.size(); i++)
                    mTAEvents.addEvent(events.get(i), cur.getId(), i);

                loadNextEventCategory();
                break;


            // The first contacts case declares stt. The later contacts cases reuse that same
            // variable, which the shared switch scope allows, and reset it to 0 before counting.
            case GET_MY_CONTACTS:
                mTAMyContacts.clear();
                contacts = mWSGetContacts.parseContacts(result);
                int stt = 0;
                for (MyContact temp : contacts) {
                    mTAMyContacts.add(temp, stt++);
                }
                Log.i(TAG, "Finish Update Contacts");
                mUpdating.remove(8);
                checkToFinishUpdateAll();
                break;
            case GET_MY_CONTACTS2:
                mTAMyContacts2.clear();
                contacts = mWSGetContacts2.parseContacts(result);
                stt = 0;
                for (MyContact temp : contacts) {
                    mTAMyContacts2.add(temp, stt++);
                }
                Log.i(TAG, "Finish Update Contacts");
                mUpdating.remove(18);
                checkToFinishUpdateAll();
                break;
            case GET_MY_CONTACTS3:
                mTAMyContacts3.clear();
                contacts = mWSGetContacts3.parseContacts(result);
                stt = 0;
                for (MyContact temp : contacts) {
                    mTAMyContacts3.add(temp, stt++);
                }
                Log.i(TAG, "Finish Update Contacts");
                mUpdating.remove(19);
                checkToFinishUpdateAll();
                break;
            case GET_MY_CONTACTS4:
                mTAMyContacts4.clear();
                contacts = mWSGetContacts4.parseContacts(result);
                stt = 0;
                for (MyContact temp : contacts) {
                    mTAMyContacts4.add(temp, stt++);
                }
                Log.i(TAG, "Finish Update Contacts");
                mUpdating.remove(28);
                checkToFinishUpdateAll();
                break;
            case GET_MY_CONTACTS5:
                mTAMyContacts5.clear();
                contacts = mWSGetContacts5.parseContacts(result);
                stt = 0;
                for (MyContact temp : contacts) {
                    mTAMyContacts5.add(temp, stt++);
                }
                Log.i(TAG, "Finish Update Contacts");
                mUpdating.remove(29);
                checkToFinishUpdateAll();
                break;
            // Gallery categories replace the stored ones and are kept in mListGalleryCate for the
            // walk that fetches each category's pictures.
            case GET_GALLERY_CATS:
                ArrayList<GalleryCategory> galleryCategorys = mWSGetPictures.parseCategories(result);
                mListGalleryCate = galleryCategorys;
                mTAGalleryCategories.clear();
                for (GalleryCategory temp : galleryCategorys) {
                    mTAGalleryCategories.add(temp);
                }
                mLoadingGalleryCate = -1;
                loadNextGalleryItem();

                break;

            // Pictures of the gallery category at mLoadingGalleryCate are saved under that
            // category id, with the numeric articleid set on each.
            case GET_GALLERY_ITEMS:
                ArrayList<Picture> list = mWSGetPictures.parsePicturesGallery(result);
                GalleryCategory gCate = mListGalleryCate.get(mLoadingGalleryCate);
                mTAPictures.clearPictures(gCate.getId());
                for (Picture item : list) {
                    item.setCatId(gCate.getId());
                    item.setArticleID(Long.parseLong(mFunSpotId));
                    mTAPictures.addPicture(item);
                }

                loadNextGalleryItem();
                break;
            // The flat gallery replaces every stored picture and ends key 7 in one step.
            case GET_PICTURE:
                pictures = mWSGetPictures.parsePictures(result);
                mTAPictures.clearPictures();
                for (Picture temp : pictures) {
                    mTAPictures.addPicture(temp);
                }
                mUpdating.remove(7);
                checkToFinishUpdateAll();
                Log.i(TAG, "Finish Update Picture");
                break;


            // Only the video rows are saved here. The files themselves are fetched later in
            // doInBackground, once loadVideoThumbnails finds them without a local file.
            case GET_VIDEO:
                mVideos = mWSGetVideos.parseVideos(result);
                mTAMyVideos.clearVideos();
                for (int i = 0; i < mVideos.size(); i++)
                    mTAMyVideos.addVideo(mVideos.get(i), i);
                mUpdating.remove(9);
                checkToFinishUpdateAll();
                Log.i(TAG, "Finish Update Videos");
                break;
            // Places are saved and place events are requested right away. Key 10 stays in
            // mUpdating until the GET_EVENT response arrives, so the two steps count as one
            // section.
            case GET_PLACE:
                places = GetPlaceWSControl.parsePlaces(result);
                mTAMyPlaces.clearPlace();
                for (int i = 0; i < places.size(); i++) {
                    Place crr = places.get(i);
                    mTAMyPlaces.addPlace(crr, i);
                }
                //Load Place Event Next
                mWSGetPlaceEvent.getEvents(Long.parseLong(mArticleID), "fr");
                break;
            // The place-event response is parsed with mWSGetEvents's parser and replaces the whole
            // place-event table.
            case GET_EVENT:
                events = mWSGetEvents.parseEvents(result);
                mTAPlaceEvent.clearEvents();
                for (int i = 0; i < events.size(); i++)
                    mTAPlaceEvent.addEvent(events.get(i), i);

                mUpdating.remove(10);


                checkToFinishUpdateAll();
                Log.i(TAG, "Finish Update Place");
                break;
            // Coupons are replaced only for the current article id; coupons stored for other
            // articles are left alone.
            case GET_COUPON:
                coupons = mWSGetCoupons.parseCoupons(result);
                mTACoupons.clearCoupons(Long.parseLong(mArticleID));
                for (int i = 0; i < coupons.size(); i++) {
                    Coupon crr = coupons.get(i);
                    mTACoupons.addCoupon(crr, Long.parseLong(mArticleID), i);
                }

                mUpdating.remove(11);


                checkToFinishUpdateAll();
                Log.i(TAG, "Finish Update Coupon");
                break;
            // Theme categories replace the stored ones and start a walk that requests each
            // category's themes.
            case GET_THEME_CATEGORY:
                mListThemeCate = mWSGetThemeCates.parseThemeCategories(result);
                mTAThemeCategories.clearThemeCategories();
                for (int i = 0; i < mListThemeCate.size(); i++)
                    mTAThemeCategories.addThemeCategory(mListThemeCate.get(i), i);

                mLoadingThemeCate = -1;
                loadNextThemeCategory();
                break;

            // Themes are saved for the category at mLoadingThemeCate. order advances only after a
            // successful insert, so failures leave no gap: with themes a, b and c where b fails, a
            // gets 0 and c gets 1. A failed insert is otherwise ignored.
            case GET_THEME:
                ThemeCategory currCate = mListThemeCate.get(mLoadingThemeCate);
                mTAThemes.clearThemes(currCate.getID());
                if (currCate != null) {
                    int order = 0;
                    for (Theme tmp : mWSGetThemes.parseTheme(result)) {
                        tmp.setThemeCategoryID(currCate.getID());
                        tmp.setOrder(order);
                        try {
                            mTAThemes.addTheme(tmp);
                            order++;
                        } catch (Exception e) {
                        }
                    }
                }

                loadNextThemeCategory();
                break;
            // Themes without categories are saved under category 0 and numbered the same gap-free
            // way. The i declared here is reused by the alert and language cases below.
            case GET_ALL_THEME:
                themes = mWSGetThemes.parseTheme(result);
                mTAThemes.clearThemes();
                int i = 0;
                for (Theme theme : themes) {
                    theme.setThemeCategoryID(0L);
                    theme.setOrder(i);
                    try {
                        mTAThemes.addTheme(theme);
                        i++;
                    } catch (Exception e) {
                    }
                }
                mUpdating.remove(13);
                Log.i(TAG, "Finish Update MyApps");
                checkToFinishUpdateAll();
                break;
            // Countries are parsed with the first store control's parser and saved under
            // getStoreId(), which is evaluated again for each country; order numbers them from 0.
            case GET_COUNTRY:
                countries = mWSStore1.parseStoreCountries(result);
                mTAStoreCountries.clearStoreCountries(getStoreId());
                int order = 0;
                for (Country tmp : countries) {
                    mTAStoreCountries.addCountry(tmp, getStoreId(), order++);
                }
                mUpdating.remove(14);
                Log.i(TAG, "Finish Update Cart");
                checkToFinishUpdateAll();
                break;
            // Notify themes replace the stored ones and end key 15.
            case GET_NOTIFY_THEMES:
                List<NotifyTheme> themeList = mWSGetNotify.parseTheme(result);
                mTANotify.clear();
                for (NotifyTheme theme : themeList) {
                    mTANotify.addTheme(theme);
                }
                mUpdating.remove(15);
                Log.i(TAG, "Finish Update Notify");
                checkToFinishUpdateAll();
                break;
            // Ad themes start a three-level walk: themes, then each theme's sub-themes, then each
            // sub-theme's ads and their images. The themes are saved with their position before
            // the walk begins.
            case GET_ADS_THEMS:
                mListThemeAds = AnnonceoWSControl.parseThemes(result);
                mTAAdsTheme.clear();
                int legitt = 0;
                for (SubTheme temp : mListThemeAds) {
                    mTAAdsTheme.addTheme(temp, legitt++);
                }

                mLoadingListThemeAds = -1;
                loadNextThemeAds();
                break;
            // Sub-themes belong to the theme at mLoadingListThemeAds and are saved with that theme
            // id and their position, after that theme's old rows are cleared.
            case GET_ADS_SUBTHEMES:
                mListSubThemeAds = AnnonceoWSControl.parseSubThemes(result);
                mTAAdsSubTheme.clear(mListThemeAds.get(mLoadingListThemeAds).getID());
                int j = 0;
                for (SubTheme temp : mListSubThemeAds) {
                    mTAAdsSubTheme.addSubTheme(temp, mListThemeAds.get(mLoadingListThemeAds).getID(), j++);
                }

                mLoadingListSubThemeAds = -1;
                loadNextSubThemeAds();
                break;
            // Ads belong to the sub-theme at mLoadingListSubThemeAds; they replace that
            // sub-theme's stored ads and the ad-level walk starts from the first.
            case GET_ADS_LIST:
                mListAds = AnnonceoWSControl.pareAdsList(result);
                mTAAds.clear(mListSubThemeAds.get(mLoadingListSubThemeAds).getID());
                int t = 0;
                for (AdsItem temp : mListAds) {
                    mTAAds.add(temp, mListSubThemeAds.get(mLoadingListSubThemeAds).getID(),t++);
                }

                mLoadingListAds = -1;
                loadNextAds();
                break;
            // Images belong to the ad at mLoadingListAds; they replace that ad's stored images
            // before the walk moves on.
            case GET_ADS_IMAGES:
                List<AdsImage> images = AnnonceoWSControl.parseImage(result);
                AdsItem ads = mListAds.get(mLoadingListAds);
                mTAImageAds.clear(ads.getId());
                for(AdsImage temp : images) {
                    mTAImageAds.add(temp, ads.getId());
                }

                loadNextAds();
                break;
            // A null parse result leaves the stored alerts as they are, but key 17 is still
            // removed, so the run does not wait on it.
            case GET_ALERT_SETTINGS:
                alertSettings = GetAlertDeviceWSControl.parseAlertSettings(result);
                if(alertSettings != null) {
                    mTAAlert.clearAlerts();
                    for (i=0; i< alertSettings.size(); i++) {
                        AlertSetting crr = alertSettings.get(i);
                        mTAAlert.addAlert(crr, i);
                    }
                }
                mUpdating.remove(17);
                checkToFinishUpdateAll();
                Log.i(TAG, "Finish Update Alert");
                break;
            // Languages follow the same rule as alerts: a null result keeps the stored rows and
            // key 16 is removed either way.
            case GET_LANGUAGE:
                languages = mWSGetLanguage.parseAlertSettings(result);
                if(languages != null) {
                    mTALanguage.clearLanguages();
                    for (i=0; i<languages.size(); i++) {
                        Language crr = languages.get(i);
                        mTALanguage.addLanguage(crr, i);
                    }
                }
                mUpdating.remove(16);
                Log.i(TAG, "Finish Update Setting");
                checkToFinishUpdateAll();
                break;
        }
    }

    /**
     * Advances store 1's category walk. For the next category it reads the sub-categories already
     * stored. If there are none it asks the server and the GET_STORE_SUB_CATEGORY response resumes
     * the walk; otherwise it walks the stored ones directly. Example: with categories [A, B] where
     * A's sub-categories are stored and B's are not, A's sub walk runs, then B's request goes out,
     * its response walks B, and the next call ends the store.
     */
    private void loadNextStore1Category() {
        mLoadingCategory1++;
        if(mLoadingCategory1 < mStoreCategories1.size()) {
            Log.i(TAG, "Updating store1 cat: " + mLoadingCategory1 + " of " + mStoreCategories1.size());
            mStoreSubCategories1 = mTASubCategories.getStoreSubCategories(mStore1ID,  mStoreCategories1.get(mLoadingCategory1).getID());
            if( mStoreSubCategories1.size() == 0) {
                mWSStore1.getStoreSubCategory(mStore1ID,  mStoreCategories1.get(mLoadingCategory1).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory1 = -1;
                loadNextStore1SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store1");
            // The contains test makes only the first finish of this store call
            // checkToFinishUpdateAll. If an error has already removed the key, nothing more
            // happens.
            if(mUpdating.contains(1)) {
                mUpdating.remove(1);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Same walk as store 1, finishing with key 2.
     */
    private void loadNextStore2Category() {
        mLoadingCategory2++;
        if(mLoadingCategory2 < mStoreCategories2.size()) {
            Log.i(TAG, "Update store2 cat: " + mLoadingCategory2 + " of " + mStoreCategories2.size());
            mStoreSubCategories2 = mTASubCategories.getStoreSubCategories(mStore2ID,  mStoreCategories2.get(mLoadingCategory2).getID());
            if( mStoreSubCategories2.size() == 0) {
                mWSStore2.getStoreSubCategory(mStore2ID,  mStoreCategories2.get(mLoadingCategory2).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory2 = -1;
                loadNextStore2SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store2");
            if(mUpdating.contains(2)) {
                mUpdating.remove(2);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Same walk as store 1, finishing with key 3.
     */
    private void loadNextStore3Category() {
        mLoadingCategory3++;
        if(mLoadingCategory3 < mStoreCategories3.size()) {
            Log.i(TAG, "Updating store3 cat: " + mLoadingCategory3 + " of " + mStoreCategories3.size());
            mStoreSubCategories3 = mTASubCategories.getStoreSubCategories(mStore3ID,  mStoreCategories3.get(mLoadingCategory3).getID());
            if( mStoreSubCategories3.size() == 0) {
                mWSStore3.getStoreSubCategory(mStore3ID,  mStoreCategories3.get(mLoadingCategory3).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory3 = -1;
                loadNextStore3SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store3");
            if(mUpdating.contains(3)) {
                mUpdating.remove(3);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Advances store 1's sub-category walk. A sub-category with no stored items triggers one item
     * request, whose GET_STORE_ITEM response calls back here; one that already has items is
     * skipped. After the last sub-category, control returns to the category walk.
     */
    private void loadNextStore1SubCategory() {
        mLoadingSubCategory1++;
        if(mLoadingSubCategory1 < mStoreSubCategories1.size()) {
            Log.i(TAG, "Updating store1 subcat: " + mLoadingSubCategory1 + " of " + mStoreSubCategories1.size());
            if (mTAItems.getStoreItems(mStore1ID,  mStoreSubCategories1.get(mLoadingSubCategory1).getID()).size() == 0) {
                mWSStore1.getStoreItems(mStore1ID, mStoreSubCategories1.get(mLoadingSubCategory1).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore1SubCategory();
            }
        } else {
            loadNextStore1Category();
        }
    }

    /**
     * Sub-category walk for store 2; same rules as store 1.
     */
    private void loadNextStore2SubCategory() {
        mLoadingSubCategory2++;
        if(mLoadingSubCategory2 < mStoreSubCategories2.size()) {
            Log.i(TAG, "Updating store2 subcat: " + mLoadingSubCategory2 + " of " + mStoreSubCategories2.size());
            if (mTAItems.getStoreItems(mStore2ID,  mStoreSubCategories2.get(mLoadingSubCategory2).getID()).size() == 0) {
                mWSStore2.getStoreItems(mStore2ID, mStoreSubCategories2.get(mLoadingSubCategory2).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore2SubCategory();
            }
        } else {
            loadNextStore2Category();
        }
    }

    /**
     * Sub-category walk for store 3; same rules as store 1.
     */
    private void loadNextStore3SubCategory() {
        mLoadingSubCategory3++;
        if(mLoadingSubCategory3 < mStoreSubCategories3.size()) {
            Log.i(TAG, "Updating store3 subcat: " + mLoadingSubCategory3 + " of " + mStoreSubCategories3.size());
            if (mTAItems.getStoreItems(mStore3ID,  mStoreSubCategories3.get(mLoadingSubCategory3).getID()).size() == 0) {
                mWSStore3.getStoreItems(mStore3ID, mStoreSubCategories3.get(mLoadingSubCategory3).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore3SubCategory();
            }
        } else {
            loadNextStore3Category();
        }
    }

    /**
     * Same walk as store 1, finishing with key 21.
     */
    private void loadNextStore4Category() {
        mLoadingCategory4++;
        if(mLoadingCategory4 < mStoreCategories4.size()) {
            Log.i(TAG, "Updating store4 cat: " + mLoadingCategory4 + " of " + mStoreCategories4.size());
            mStoreSubCategories4 = mTASubCategories.getStoreSubCategories(mStore4ID,  mStoreCategories4.get(mLoadingCategory4).getID());
            if( mStoreSubCategories4.size() == 0) {
                mWSStore4.getStoreSubCategory(mStore4ID,  mStoreCategories4.get(mLoadingCategory4).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory4 = -1;
                loadNextStore4SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store4");
            if(mUpdating.contains(21)) {
                mUpdating.remove(21);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 4; same rules as store 1.
     */
    private void loadNextStore4SubCategory() {
        mLoadingSubCategory4++;
        if(mLoadingSubCategory4 < mStoreSubCategories4.size()) {
            Log.i(TAG, "Updating store4 subcat: " + mLoadingSubCategory4 + " of " + mStoreSubCategories4.size());
            if (mTAItems.getStoreItems(mStore4ID,  mStoreSubCategories4.get(mLoadingSubCategory4).getID()).size() == 0) {
                mWSStore4.getStoreItems(mStore4ID, mStoreSubCategories4.get(mLoadingSubCategory4).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore4SubCategory();
            }
        } else {
            loadNextStore4Category();
        }
    }


    /**
     * Same walk as store 1, finishing with key 22.
     */
    private void loadNextStore5Category() {
        mLoadingCategory5++;
        if(mLoadingCategory5 < mStoreCategories5.size()) {
            Log.i(TAG, "Updating store5 cat: " + mLoadingCategory5 + " of " + mStoreCategories5.size());
            mStoreSubCategories5 = mTASubCategories.getStoreSubCategories(mStore5ID,  mStoreCategories5.get(mLoadingCategory5).getID());
            if( mStoreSubCategories5.size() == 0) {
                mWSStore5.getStoreSubCategory(mStore5ID,  mStoreCategories5.get(mLoadingCategory5).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory5 = -1;
                loadNextStore5SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store5");
            if(mUpdating.contains(22)) {
                mUpdating.remove(22);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 5; same rules as store 1.
     */
    private void loadNextStore5SubCategory() {
        mLoadingSubCategory5++;
        if(mLoadingSubCategory5 < mStoreSubCategories5.size()) {
            Log.i(TAG, "Updating store5 subcat: " + mLoadingSubCategory5 + " of " + mStoreSubCategories5.size());
            if (mTAItems.getStoreItems(mStore5ID,  mStoreSubCategories5.get(mLoadingSubCategory5).getID()).size() == 0) {
                mWSStore5.getStoreItems(mStore5ID, mStoreSubCategories5.get(mLoadingSubCategory5).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore5SubCategory();
            }
        } else {
            loadNextStore5Category();
        }
    }

    /**
     * Same walk as store 1, finishing with key 23.
     */
    private void loadNextStore6Category() {
        mLoadingCategory6++;
        if(mLoadingCategory6 < mStoreCategories6.size()) {
            Log.i(TAG, "Updating store6 cat: " + mLoadingCategory6 + " of " + mStoreCategories6.size());
            mStoreSubCategories6 = mTASubCategories.getStoreSubCategories(mStore6ID,  mStoreCategories6.get(mLoadingCategory6).getID());
            if( mStoreSubCategories6.size() == 0) {
                mWSStore6.getStoreSubCategory(mStore6ID,  mStoreCategories6.get(mLoadingCategory6).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory6 = -1;
                loadNextStore6SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store6");
            if(mUpdating.contains(23)) {
                mUpdating.remove(23);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 6; same rules as store 1.
     */
    private void loadNextStore6SubCategory() {
        mLoadingSubCategory6++;
        if(mLoadingSubCategory6 < mStoreSubCategories6.size()) {
            Log.i(TAG, "Updating store6 subcat: " + mLoadingSubCategory6 + " of " + mStoreSubCategories6.size());
            if (mTAItems.getStoreItems(mStore6ID,  mStoreSubCategories6.get(mLoadingSubCategory6).getID()).size() == 0) {
                mWSStore6.getStoreItems(mStore6ID, mStoreSubCategories6.get(mLoadingSubCategory6).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore6SubCategory();
            }
        } else {
            loadNextStore6Category();
        }
    }


    /**
     * Same walk as store 1, finishing with key 24.
     */
    private void loadNextStore7Category() {
        mLoadingCategory7++;
        if(mLoadingCategory7 < mStoreCategories7.size()) {
            Log.i(TAG, "Updating store7 cat: " + mLoadingCategory7 + " of " + mStoreCategories7.size());
            mStoreSubCategories7 = mTASubCategories.getStoreSubCategories(mStore7ID,  mStoreCategories7.get(mLoadingCategory7).getID());
            if( mStoreSubCategories7.size() == 0) {
                mWSStore7.getStoreSubCategory(mStore7ID,  mStoreCategories7.get(mLoadingCategory7).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory7 = -1;
                loadNextStore7SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store7");
            if(mUpdating.contains(24)) {
                mUpdating.remove(24);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 7; same rules as store 1.
     */
    private void loadNextStore7SubCategory() {
        mLoadingSubCategory7++;
        if(mLoadingSubCategory7 < mStoreSubCategories7.size()) {
            Log.i(TAG, "Updating store7 subcat: " + mLoadingSubCategory7 + " of " + mStoreSubCategories7.size());
            if (mTAItems.getStoreItems(mStore7ID,  mStoreSubCategories7.get(mLoadingSubCategory7).getID()).size() == 0) {
                mWSStore7.getStoreItems(mStore7ID, mStoreSubCategories7.get(mLoadingSubCategory7).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore7SubCategory();
            }
        } else {
            loadNextStore7Category();
        }
    }

    /**
     * Same walk as store 1, finishing with key 25.
     */
    private void loadNextStore8Category() {
        mLoadingCategory8++;
        if(mLoadingCategory8 < mStoreCategories8.size()) {
            Log.i(TAG, "Updating store8 cat: " + mLoadingCategory8 + " of " + mStoreCategories8.size());
            mStoreSubCategories8 = mTASubCategories.getStoreSubCategories(mStore8ID,  mStoreCategories8.get(mLoadingCategory8).getID());
            if( mStoreSubCategories8.size() == 0) {
                mWSStore8.getStoreSubCategory(mStore8ID,  mStoreCategories8.get(mLoadingCategory8).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory8 = -1;
                loadNextStore8SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store8");
            if(mUpdating.contains(25)) {
                mUpdating.remove(25);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 8; same rules as store 1.
     */
    private void loadNextStore8SubCategory() {
        mLoadingSubCategory8++;
        if(mLoadingSubCategory8 < mStoreSubCategories8.size()) {
            Log.i(TAG, "Updating store8 subcat: " + mLoadingSubCategory8 + " of " + mStoreSubCategories8.size());
            if (mTAItems.getStoreItems(mStore8ID,  mStoreSubCategories8.get(mLoadingSubCategory8).getID()).size() == 0) {
                mWSStore8.getStoreItems(mStore8ID, mStoreSubCategories8.get(mLoadingSubCategory8).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore8SubCategory();
            }
        } else {
            loadNextStore8Category();
        }
    }

    /**
     * Same walk as store 1, finishing with key 26.
     */
    private void loadNextStore9Category() {
        mLoadingCategory9++;
        if(mLoadingCategory9 < mStoreCategories9.size()) {
            Log.i(TAG, "Updating store9 cat: " + mLoadingCategory9 + " of " + mStoreCategories9.size());
            mStoreSubCategories9 = mTASubCategories.getStoreSubCategories(mStore9ID,  mStoreCategories9.get(mLoadingCategory9).getID());
            if( mStoreSubCategories9.size() == 0) {
                mWSStore9.getStoreSubCategory(mStore9ID,  mStoreCategories9.get(mLoadingCategory9).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory9 = -1;
                loadNextStore9SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store9");
            if(mUpdating.contains(26)) {
                mUpdating.remove(26);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 9; same rules as store 1.
     */
    private void loadNextStore9SubCategory() {
        mLoadingSubCategory9++;
        if(mLoadingSubCategory9 < mStoreSubCategories9.size()) {
            Log.i(TAG, "Updating store9 subcat: " + mLoadingSubCategory9 + " of " + mStoreSubCategories9.size());
            if (mTAItems.getStoreItems(mStore9ID,  mStoreSubCategories9.get(mLoadingSubCategory9).getID()).size() == 0) {
                mWSStore9.getStoreItems(mStore9ID, mStoreSubCategories9.get(mLoadingSubCategory9).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore9SubCategory();
            }
        } else {
            loadNextStore9Category();
        }
    }

    /**
     * Same walk as store 1, finishing with key 27.
     */
    private void loadNextStore10Category() {
        mLoadingCategory10++;
        if(mLoadingCategory10 < mStoreCategories10.size()) {
            Log.i(TAG, "Updating store10 cat: " + mLoadingCategory10 + " of " + mStoreCategories10.size());
            mStoreSubCategories10 = mTASubCategories.getStoreSubCategories(mStore10ID,  mStoreCategories10.get(mLoadingCategory10).getID());
            if( mStoreSubCategories10.size() == 0) {
                mWSStore10.getStoreSubCategory(mStore10ID,  mStoreCategories10.get(mLoadingCategory10).getID(), mSessionManager.getLanguage( "fr" ) ,  "fr" );
            } else {
                mLoadingSubCategory10 = -1;
                loadNextStore10SubCategory();
            }
        } else {
            Log.i(TAG, "Finish update store10");
            if(mUpdating.contains(27)) {
                mUpdating.remove(27);
                checkToFinishUpdateAll();
            }
        }
    }

    /**
     * Sub-category walk for store 10; same rules as store 1.
     */
    private void loadNextStore10SubCategory() {
        mLoadingSubCategory10++;
        if(mLoadingSubCategory10 < mStoreSubCategories10.size()) {
            Log.i(TAG, "Updating store10 subcat: " + mLoadingSubCategory10 + " of " + mStoreSubCategories10.size());
            if (mTAItems.getStoreItems(mStore10ID,  mStoreSubCategories10.get(mLoadingSubCategory10).getID()).size() == 0) {
                mWSStore10.getStoreItems(mStore10ID, mStoreSubCategories10.get(mLoadingSubCategory10).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                loadNextStore10SubCategory();
            }
        } else {
            loadNextStore10Category();
        }
    }

    // Id of the first store whose type is 10 or 11, or 0 when none is.
    private long getStoreId() {
        // "1" is passed as getConfig's default for each type. Example: MagasinTypeId1 unset gives
        // 1 and does not match; if MagasinTypeId2 is "11", StoreId2 is returned and later stores
        // are not read. A non-numeric type or id throws NumberFormatException.
        int type1 = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId1", "1"));
        if (type1 == 10 || type1 == 11) {
            return Long.parseLong(mTAConfigs.getConfig("StoreId1", "0"));
        } else {
            int type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId2", "1"));
            if (type == 10 || type == 11) {
                return Long.parseLong(mTAConfigs.getConfig("StoreId2", "0"));
            } else {
                type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId3", "1"));
                if (type == 10 || type == 11) {
                    return Long.parseLong(mTAConfigs.getConfig("StoreId3", "0"));
                } else {
                    type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId4", "1"));
                    if (type == 10 || type == 11) {
                        return Long.parseLong(mTAConfigs.getConfig("StoreId4", "0"));
                    } else {
                        type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId5", "1"));
                        if (type == 10 || type == 11) {
                            return Long.parseLong(mTAConfigs.getConfig("StoreId5", "0"));
                        } else {
                            type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId6", "1"));
                            if (type == 10 || type == 11) {
                                return Long.parseLong(mTAConfigs.getConfig("StoreId6", "0"));
                            } else {
                                type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId7", "1"));
                                if (type == 10 || type == 11) {
                                    return Long.parseLong(mTAConfigs.getConfig("StoreId7", "0"));
                                } else {
                                    type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId8", "1"));
                                    if (type == 10 || type == 11) {
                                        return Long.parseLong(mTAConfigs.getConfig("StoreId8", "0"));
                                    } else {
                                        type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId9", "1"));
                                        if (type == 10 || type == 11) {
                                            return Long.parseLong(mTAConfigs.getConfig("StoreId9", "0"));
                                        } else {
                                            type = Integer.parseInt(mTAConfigs.getConfig("MagasinTypeId10", "1"));
                                            if (type == 10 || type == 11) {
                                                return Long.parseLong(mTAConfigs.getConfig("StoreId10", "0"));
                                            } else {
                                                return 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks event categories in order and asks for events only for a category that has none
     * stored; the GET_EVENT_LANGUAGE response calls back here. After the last category it removes
     * key 5 and checks for completion.
     */
    private void loadNextEventCategory() {
        mLoadingEventCate++;
        if (mLoadingEventCate < mListEventCate.size()) {
            List<Event> events = mTAEvents.getEvents(mListEventCate.get(mLoadingEventCate).getId());
            if (events.size() == 0) {
                // The request carries the numeric article id and the current category id, which
                // the response handler reads back through mLoadingEventCate.
                mWSGetEvents.getEvents(Long.parseLong(mArticleID), mListEventCate.get(mLoadingEventCate).getId(), "fr", mSessionManager.getLanguage( "fr" ));
            } else {
                loadNextEventCategory();
            }
        } else {
            Log.i(TAG, "Finish Update Event");
            mUpdating.remove(5);
            checkToFinishUpdateAll();
        }
    }

    /**
     * Walks gallery categories and requests pictures only for those with none stored. After the
     * last one, key 7 is removed only if it is still present, so completion is checked once.
     */
    private void loadNextGalleryItem() {
        mLoadingGalleryCate++;
        if (mLoadingGalleryCate < mListGalleryCate.size()) {
            List<Picture> pictures = mTAPictures.getPictures(mListGalleryCate.get(mLoadingGalleryCate).getId());
            if (pictures.size() == 0) {
                mWSGetPictures.getPicturesGallery(mListGalleryCate.get(mLoadingGalleryCate).getId(), "fr");
            } else {
                loadNextGalleryItem();
            }
        } else {
            if (mUpdating.contains(7)) {
                mUpdating.remove(7);
                checkToFinishUpdateAll();
                Log.i(TAG, "Finish Update Picture");
            }
        }
    }

    /**
     * Requests themes for each category in turn, without checking the themes table first; each
     * GET_THEME response calls back here.
     */
    private void loadNextThemeCategory() {
        mLoadingThemeCate++;
        if (mLoadingThemeCate < mListThemeCate.size()) {
            mWSGetThemes.getThemes("YOUR_APP_ID", mListThemeCate.get(mLoadingThemeCate).getID(), mSessionManager.getLanguage( "fr" ));
        } else {
            checkToFinishUpdateAll();
        }
    }

    /**
     * Top level of the ad walk. For each theme it uses the sub-themes already stored if there are
     * any; otherwise it requests them and lets GET_ADS_SUBTHEMES resume. After the last theme it
     * removes key 12.
     */
    private void loadNextThemeAds() {
        ++mLoadingListThemeAds;
        if (mLoadingListThemeAds < mListThemeAds.size()) {
            mListSubThemeAds = mTAAdsSubTheme.getSubThemes(mListThemeAds.get(mLoadingListThemeAds).getID());
            if (mListSubThemeAds.size() == 0) {
               //Load sub theme ads
                mWSGetAds.getSubThemeList("YOUR_APP_ID", mListThemeAds.get(mLoadingListThemeAds).getID(), mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                //Next load sub theme ads
                mLoadingListSubThemeAds = -1;
                loadNextSubThemeAds();
            }
        } else {
            Log.i(TAG, "Finish Update Announceo");
            mUpdating.remove(12);
            checkToFinishUpdateAll();
        }
    }

    /**
     * Middle level of the ad walk. For each sub-theme it uses stored ads if there are any;
     * otherwise it requests the list and lets GET_ADS_LIST resume. After the last sub-theme it
     * returns to the theme level.
     */
    private void loadNextSubThemeAds() {
        ++mLoadingListSubThemeAds;
        if (mLoadingListSubThemeAds < mListSubThemeAds.size()) {
            mListAds = mTAAds.get(mListSubThemeAds.get(mLoadingListSubThemeAds).getID());
            if(mListAds.size() == 0) {
                //Load Next list ads
                mWSGetAds.getAdsList("YOUR_APP_ID", mListSubThemeAds.get(mLoadingListSubThemeAds).getID(), "fr");
            } else {
                //Next Load next ads table
                mLoadingListAds = -1;
                loadNextAds();
            }
        } else {
            loadNextThemeAds();
        }
    }

    /**
     * Bottom level of the ad walk. It advances to the next ad and requests that ad's images only
     * when the ad has a non-empty image name and no images are stored; the GET_ADS_IMAGES response
     * calls back here. Every other case hands control back to loadNextSubThemeAds.
     */
    private void loadNextAds() {
        ++mLoadingListAds;
        if (mLoadingListAds < mListAds.size() && !TextUtils.isEmpty(mListAds.get(mLoadingListAds).getImage())) {
            List<AdsImage> images = mTAImageAds.get(mListAds.get(mLoadingListAds).getId());
            if(images.size() == 0) {
                mWSGetAds.getImages(mListAds.get(mLoadingListAds).getId(), "fr");
            } else {
                loadNextSubThemeAds();
            }
        } else {
            loadNextSubThemeAds();
        }
    }

    /**
     * Sends one request, or starts one walk, for each enabled section. Most sections are fetched
     * only when their table is empty, so stored data is kept rather than refreshed. Walked
     * sections always run their walk to fill in missing children. Each key is added to mUpdating
     * before its request goes out, so the matching remove in a callback always finds it.
     */
    private void downloadAll() {
        isLoadData = true;
        if (isShowStore1) {
            // Store 1: with no stored categories the category list is requested. Otherwise the
            // stored ones are walked straight away, which may itself send sub-category or item
            // requests.
            mStoreCategories1 = mTACategories.getStoreCategory(mStore1ID);
            if (mStoreCategories1.size() == 0) {
                mWSStore1.setStoreId(mStore1ID);
                mUpdating.add(1);
                mWSStore1.getStoreCategory(mStore1ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(1);
                loadNextStore1Category();
            }
        }


        if (isShowStore2) {
            mStoreCategories2 = mTACategories.getStoreCategory(mStore2ID);
            if (mStoreCategories2.size() == 0) {
                mWSStore2.setStoreId(mStore2ID);
                mUpdating.add(2);
                mWSStore2.getStoreCategory(mStore2ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(2);
                loadNextStore2Category();
            }
        }

        if (isShowStore3) {
            mStoreCategories3 = mTACategories.getStoreCategory(mStore3ID);
            if (mStoreCategories3.size() == 0) {
                mWSStore3.setStoreId(mStore3ID);
                mUpdating.add(3);
                mWSStore3.getStoreCategory(mStore3ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(3);
                loadNextStore3Category();
            }
        }
        // Stores 4 to 10 follow the same pattern as store 1 with keys 21 to 27.
        if (isShowStore4) {
            mStoreCategories4 = mTACategories.getStoreCategory(mStore4ID);
            if (mStoreCategories4.size() == 0) {
                mWSStore4.setStoreId(mStore4ID);
                mUpdating.add(21);
                mWSStore4.getStoreCategory(mStore4ID, mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                mUpdating.add(21);
                loadNextStore4Category();
            }
        }

        if (isShowStore5) {
            mStoreCategories5 = mTACategories.getStoreCategory(mStore5ID);
            if (mStoreCategories5.size() == 0) {
                mWSStore5.setStoreId(mStore5ID);
                mUpdating.add(22);
                mWSStore5.getStoreCategory(mStore5ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(22);
                loadNextStore5Category();
            }
        }

        if (isShowStore6) {
            mStoreCategories6 = mTACategories.getStoreCategory(mStore6ID);
            if (mStoreCategories6.size() == 0) {
                mWSStore6.setStoreId(mStore6ID);
                mUpdating.add(23);
                mWSStore6.getStoreCategory(mStore6ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(23);
                loadNextStore6Category();
            }
        }

        if (isShowStore7) {
            mStoreCategories7 = mTACategories.getStoreCategory(mStore7ID);
            if (mStoreCategories7.size() == 0) {
                mWSStore7.setStoreId(mStore7ID);
                mUpdating.add(24);
                mWSStore7.getStoreCategory(mStore7ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(24);
                loadNextStore7Category();
            }
        }

        if (isShowStore8) {
            mStoreCategories8 = mTACategories.getStoreCategory(mStore8ID);
            if (mStoreCategories8.size() == 0) {
                mWSStore8.setStoreId(mStore8ID);
                mUpdating.add(25);
                mWSStore8.getStoreCategory(mStore8ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(25);
                loadNextStore8Category();
            }
        }

        if (isShowStore9) {
            mStoreCategories9 = mTACategories.getStoreCategory(mStore9ID);
            if (mStoreCategories9.size() == 0) {
                mWSStore9.setStoreId(mStore9ID);
                mUpdating.add(26);
                mWSStore9.getStoreCategory(mStore9ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(26);
                loadNextStore9Category();
            }
        }

        if (isShowStore10) {
            mStoreCategories10 = mTACategories.getStoreCategory(mStore10ID);
            if (mStoreCategories10.size() == 0) {
                mWSStore10.setStoreId(mStore10ID);
                mUpdating.add(27);
                mWSStore10.getStoreCategory(mStore10ID, mSessionManager.getLanguage( "fr" ) , "fr");
            } else {
                mUpdating.add(27);
                loadNextStore10Category();
            }
        }

        // PlaceHomeTypeId picks one home feed. NW or N2 loads 40 home news, SL or S2 the
        // event-news slider, and EV or E2 40 home events; SP and any other value load nothing. All
        // three feeds share key 4.
        String placeHome = mTAConfigs.getConfig("PlaceHomeTypeId");
        if (!"SP".equals(placeHome)) {
            if ("NW".equals(placeHome) || "N2".equals(placeHome)) {
                List<News> arrtemps = mTANewsHome.getAll();
                if (arrtemps.size() == 0) {
                    mUpdating.add(4);
                    mWSGetNewsHome.getNewsHome(mArticleID, mSessionManager.getLanguage( "fr" ) , 40);
                }
            } else if ("SL".equals(placeHome) || "S2".equals(placeHome)) {
                List<EventNews> arrtemps = mTASliderHome.getAll();
                if (arrtemps.size() == 0) {
                    mUpdating.add(4);
                    mWSGetEventsNewsHome.getEventNews(mArticleID, mSessionManager.getLanguage( "fr" ) , "fr");
                }
            } else if ("EV".equals(placeHome) || "E2".equals(placeHome)) {
                List<Event> arrtemps = mTAEventsHome.getEvents();
                if (arrtemps.size() == 0) {
                    mUpdating.add(4);
                    mWSGetEventsHome.getEvents(Long.parseLong(mArticleID), mSessionManager.getLanguage( "fr" ) , 40);
                }
            }
        }

        // Events always take key 5, whether the categories must be fetched or a walk over stored
        // ones begins.
        if (isShowEvent) {
            mListEventCate = mTAEventCategories.getEventCategories();
            if (mListEventCate.size() == 0) {
                mUpdating.add(5);
                mWSGetEventCategories.getEventCategories(Long.parseLong(mArticleID), "fr", mSessionManager.getLanguage( "fr" ));
            } else {
                mUpdating.add(5);
                loadNextEventCategory();
            }
        }

        // News is requested only when articleid is not null and mTANewsHome returns no rows at
        // all.
        if (isShowNews) {
            if (mFunSpotId != null) {
                if(mTANewsHome.getAll().size()==0) {
                    mUpdating.add(6);
                    mWSGetNews.getNews(mFunSpotId, "fr", mSessionManager.getLanguage( "fr" ));
                }
            }
        }

        // PlaceIsGalleryTheme set to "true" selects the categorised gallery walk; otherwise a
        // single flat picture list is fetched. Both use key 7.
        if (isShowPicture) {
            if ("true".equals(mTAConfigs.getConfig("PlaceIsGalleryTheme"))) {
                mListGalleryCate = mTAGalleryCategories.getAll();
                if (mListGalleryCate.size() == 0) {
                    mUpdating.add(7);
                    mWSGetPictures.getCategories(mFunSpotId, "fr");
                } else {
                    mUpdating.add(7);
                    loadNextGalleryItem();
                }
            } else {
                if (mTAPictures.getPictures().size() == 0) {
                    mUpdating.add(7);
                    mWSGetPictures.getPictures(mArticleID, "fr");
                }
            }
        }

        // Each contacts list is fetched only when its own table is empty, using its own key: 8,
        // 18, 19, 28 or 29.
        if (isShowMyContact) {
            if (mTAMyContacts.getAll().size() == 0) {
                mUpdating.add(8);
                mWSGetContacts.getContacts(mFunSpotId, mSessionManager.getAppCode(), "fr");
            }
        }

        if (isShowMyContact2) {

            if (mTAMyContacts2.getAll().size() == 0) {
                mUpdating.add(18);
                mWSGetContacts2.getContacts2(mFunSpotId, mSessionManager.getAppCode(), "fr");

            }
        }

        if (isShowMyContact3) {
            if (mTAMyContacts3.getAll().size() == 0) {
                mUpdating.add(19);
                mWSGetContacts3.getContacts3(mFunSpotId, mSessionManager.getAppCode(), "fr");
            }
        }

        if (isShowMyContact4) {
            if (mTAMyContacts4.getAll().size() == 0) {
                mUpdating.add(28);
                mWSGetContacts4.getContacts4(mFunSpotId, mSessionManager.getAppCode(), "fr");

            }
        }

        if (isShowMyContact5) {
            if (mTAMyContacts5.getAll().size() == 0) {
                mUpdating.add(29);
                mWSGetContacts5.getContacts5(mFunSpotId, mSessionManager.getAppCode(), "fr");

            }
        }

        if (isShowMyVideo) {
            if (mTAMyVideos.getVideos().size() == 0) {
                mUpdating.add(9);
                mWSGetVideos.getVideos(mFunSpotId, "fr");
            }
        }

        // Places and their events share key 10. With no places stored, both are fetched in
        // sequence; with places stored but no place events, only the events are requested.
        if (isShowMyPlace) {
            if (mTAMyPlaces.getPlaces().size() == 0) {
                mUpdating.add(10);
                mWSGetPlaces.getPlace(mSessionManager.getAppCode(), mSessionManager.getLanguage( "fr" ), "fr");
            } else if (mTAPlaceEvent.getEvents().size() == 0) {
                mUpdating.add(10);
                mWSGetPlaceEvent.getEvents(Long.parseLong(mArticleID), "fr");
            }
        }

        // Coupons also need a non-null articleid, and their emptiness is checked for the current
        // article only.
        if (isShowMyCoupon) {
            if (mFunSpotId != null) {
                if (mTACoupons.getCoupons(Long.parseLong(mArticleID)).size() == 0) {
                    mUpdating.add(11);
                    mWSGetCoupons.getCoupons(Long.parseLong(mArticleID), "fr");

                }
            }
        }

        mListThemeAds = mTAAdsTheme.getThemes();
        // One key, 12, covers the whole three-level ad walk, whether it starts from a theme
        // request or from the stored themes.
        if (isShowAnnonceo) {
            if (mListThemeAds.size() == 0) {
                mUpdating.add(12);
                mWSGetAds.getThemeList("YOUR_APP_ID", mSessionManager.getLanguage( "fr" ), "fr");
            } else {
                mLoadingListAds = -1;
                mUpdating.add(12);
                loadNextThemeAds();
            }
        }

        if (isShowMyApps) {
            if ("true".equals(mTAConfigs.getConfig("PlaceAppIsChooseTheme"))) {
                if (mTAThemeCategories.getThemeCategories().size() == 0) {
                    mUpdating.add(13);
                    mWSGetThemeCates.getThemeCategories("YOUR_APP_ID", mSessionManager.getLanguage( "fr" ), "fr");
                }
            } else {
                if (mTAThemes.getThemes().size() == 0) {
                    mUpdating.add(13);
                    mWSGetThemes.getThemes(mSessionManager.getAppCode(), "YOUR_APP_ID", "fr");
                }
            }
        }

        // The cart's countries are looked up and requested under getStoreId(), which is evaluated
        // on each call.
        if (isShowCart) {
            if (mTAStoreCountries.getStoreCountries(getStoreId()).size() == 0) {
                mUpdating.add(14);
                mCartWSControl.getCountries("YOUR_APP_ID", getStoreId(), mSessionManager.getLanguage( "fr" ), "fr");
            }
        }

        if (isShowNotify) {
            if (mTANotify.getAll().size() == 0) {
                mUpdating.add(15);
                mWSGetNotify.getThemeList(mArticleID, mSessionManager.getLanguage( "fr" ), "fr");
            }
        }

        // Languages are fetched whenever their table is empty, whatever the section switches say.
        if (mTALanguage.getLanguages().size() == 0) {
            mUpdating.add(16);
            mWSGetLanguage.getLanguage(mSessionManager.getAppCode(), "fr");
        }

        // Alerts are fetched only for a non-empty device id and an empty alerts table.
        String deviceID = mSessionManager.getDeviceID();
        if (deviceID != null && deviceID.length() > 0 && mTAAlert.getAlerts().size() == 0) {
            mUpdating.add(17);
            mWsGetAlertDevice.getAlertDevice(mSessionManager.getAppCode(), deviceID, "fr", mSessionManager.getLanguage( "fr" ));
        }

        // Dispatch is over. The check below covers the case where every response arrived while
        // isLoadData was still true and so could not release the latch.
        isLoadData = false;

        checkToFinishUpdateAll();
    }

    /**
     * Releases doInBackground only when no section is outstanding and downloadAll has finished
     * dispatching. It is called after every key removal; once the latch is released, further calls
     * have no effect.
     */
    private void checkToFinishUpdateAll() {
        if(mUpdating.size() == 0 && !isLoadData ) {
            mCountDownLatch1.countDown();
            Log.i(TAG, "Finish Update All");
        }
    }

    /**
     * Runs in place of onPostExecute after a cancel, so the listener is not told. It deletes the
     * video file being written, if any, so a partial file is not taken as complete later. It then
     * resumes the image loader paused in onPreExecute.
     */
    @Override
    protected void onCancelled() {
        if( mDownloadingVideo != null) {
            mDownloadingVideo.delete();
        }
        ImageLoader.getInstance().resume();
        super.onCancelled();
    }
}
