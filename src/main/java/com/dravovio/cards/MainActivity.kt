/*
 * Shows a swipeable stack of cards loaded from a JSON feed, and at intervals swaps the stack for a
 * native ad. onCreate configures the CardStackLayoutManager, shows a loading dialog and, when a
 * network is reported, starts LoadNewsTask. Its onPostExecute parses the response into newsList,
 * copies each field into the parallel lists and arrays, attaches an adapter and dismisses the
 * dialog after a delay. Swipes come back through onCardSwiped, which may leave the activity or
 * call loadNativeAd; a loaded ad is drawn by populateNativeAd and replaces the cards layout until
 * the close button swaps them back. The feed load and the ad load share loadingDialog, and each
 * showLoadingDialog call replaces the reference it holds.
 */
package com.dravovio.cards

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.dravovio.numbersprank.R
import com.dravovio.utils.PrefsManager
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.StackFrom
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import com.yuyakaido.android.cardstackview.SwipeableMethod

import core.data.model.CardItem
import core.data.network.NetworkUtils

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own CardStackListener, so cardLayoutManager reports swipes back to this activity;
 * only onCardSwiped has a body.
 */
class MainActivity : AppCompatActivity(), CardStackListener {

    /**
     * Resolved on first access, so it is only usable after setContentView in onCreate has inflated
     * the layout.
     */
    private val cardStackView: CardStackView by lazy { findViewById(R.id.card_stack_view) }
    /**
     * Passes this activity as the listener; it is first touched in onCreate's configuration block.
     */
    private val cardLayoutManager: CardStackLayoutManager by lazy { CardStackLayoutManager(this, this)}
    /**
     * Built lazily from settings and newsList, so it must not be touched before onCreate assigns
     * both. onCardSwiped reads its itemCount, while the adapter attached to cardStackView is a
     * separate instance made in initCardAdapter over the same newsList.
     */
    private val cardAdapter: CardAdapter by lazy { CardAdapter(this,settings,newsList) }
    /**
     * The ad currently shown, kept so it can be destroyed when a new ad replaces it, when the user
     * closes it, or on back.
     */
    private var nativeAd: UnifiedNativeAd? = null
    private var dialogWindow: Window? = null

    /**
     * Reassigned on each showLoadingDialog call; the feed and ad callbacks dismiss whichever
     * dialog this holds when they run.
     */
    var loadingDialog: Dialog? = null
        private set
    /**
     * These layouts stay null until the end of onCreate looks them up, which is why they are used
     * through safe calls.
     */
    var cardsLayout: RelativeLayout? = null
        private set
    var adCardsLayout: RelativeLayout? = null
        private set
    var loadingLayout: RelativeLayout? = null
        private set

    /**
     * Supplies the ad switch (myAd) and the ad unit id (myAdId), and is passed to the adapter.
     */
    lateinit var settings: PrefsManager
        private set

    /**
     * Cards parsed from the feed; each successful load appends to it in response order.
     */
    lateinit var newsList: MutableList<CardItem>
        private set

    /**
     * Created in onCreate and used there only to size local arrays.
     */
    private lateinit var tempIds: ArrayList<String>
    private lateinit var tempLabels: ArrayList<String>
    private lateinit var tempValues: ArrayList<String>

    /**
     * Parallel lists: index i of each holds one field of newsList[i], appended in the same order
     * in onPostExecute.
     */
    lateinit var cids: ArrayList<String>
        private set
    lateinit var newsIds: ArrayList<String>
        private set
    lateinit var categoryNames: ArrayList<String>
        private set
    lateinit var titles: ArrayList<String>
        private set
    lateinit var images: ArrayList<String>
        private set
    lateinit var descriptions: ArrayList<String>
        private set
    lateinit var dates: ArrayList<String>
        private set
    lateinit var ages: ArrayList<String>
        private set
    lateinit var professions: ArrayList<String>
        private set
    lateinit var interests: ArrayList<String>
        private set

    /**
     * Array snapshots of the parallel lists. They start with length 0 and are replaced by a fresh
     * toTypedArray copy after every append.
     */
    lateinit var  cidArray: Array<String>
    lateinit var  catIdArray: Array<String>
    lateinit var  catNameArray: Array<String>
    lateinit var  titleArray: Array<String>
    lateinit var  imageArray: Array<String>
    lateinit var  descArray: Array<String>
    lateinit var  dateArray: Array<String>
    lateinit var  ageArray: Array<String>
    lateinit var  professionArray: Array<String>
    lateinit var  interestArray: Array<String>


