/*
 * Runs a photo-picker screen. It loads a banner ad, which is hidden when offline, then gives the
 * layout's album container, bottom HListView and top bar to a GalleryView, which does the picking,
 * with the "max" intent extra (10 when absent) as the selection limit. GalleryView reports each
 * selection change through onPhotoSelection. Each onResume clears the view's bottom strip and
 * closes the activity when the static finish field holds -1.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.custom_galry_multiple;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnevia.slideshowvideomaker.photo_audio_album.Constants;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.hlistview.widget.HListView;

public class GalleryActivity extends Activity {

    /**
     * Static, so it outlives any one instance; GalleryView's grid click handler increments it once
     * per tapped photo.
     */
    public static int count = 0;
    /**
     * Static flag read in onResume, where -1 closes the activity; onCreate resets it to 0.
     */
    public static int finish;
    private GalleryView mGalleryPhoto;
    private TextView textviewCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(getString(R.string.device_id)).build();
        adView.loadAd(adRequest);


        if(!Constants.isOnline(getApplicationContext())){
            adView.setVisibility(View.GONE);
        }
        HListView hListView = findViewById(R.id.hListView1);
        LinearLayout layoutMain = findViewById(R.id.layoutGalleryPhoto);
        RelativeLayout mTopbar = findViewById(R.id.toolbar_grid);
        textviewCounter = findViewById(R.id.textview_photo_counter);
        final boolean isMultiSelection = getIntent().getBooleanExtra("multi_selection", false);
        // Limit that GalleryView's strip adapter checks when a photo is added; with max 4, a fifth
        // tap is refused with a toast.
        int max = getIntent().getIntExtra("max", 10);
        if (max != 10) {
            mGalleryPhoto = new GalleryView(GalleryActivity.this, layoutMain,hListView, mTopbar, max);
            mGalleryPhoto.setMultiSelection(isMultiSelection);
            finish = 0;
        }else{
            mGalleryPhoto = new GalleryView(GalleryActivity.this, layoutMain,hListView,mTopbar, max);
            mGalleryPhoto.setMultiSelection(isMultiSelection);
            finish = 0;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The back key closes the screen, and returning true marks the event as handled.
        finish();
        return true;
    }
    public void onPhotoSelection(int counter) {
        // GalleryView passes the strip adapter's current count, so three selected photos show
        // Next(3); GalleryView also uses this text view as its continue button.
        textviewCounter.setText("Next(" + String.valueOf(counter)+")");
    }


    @Override
    protected void onResume() {
        // This also runs on the first resume right after onCreate, before the finish check.
        mGalleryPhoto.refresh();
        if (finish == -1) {
            finish();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
