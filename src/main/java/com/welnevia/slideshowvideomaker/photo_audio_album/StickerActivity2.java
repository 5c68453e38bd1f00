/*
 * Shows the sticker catalogue from Constants.stickers full screen as a two-column grid. A tap
 * returns the tapped index to the caller in a "position" extra and closes the screen. Three
 * parallel lists describe each slot: the item, its ad type and its original index. addImages fills
 * them with stickers, addNativeExpressAds inserts a null placeholder at every ITEMS_PER_AD-th
 * index, and the loader chain fills those slots with native ads. passActivity and
 * displayInterstitial form a second exit path that sets the result according to the caller code
 * passed in the "activity" extra.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.welnevia.slideshowvideomaker.photo_audio_album.appgallery.OfflineAdapter;
import com.welnevia.slideshowvideomaker.photo_audio_album.gifm.GifMaker;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.RecyclerItemClickListener;
import com.welnevia.slideshowvideomaker.photo_audio_album.singleImage.AddAudio;

import java.util.ArrayList;
import java.util.List;

public class StickerActivity2 extends AppCompatActivity {


    /**
     * Caller code from the "activity" extra, defaulting to 0. passActivity handles only 1, 2 and
     * 3.
     */
    private int activity;

    private RecyclerView mRecyclerView;
    OfflineAdapter offlineAdapter;
    ImgSelctionAdapter imgSelectionAdapter;
    /**
     * Ad slots fall at indices 6, 13, 20 and so on.
     */
    public final int ITEMS_PER_AD = 7;
    /**
     * Index i in all three lists describes the same slot, so inserts and sets must touch all
     * three.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    public static int value;
    /**
     * Ad type per slot: null for a sticker, 200 for a pending placeholder, 1 for a content ad and
     * 0 for an app-install ad.
     */
    private List<Integer> mRecyclerViewItems_adtype = new ArrayList<>();
    /**
     * Original sticker index, or 1000 for an inserted ad slot.
     */
    private List<Integer> mRecyclerViewItems_positions = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);

        mRecyclerView = findViewById(R.id.stickers_recycler);
        activity = getIntent().getIntExtra("activity", 0);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        cm.getActiveNetworkInfo();
        addImages();
        // The adapter is built straight from Constants.stickers, so a grid position equals the
        // sticker index returned to the caller.
        offlineAdapter = new OfflineAdapter(getApplicationContext(), false, Constants.stickers);

        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(offlineAdapter);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        final Intent intent = new Intent();
                        intent.putExtra("position", position);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }));
    }

    private void addImages() {
        for (int i = 0; i < Constants.stickers.length; i++) {
            // add(i, …) appends here, because each list is still of size i on every pass. For
            // example, three stickers give positions [0,1,2] and types [null,null,null].
            mRecyclerViewItems_positions.add(i, i);
            mRecyclerViewItems.add(Constants.stickers[i]);
            mRecyclerViewItems_adtype.add(i, null);
        }
    }

    private void addNativeExpressAds() {

        // The bound is re-read after each insert, because the list grows. With 14 stickers,
        // inserts happen at 6 (size 15) and 13 (size 16), then 20 > 16 stops the loop. Each insert
        // shifts the later stickers right, so six stickers sit between ads.
        for (int i = ITEMS_PER_AD - 1; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            mRecyclerViewItems_positions.add(i, 1000);
            mRecyclerViewItems.add(i, null);
            mRecyclerViewItems_adtype.add(i, 200);
        }
    }

    //  Loads native express ads in the items list.
    private void setUpAndLoadNativeExpressAds() {
        // Posting waits until the RecyclerView has run its pending work, then starts at the first
        // ad slot.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                loadNativeExpressAd(ITEMS_PER_AD - 1);
            }
        });

    }

    /**
     * Loads ads one at a time down the slot chain. Success or failure both request slot i +
     * ITEMS_PER_AD, and the chain ends once i reaches the list size.
     */
    private void loadNativeExpressAd(final int i) {

        if (i >= mRecyclerViewItems.size()) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

        AdLoader adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                // Replaces the placeholder with the loaded ad, marks its type and redraws only
                // that row.
                mRecyclerViewItems.set(i, contentAd);
                mRecyclerViewItems_adtype.set(i, 1);
                imgSelectionAdapter.notifyItemChanged(i);


                Log.e("success content...vert", "7");
                // The content ad loaded successfully, so we can add the loaded ad
                // to the list.
                loadNativeExpressAd(i + ITEMS_PER_AD);
            }

        }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                mRecyclerViewItems.set(i, appInstallAd);
                mRecyclerViewItems_adtype.set(i, 0);
                imgSelectionAdapter.notifyItemChanged(i);
                loadNativeExpressAd(i + ITEMS_PER_AD);

                Log.e("success insta...vert", "7");
                //The app install ad loaded successfully, so we can add the loaded ad
                //to the list.
            }

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                // On failure this slot keeps whatever it held, and the chain moves on.
                Log.e("fail...vert", "" + errorCode);
                // The previous nativeexpress ad failed to load. Attempt to load the
                // following ad in the items list.
                loadNativeExpressAd(i + ITEMS_PER_AD);
            }
        }).build();

        // Load the Native Express ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * If the interstitial is loaded, it is shown, and closing it queues a fresh ad request before
     * continuing to passActivity. Otherwise the method goes straight to passActivity.
     */
    private void displayInterstitial(final int position) {
        if (MainActivity.interstitial != null) {
            MainActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.interstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
                    passActivity(position);
                }
            });
        }
        if (MainActivity.interstitial.isLoaded()) {
            MainActivity.interstitial.show();
        } else {
            passActivity(position);
        }
    }

    private void passActivity(int position) {

        // Each handled case puts the position into a result intent, returns RESULT_OK and
        // finishes.
        switch (activity) {
            case 1:
                System.out.println("scsecse........." + activity);

                Intent intent1 = new Intent(this, PreviewActivity.class);
                intent1.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent1);

                finish();
                break;
            case 2:
                System.out.println("scsecse........." + activity);

                Intent intent = new Intent(this, GifMaker.class);
                intent.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case 3:
                System.out.println("scsecse........." + activity);

                Intent intent2 = new Intent(this, AddAudio.class);
                intent2.putExtra("position", position);
                setResult(Activity.RESULT_OK, intent2);
                finish();
                break;

        }


        // The zoom transition is applied for every caller code, including the unhandled ones.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

    }


}