    override fun onCardRewound() {}
    override fun onCardCanceled() {}
    override fun onCardAppeared(view: View, position: Int) {}
    override fun onCardDisappeared(view: View, position: Int) {}

    /**
     * topPosition is the index of the new top card after this swipe, so swiping the last card
     * makes it equal to itemCount and the activity goes back. Example: with 10 items, the tenth
     * swipe leaves topPosition at 10.
     */
    override fun onCardSwiped(direction: Direction) {
        if (cardLayoutManager.topPosition == cardAdapter.itemCount) {
            onBackPressed()
        }
        // Every fifth card, a native ad is shown when ads are enabled
        if (cardLayoutManager.topPosition % 5 ==0) {
            // Example: after the fifth swipe topPosition is 5 and 5 % 5 is 0, so a load starts,
            // but only when myAd is exactly "yes". A last swipe on a multiple-of-five list reaches
            // this check after onBackPressed has run.
            if (settings.myAd == "yes") {
                showLoadingDialog()
                loadNativeAd()
            }
        }
    }

    override fun onCardDragging(direction: Direction, ratio: Float) {}

    /**
     * Builds a new centered, non-cancelable dialog on every call instead of reusing the old one;
     * the caller must dismiss it through loadingDialog.
     */
    private fun showLoadingDialog() {
        loadingDialog = Dialog(this)
        loadingDialog!!.setContentView(R.layout.loading)
        loadingDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogWindow = loadingDialog!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        dialogWindow!!.attributes.windowAnimations = R.style.DialogAimation
        loadingDialog!!.setCancelable(false)
        dialogWindow!!.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        loadingDialog!!.show()
    }

