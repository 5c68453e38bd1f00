/*
 * Lists the saved files of one of three output folders on external storage in a two-column grid,
 * and opens a share screen for the tapped file. onCreate binds the views, wires the three bottom
 * buttons and the item click, then calls setAdapter with the "gallerytype" extra. setAdapter
 * builds a new OfflineAdapter around the shared paths list and starts getData, whose onPostExecute
 * rescans the chosen folder on the main thread, refills paths and the parallel item lists, and
 * notifies the adapter. A button tap only records the new type; the reload waits for the shared
 * bounce animation to end. Returning from the share screen with result code 101 and "deleted" true
 * triggers another rescan.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.appgallery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.welnevia.slideshowvideomaker.photo_audio_album.MainActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.RippleView;
import com.welnevia.slideshowvideomaker.photo_audio_album.ShareActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.RecyclerItemClickListener;
import com.welnevia.slideshowvideomaker.photo_audio_album.native_ads_adapter.RecyclerViewAdaptervetical;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppGallery extends AppCompatActivity {
    public static int value ;
    /**
     * Spacing between ad slots: ad loading starts at index 6 and steps by this value, so slots sit
     * at 6, 13, 20 and so on.
     */
    public static final int ITEMS_PER_AD = 7;
    private RecyclerView mRecyclerView;
    /**
     * These three lists stay parallel: addImages appends one entry to each per path, and ad
     * insertion uses the same index in all three. Items hold a path String, null for an ad
     * placeholder, or a loaded ad object.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Ad type per item: null for a file, 200 for a placeholder, 1 for a content ad, 0 for an app
     * install ad.
     */
    private List<Object> mRecyclerViewItems_adtype = new ArrayList<>();
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    /**
     * The same list object is passed to every OfflineAdapter and is cleared and refilled in place
     * before notifyDataSetChanged, so the field is never reassigned.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ProgressBar progress;
    private TextView loading_text;
    private TextView toolbarText;
    private ImageView no_images;
    private NetworkInfo netInfo;
    RecyclerViewAdaptervetical verticalAdapter;
    OfflineAdapter offlineAdapter;
    ImageView imageView, imageView1, imageView2;
    Animation animation;
    RippleView rippleView, rippleView1, rippleView2;
    /**
     * Stays -1 until onCreate sets it; 1 means slide videos, 2 gifs and 3 photo videos. It selects
     * the folder, the title and the highlighted button.
     */
    int adapterType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery);
        progress = findViewById(R.id.progress);
        loading_text = findViewById(R.id.loading_text);
        toolbarText = findViewById(R.id.toolbarText1);
        toolbarText.setTextSize(20);
        no_images = findViewById(R.id.no_images);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        mRecyclerView = findViewById(R.id.recyclerView);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read once at creation and not refreshed afterwards.
        netInfo = conMgr.getActiveNetworkInfo();
        // Must run before setAdapter, because setAdapterButtonActive uses the ripple views found
        // here.
        setBottomNav();
        // Registered once: setAdapter runs on every tab change, and a listener added there each
        // time would open the share screen once per earlier tab change.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(final View view, final int position) {
                        // The intent is built first so that queryIntentActivities can list the
                        // activities resolving it, and each of their packages gets read and write
                        // access to the file's URI.
                        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);

                        Uri uri;
                        // The grid position is used directly as an index into paths, so it matches
                        // only while the adapter shows exactly the paths entries in order.
                        File file = new File(paths.get(position));
                        // On API 23 and above the file is exposed as a FileProvider content URI;
                        // on 22 and below as a plain file URI.
                        if (Build.VERSION.SDK_INT > 22) {
                            uri = FileProvider.getUriForFile(getApplicationContext(), "com.welnevia.slideshowvideomaker.photo_audio_album.fileprovider", file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }

                        intent.putExtra("delete", true);
                        // The raw path is sent, not the URI; onActivityResult then looks for the
                        // "deleted" extra to decide whether to rescan.
                        intent.putExtra("share_path", paths.get(position));
                        startActivityForResult(intent, 101);
                        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                    }
                }));
        // Falls back to 1, the slide video folder, when the launching intent carries no type.
        adapterType = getIntent().getIntExtra("gallerytype", 1);
        setAdapter(adapterType);
    }

    /**
     * The parameter shadows the field. setAdapterButtonActive and getFromSdcard read the field,
     * and every call here passes the field's value, so the two agree. A fresh adapter and layout
     * manager are set each time, and the folder is read later by getData.
     */
    void setAdapter(int adapterType) {
        setAdapterButtonActive();
        offlineAdapter = new OfflineAdapter(AppGallery.this, paths, true, adapterType);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        mRecyclerView.setAdapter(offlineAdapter);
        new getData().execute();
    }

    void setAdapterButtonActive() {
        // All three buttons are reset to black first, so that only the current tab ends up
        // highlighted; a type outside 1 to 3 leaves all three black.
        rippleView.setBackgroundColor(getResources().getColor(R.color.mainBlackColor));
        rippleView1.setBackgroundColor(getResources().getColor(R.color.mainBlackColor));
        rippleView2.setBackgroundColor(getResources().getColor(R.color.mainBlackColor));
        switch (adapterType) {
            case 1:
                rippleView.setBackgroundColor(getResources().getColor(R.color.blueColorPrimary));
                break;
            case 2:
                rippleView1.setBackgroundColor(getResources().getColor(R.color.blueColorPrimary));
                break;
            case 3:
                rippleView2.setBackgroundColor(getResources().getColor(R.color.blueColorPrimary));
                break;
        }
    }

    void setBottomNav() {
        // One Animation object is shared by all three icons, so its single listener below reacts
        // to whichever button was tapped.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        rippleView = findViewById(R.id.video);
        rippleView1 = findViewById(R.id.gif_maker);
        rippleView2 = findViewById(R.id.photo);
        imageView = findViewById(R.id.iv_video);
        imageView1 = findViewById(R.id.iv_gif);
        imageView2 = findViewById(R.id.iv_photo);

        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                imageView.startAnimation(animation);
                // Only records the choice; the list is rebuilt when the bounce animation ends.
                adapterType = 1;
            }
        });
        rippleView1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                imageView1.startAnimation(animation);
                adapterType = 2;
            }
        });
        rippleView2.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                imageView2.startAnimation(animation);
                adapterType = 3;
            }
        });
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads the field, so the last button tapped decides which folder loads.
                setAdapter(adapterType);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Runs on the main thread from getData's onPostExecute, and sets the toolbar title along with
     * the folder for the current type.
     */
    public void getFromSdcard() {
        paths.removeAll(paths);
        paths.clear();
        File file = null;
        if (adapterType == 1) {
            toolbarText.setText("Slide Videos");
            file = new File(
                    Environment.getExternalStorageDirectory(), "video_editor/my_video/");
        } else if (adapterType == 2) {

            toolbarText.setText("Gifs");
            file = new File(
                    Environment.getExternalStorageDirectory(), "video_editor/creations/");
        } else if (adapterType == 3) {

            toolbarText.setText("Photo Videos");
            file = new File(
                    Environment.getExternalStorageDirectory(), "video_editor/photo_video/");
        }

        // Creates the folder on first visit, so an absent folder lists as empty and gets the
        // empty-state view.
        file.mkdirs();

        File[] allFiles = file.listFiles();
        // Hidden first so that an empty-state view from an earlier tab does not stay on screen.
        no_images.setVisibility(View.GONE);
        // An empty folder shows the empty-state image and a toast and leaves paths empty.
        if (allFiles != null && allFiles.length == 0) {
            no_images.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "No Saved Videos", Toast.LENGTH_SHORT).show();
        } else {
            if (file.isDirectory()) {
                // The folder is listed again here; the grid order is whatever order listFiles
                // returns.
                File[] listFile = file.listFiles();

                for (File aListFile : listFile) {
                    paths.add(aListFile.getAbsolutePath());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    @Override
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    /**
     * doInBackground does nothing but log, so all loading happens in onPostExecute on the main
     * thread, after onPreExecute has shown the spinner.
     */
    private class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return runBackgroundTask(params);
        }

        protected Void runBackgroundTask(Void... params) {
            System.out.println("aaaa Background");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showResults(aVoid);
        }

        protected void showResults(Void aVoid) {
            // All four lists are cleared before the rescan so that repeated runs after a tab
            // change or a deletion do not duplicate entries.
            mRecyclerViewItems.clear();
            mRecyclerViewItems_adtype.clear();
            mRecyclerViewItems_positions.clear();
            paths.clear();
            getFromSdcard();
            progress.setVisibility(View.INVISIBLE);
            loading_text.setVisibility(View.INVISIBLE);
            System.out.println("aaaa Post " + paths.size());
            // Copies the fresh paths into the parallel lists before the adapter is told that its
            // data changed.
            addImages();
            offlineAdapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Show the progress spinner
            progress.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * Inserts ad placeholders at 6, 13, 20 and so on, as long as the index is within paths.size()
     * + k. For 20 paths k is 20 / 6 - 2 = 1, and the list starts at 20. Index 6 is inserted,
     * giving 21; index 13 gives 22; index 20, which is within 21, gives 23; index 27 exceeds 23
     * and ends the loop. Since each insertion grows the list, the loop bound grows too. Exactly 6
     * paths gives no slots.
     */
    private void addNativeExpressAds() {
        int k = (paths.size() / 6) - 2;
        int j = 6;
        for (int i = j; i <= mRecyclerViewItems.size(); i = i + ITEMS_PER_AD) {
            if (i <= (paths.size() + k) && paths.size() != 6) {
                // Each placeholder gets position 1000, a null item and type 200 at the same index
                // in all three lists.
                mRecyclerViewItems_positions.add(i, 1000);
                mRecyclerViewItems.add(i, null);
                mRecyclerViewItems_adtype.add(i, 200);

            }


        }
    }

    /**
     * Posting defers the first request until the RecyclerView has been laid out; it starts at
     * index 6, the first ad slot.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Start loading ads once the RecyclerView has been laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {

                loadNativeExpressAd(6);
            }
        });
    }

    /**
     * Loads ads one at a time along a chain: success or failure at an index calls this again at
     * index + 7, and the chain stops once the index reaches the list size. A loaded ad replaces
     * the item in place with set, so the list length and the indices of later slots do not change.
     */
    private void loadNativeExpressAd(final int index) {

        if (index < mRecyclerViewItems.size()) {
            AdLoader.Builder builder =
                    new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));

            AdLoader adLoader =
                    builder.forContentAd(
                            new NativeContentAd.OnContentAdLoadedListener() {
                                @Override
                                public void onContentAdLoaded(NativeContentAd ad) {

                                    mRecyclerViewItems.set(index, ad);
                                    // Type 1 marks a content ad so the adapter can pick its
                                    // layout; the app install branch below uses 0.
                                    mRecyclerViewItems_adtype.set(index, 1);
                                    verticalAdapter.notifyItemChanged(index);
                                    Log.e("success content...vert", "" + ITEMS_PER_AD);
                                    // Load the next ad.
                                    loadNativeExpressAd(index + ITEMS_PER_AD);
                                }
                            })
                            .forAppInstallAd(
                                    new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                                        @Override
                                        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                                            mRecyclerViewItems.set(index, ad);
                                            mRecyclerViewItems_adtype.set(index, 0);
                                            verticalAdapter.notifyItemChanged(index);
                                            // Load the next ad.
                                            loadNativeExpressAd(index + ITEMS_PER_AD);
                                            Log.e("success insta...vert", "" + ITEMS_PER_AD);
                                        }
                                    })
                            .withAdListener(
                                    new AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(int errorCode) {

                                            Log.e("fail...vert", "" + errorCode);
                                            // load next ad
                                            loadNativeExpressAd(index + ITEMS_PER_AD);
                                        }
                                    })
                            .build();

            // Only starts the request; the callbacks above continue the chain.
            adLoader.loadAd(new AdRequest.Builder().build());
        } else {
            return;
        }
    }

    /**
     * The lists were just cleared, so inserting at i is the same as appending, and each list gains
     * one entry per path, with type null marking a file.
     */
    private void addImages() {
        for (int i = 0; i < paths.size(); i++) {
            mRecyclerViewItems_positions.add(i, i);
            mRecyclerViewItems.add(paths.get(i));
            mRecyclerViewItems_adtype.add(null);
        }
    }

    /**
     * When the shared interstitial is loaded it is shown, and the share screen opens only after it
     * closes, once a new interstitial request has started. When it is not loaded, the share screen
     * opens at once. Each call replaces the listener, so only the latest index is opened.
     */
    private void displayInterstitial(final int index) {
        if (MainActivity.interstitial != null) {
            MainActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.interstitial.loadAd(new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build());
                    passActivity(index);
                }
            });
        }

        //Show the ad if it's ready
        if (MainActivity.interstitial != null && MainActivity.interstitial.isLoaded()) {
            MainActivity.interstitial.show();
        } else {
            passActivity(index);
        }
    }

    /**
     * Takes the same steps as the grid click listener in onCreate, for the file at paths index i.
     */
    private void passActivity(int i) {
        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);

        Uri uri;
        File file = new File(paths.get(i));
        if (Build.VERSION.SDK_INT > 22) {
            uri = FileProvider.getUriForFile(getApplicationContext(), "com.welnevia.live_wallpapers.photo_audio_album.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }


        intent.putExtra("delete", true);
        intent.putExtra("share_path", paths.get(i));
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked, not the request code; a null intent or a missing or false
        // "deleted" extra leaves the list as it is.
        if (resultCode == 101) {

            if (data != null) {
                if (data.getBooleanExtra("deleted", false)) {

                    new getData().execute();
                }
            }
        }
    }

}