    /**
     * Runs the default back handling first, then destroys the ad; the nativeAd field keeps its
     * reference.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
    }
    /**
     * Requests one native ad with the unit id from settings. The loaded-ad callback stores and
     * renders the ad, and the AdListener dismisses the loading dialog on either outcome and on
     * success hides the cards and shows the ad layout.
     */
    private fun loadNativeAd() {
        val adLoader = AdLoader.Builder(this, settings.myAdId)
        adLoader.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // Only the current ad is tracked, so the previous one is destroyed before its
                // reference is overwritten.
                if (nativeAd != null) {
                    nativeAd!!.destroy()
                }
                nativeAd = unifiedNativeAd
                val frameLayout = findViewById<FrameLayout>(R.id.fl_adplaceholder)
                val adView =
                    layoutInflater
                        .inflate(R.layout.ad_native_card, null) as UnifiedNativeAdView
                populateNativeAd(
                    unifiedNativeAd,
                    adView
                )
                // Clearing first keeps at most one ad view in the placeholder.
                frameLayout.removeAllViews()
                frameLayout.addView(adView)
            }
        })
        val videoOptions = VideoOptions.Builder().build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        adLoader.withNativeAdOptions(adOptions)
        adLoader.withAdListener(object : AdListener() {
            // A failure only closes the dialog, so the cards stay on screen.
            override fun onAdFailedToLoad(errorCode: Int) { loadingDialog!!.dismiss() }
            override fun onAdLoaded() {
                super.onAdLoaded()
                loadingDialog!!.dismiss()
                cardsLayout?.visibility = View.GONE
                adCardsLayout?.visibility = View.VISIBLE
            }
        }).build().loadAd(AdRequest.Builder().build())
    }
    /**
     * Order matters: the window feature is requested before setContentView, and settings is
     * assigned before any path can build the lazy cardAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_maincard)
        settings = PrefsManager(this)
        // Shown before the request; it is dismissed by onPostExecute, by the offline branch below,
        // or by an ad callback.
        showLoadingDialog()

        // Three cards are visible, each lower card offset by 12 and scaled by 0.9; a drag past 30%
        // of the swipe distance counts as a swipe and cards tilt up to 20 degrees. Only horizontal
        // directions are swipe directions, although vertical dragging is allowed.
        cardLayoutManager.setStackFrom(StackFrom.Top)
        cardLayoutManager.setVisibleCount(3)
        cardLayoutManager.setTranslationInterval(12.0f)
        cardLayoutManager.setScaleInterval(0.9f)
        cardLayoutManager.setSwipeThreshold(0.3f)
        cardLayoutManager.setMaxDegree(20.0f)
        cardLayoutManager.setDirections(Direction.HORIZONTAL)
        cardLayoutManager.setCanScrollHorizontal(true)
        cardLayoutManager.setCanScrollVertical(true)
        cardLayoutManager.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        cardLayoutManager.setOverlayInterpolator(LinearInterpolator())
        cardStackView.layoutManager = cardLayoutManager
        val itemAnimator = cardStackView.itemAnimator
        // Turning off change animations stops DefaultItemAnimator from cross-fading items when
        // they update.
        if (itemAnimator is DefaultItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }

        // Every list starts empty here, and onPostExecute appends to them.
        newsList = mutableListOf()
        tempIds = ArrayList()
        tempValues = ArrayList()
        cids = ArrayList()
        newsIds = ArrayList()
        tempLabels = ArrayList()
        categoryNames = ArrayList()
        titles = ArrayList()
        images = ArrayList()
        descriptions = ArrayList()
        dates = ArrayList()
        ages = ArrayList()
        professions = ArrayList()
        interests = ArrayList()

        // All lists are empty at this point, so every array has length 0; with no elements, the
        // casts to Array<String> succeed because both sides are String arrays at runtime.
        val idArray = arrayOfNulls<String>(tempIds.size)
        val valueArray = arrayOfNulls<String>(tempValues.size)
        cidArray = arrayOfNulls<String>(cids.size) as Array<String>
        catIdArray = arrayOfNulls<String>(newsIds.size) as Array<String>
        val labelArray = arrayOfNulls<String>(tempLabels.size)
        catNameArray = arrayOfNulls<String>(categoryNames.size) as Array<String>
        titleArray = arrayOfNulls<String>(titles.size) as Array<String>
        imageArray = arrayOfNulls<String>(images.size) as Array<String>
        descArray = arrayOfNulls<String>(descriptions.size) as Array<String>
        dateArray = arrayOfNulls<String>(dates.size) as Array<String>
        ageArray = arrayOfNulls<String>(ages.size) as Array<String>
        professionArray = arrayOfNulls<String>(professions.size) as Array<String>
        interestArray = arrayOfNulls<String>(interests.size) as Array<String>

        // Without a reported network, the dialog closes at once and no cards load.
        if (NetworkUtils.isNetworkAvailable(this)) {
            val jsonUrl = "http://cards.example/numbersapi.php?latest_news=29"
            LoadNewsTask().execute(jsonUrl)
        } else {
            Toast.makeText(this, "" + resources.getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show()
            loadingDialog!!.dismiss()
        }
        // onPostExecute runs on the main thread and so cannot run until onCreate returns, which
        // means these lookups finish before it reads loadingLayout.
        bindClickListeners()
        loadingLayout = findViewById<RelativeLayout>(R.id.loading)
        cardsLayout = findViewById<RelativeLayout>(R.id.cards)
        adCardsLayout = findViewById<RelativeLayout>(R.id.adcards)

    }
    /**
     * Attaches a new adapter over newsList each time it runs; it is called once per completed feed
     * load.
     */
    private fun initCardAdapter() {
        val cardAdapter = CardAdapter(this,  settings,newsList)
        cardStackView.adapter = cardAdapter
    }

    /**
     * Skip and like set the swipe animation direction before calling swipe(), which animates the
     * top card off and so also reaches onCardSwiped.
     */
    private fun bindClickListeners() {
        findViewById<View>(R.id.skip_button).setOnClickListener {
            val settings = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            cardLayoutManager.setSwipeAnimationSetting(settings)
            cardStackView.swipe()
        }
        // Opens the privacy string resource as a URI in whatever app handles ACTION_VIEW.
        findViewById<View>(R.id.imgPolicy).setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(resources.getString(R.string.privacy))
            startActivity(browserIntent)
        }
        findViewById<View>(R.id.like_button).setOnClickListener {
            val settings = SwipeAnimationSetting.Builder()
                .setDirection(Direction.Right)
                .setDuration(Duration.Normal.duration)
                .setInterpolator(AccelerateInterpolator())
                .build()
            cardLayoutManager.setSwipeAnimationSetting(settings)
            cardStackView.swipe()
        }
        // Returns to the cards and destroys the ad; nativeAd keeps pointing at the destroyed ad
        // until the next load replaces it.
        findViewById<View>(R.id.close).setOnClickListener {
            cardsLayout?.visibility = View.VISIBLE
            adCardsLayout?.visibility = View.GONE
            nativeAd?.destroy()
        }
    }

    /**
     * Inner class so onPostExecute can reach the activity's lists, dialog and layouts; it holds a
     * reference to the activity while it runs.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class LoadNewsTask : AsyncTask<String, Void, String>() {

        /**
         * Runs off the main thread; the fetched body, or null, is handed to onPostExecute.
         */
        override fun doInBackground(vararg params: String): String? {
            return NetworkUtils.getJsonString(params[0])
        }

        override fun onPostExecute(output: String?) {
            super.onPostExecute(output)

            // A null or empty body ends the load with a toast; newsList stays empty and no adapter
            // is attached.
            if (output == null || output.isEmpty()) {
                Toast.makeText(applicationContext, resources.getString(R.string.failed_connect_network), Toast.LENGTH_SHORT).show()
                loadingDialog!!.dismiss()
                return
            }

            // Each element of the Json array must have all ten keys, and getString converts
            // non-string values to text. A missing key throws JSONException, which stops the loop
            // but keeps cards already added, and the code after the catch still runs.
            try {
                val jsonObject = JSONObject(output)
                val jsonArray = jsonObject.getJSONArray("Json")

                for (i in 0 until jsonArray.length()) {
                    val jSubsonObject = jsonArray.getJSONObject(i)
                    val cardArray = CardItem()
                    cardArray.cid = jSubsonObject.getString("cid")
                    cardArray.categoryName = jSubsonObject.getString("category_name")
                    cardArray.nid = jSubsonObject.getString("nid")
                    cardArray.newsImage = jSubsonObject.getString("news_image")
                    cardArray.newsHeading = jSubsonObject.getString("news_heading")
                    cardArray.newsDescription = jSubsonObject.getString("news_description")
                    cardArray.newsDate = jSubsonObject.getString("news_date")
                    cardArray.newsAge = jSubsonObject.getString("news_age")
                    cardArray.newsProfession = jSubsonObject.getString("news_profession")
                    cardArray.newsInterest = jSubsonObject.getString("news_interest")
                    newsList.add(cardArray)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(applicationContext, resources.getString(R.string.server_error), Toast.LENGTH_SHORT).show()
            }

            // After each card is appended, every array is rebuilt from its list, so after n cards
            // each array has length n.
            for (cardItem in newsList) {
                newsIds.add(cardItem.nid)
                catIdArray = newsIds.toTypedArray()
                categoryNames.add(cardItem.categoryName)
                catNameArray = categoryNames.toTypedArray()
                cids.add(cardItem.cid.toString())
                cidArray = cids.toTypedArray()
                images.add(cardItem.newsImage.toString())
                imageArray = images.toTypedArray()
                titles.add(cardItem.newsHeading.toString())
                titleArray = titles.toTypedArray()
                descriptions.add(cardItem.newsDescription.toString())
                descArray = descriptions.toTypedArray()
                dates.add(cardItem.newsDate.toString())
                dateArray = dates.toTypedArray()
                ages.add(cardItem.newsAge.toString())
                ageArray = ages.toTypedArray()
                professions.add(cardItem.newsProfession.toString())
                professionArray = professions.toTypedArray()
                interests.add(cardItem.newsInterest.toString())
                interestArray = interests.toTypedArray()
            }
            // The adapter is attached even when parsing stopped part way; the loading layout hides
            // and the dialog closes 1.5 seconds later.
            initCardAdapter()
            val handler = Handler()
            handler.postDelayed({
                loadingLayout?.visibility = View.GONE
                loadingDialog!!.dismiss()
            }, 1500)
        }
    }

    /**
     * Registers each asset view with adView, fills those with values from nativeAd, and binds the
     * ad last so it attaches to views that are already in place.
     */
    private fun populateNativeAd(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
        val mediaView: MediaView = adView.findViewById(R.id.ad_media)
        adView.mediaView = mediaView
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)
        // A null body hides the view but keeps its space; a value makes it visible and sets the
        // text.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }
        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }
        // With no icon the view stays visible and keeps whatever drawable the layout gives it;
        // otherwise the ad's drawable is set.
        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.VISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon.drawable)
            adView.iconView.visibility = View.VISIBLE
        }
        // Body, call to action, price and store are hidden when null. They use INVISIBLE so the layout keeps their
        // space. The other assets stay visible either way.
        if (nativeAd.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.price
        }
        if (nativeAd.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.store
        }
        // starRating is a Double, so it is narrowed to Float for the RatingBar.
        if (nativeAd.starRating == null) {
            adView.starRatingView.visibility = View.VISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.VISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Must come after every asset view is registered and filled, so the ad binds to the
        // finished layout.
        adView.setNativeAd(nativeAd)
    }
}
