/*
 * Home screen of the app. It loads an interstitial ad, asks for storage and microphone permission,
 * and turns each tile tap into a numeric click code. Every tap plays one shared button animation,
 * and onAnimationEnd reads click to either open a store or share page directly or go through
 * displayInterstitial. displayInterstitial shows the ad if it is ready, and passActivity then
 * starts the matching screen. A picked photo comes back through onActivityResult, which decodes it
 * into the static selectBitmap and sets click to 5 before taking the same ad-then-navigate path.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.welnevia.slideshowvideomaker.photo_audio_album.Util.FileUtil;
import com.welnevia.slideshowvideomaker.photo_audio_album.appgallery.AppGallery;
import com.welnevia.slideshowvideomaker.photo_audio_album.custom_galry_multiple.GalleryActivity;
import com.welnevia.slideshowvideomaker.photo_audio_album.singleImage.AddAudio;
import com.welnevia.slideshowvideomaker.photo_audio_album.svgandroid1.Svgcreation_class;

import java.io.IOException;

public class MainActivity extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Size taken from the default display; screenHeight is the target length passed to
     * calculateImageSize in getBitmap.
     */
    int screenWidth, screenHeight;
    Animation animation;
    TextView PrivacyPolicy;
    /**
     * Static field: created and first loaded in onCreate, then reloaded from the listener that
     * displayInterstitial installs.
     */
    public static InterstitialAd interstitial;
    /**
     * Code of the latest tap, read both in onAnimationEnd and in passActivity: 1 photo pick, 2
     * video maker, 3 GIF maker, 4 creations, 6 more apps, 7 share. Code 5 opens the store listing
     * in onAnimationEnd but starts AddAudio in passActivity.
     */
    private int click;
    /**
     * Display size from resources; onActivityResult downsamples the picked image only when this is
     * exactly 320 by 480.
     */
    public int width, height;
    /**
     * Request code used by both pick intents in passActivity and checked in onActivityResult.
     */
    public int PICK_FROM_GALLERY = 101;
    RelativeLayout videoMaker_LayoutRel, gifMaker_LayoutRel, creation_LayoutRel, photoVideo_LayoutRel;
    LinearLayout linearLayoutRate, linearLayoutMore, linearLayoutShare, linearLayoutUpdate;
    FrameLayout frameLayoutAdPlaceHolder;
    ImageView creationImage, videoImage, gifImage, textViewAdLoading, photoToVideoImage;
    TextView textViewAdLable;
    /**
     * Public static, so the picked image stays reachable after this activity starts the next
     * screen; each successful pick overwrites it.
     */
    public static Bitmap selectBitmap;
    NativeAd nativeAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ddd);
        // The first ad is requested at startup so that isLoaded may already be true by the time a
        // tile is tapped.
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // One Animation instance is shared by every tile, so its single listener below has to tell
        // taps apart through click.
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
        requestPermission();
        // Folders are created on a background thread only when both permissions are already
        // granted at startup; otherwise this method does not create them.
        if (checkPermission()) {
            Thread folderCreation = new Thread (() -> {FileUtil.createVideoFolders();});
            folderCreation.start();
        } else {
            requestPermission();
        }
        // A second size is read from the default display into screenWidth and screenHeight. It is
        // kept separate from width and height, which feed the 320 by 480 check.
        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);
        screenWidth = displayMetrics1.widthPixels;
        screenHeight = displayMetrics1.heightPixels;
        Svgcreation_class svgcreation_class = new Svgcreation_class();// for SVG tempalte creation
        videoImage = findViewById(R.id.iv_video);
        gifImage = findViewById(R.id.iv_gif);
        photoToVideoImage = findViewById(R.id.iv_photo);
        creationImage = findViewById(R.id.iv_creations);
        videoMaker_LayoutRel = findViewById(R.id.videoMaker);
        gifMaker_LayoutRel = findViewById(R.id.gif_maker);
        photoVideo_LayoutRel = findViewById(R.id.photo_video);
        creation_LayoutRel = findViewById(R.id.creations);
        PrivacyPolicy = findViewById(R.id.PrivacyPolicy);
        linearLayoutRate = findViewById(R.id.rate);
        linearLayoutMore = findViewById(R.id.more);
        linearLayoutShare = findViewById(R.id.layoutHomeVideoShare);
        linearLayoutUpdate = findViewById(R.id.layoutHomeVideoUpdate);
        // Each tap handler assigns click right after startAnimation, and the end callback runs
        // later, so the listener sees the code set by that tap.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Codes 1 to 4 need both permissions before navigating. Without them they only
                // request permission again, and the user must tap again after granting.
                switch (click) {
                    case 1:
                        if (checkPermission()) {
                            displayInterstitial();
                        } else {
                            requestPermission();
                        }
                        break;
                    case 2:
                        if (checkPermission()) {
                            displayInterstitial();
                        } else {
                            requestPermission();
                        }
                        break;
                    case 3:
                        if (checkPermission()) {
                            displayInterstitial();
                        } else {
                            requestPermission();
                        }
                        break;
                    case 4:
                        if (checkPermission()) {
                            displayInterstitial();
                        } else {
                            requestPermission();
                        }
                        break;
                    case 5:
                        try {
                            // The market scheme opens the store app. If no activity handles it,
                            // startActivity throws and the web URL is tried; the toast shows only
                            // when both fail.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.slideshowmaker")));
                        } catch (Exception e) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.slideshowmaker")));
                            } catch (Exception ee) {
                                Toast.makeText(getApplicationContext(), "Network Error, try again later!!", Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    case 6:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            shareThisApp();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        photoVideo_LayoutRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap only starts the animation and records its code; the work itself happens in
                // onAnimationEnd.
                photoToVideoImage.startAnimation(animation);
                click = 1;
            }
        });
        videoMaker_LayoutRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoImage.startAnimation(animation);
                click = 2;
            }
        });
        gifMaker_LayoutRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gifImage.startAnimation(animation);
                click = 3;
            }
        });
        creation_LayoutRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                creationImage.startAnimation(animation);
                click = 4;
            }
        });
        PrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The privacy policy opens at once, with no animation, permission check or ad.
                String url = getResources().getString(R.string.privacy_policy_link);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        linearLayoutRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutRate.startAnimation(animation);
                click = 5;
            }
        });
        linearLayoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutMore.startAnimation(animation);
                click = 6;
            }
        });
        linearLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutShare.startAnimation(animation);
                click = 7;
            }
        });
        linearLayoutUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutUpdate.startAnimation(animation);
                // Update uses the same code as Rate, so both open the same store listing.
                click = 5;
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only the gallery pick is handled; a cancelled pick leaves selectBitmap and click
        // unchanged.
        if (reqCode == PICK_FROM_GALLERY) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                Matrix matrix = null;
                String filePath = null;
                BitmapFactory.Options options = null;
                try {
                    // The file path is looked up through the DATA column of the returned URI. A
                    // null cursor or an unusable row makes these calls throw, which moves control
                    // to the catch block below with filePath still null.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = cursor.getString(columnIndex);
                    cursor.close();
                    options = new BitmapFactory.Options();
                    // This first decode fills only outWidth and outHeight for calculateImageSize
                    // and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    // On a 320x480 screen the bitmap is decoded downsampled so its longer side is
                    // about 400 px; on other screens it is decoded whole.
                    if (width == 320 && height == 480) {
                        options.inSampleSize = calculateImageSize(options, 400);
                        options.inJustDecodeBounds = false;
                        selectBitmap = BitmapFactory.decodeFile(filePath, options);
                    } else {
                        // Other screen sizes decode at full resolution, so memory use follows the
                        // size of the source image.
                        selectBitmap = BitmapFactory.decodeFile(filePath);
                    }
                } catch (Exception e) {
                    // Fallback path: the bitmap is loaded through the content resolver and then
                    // rotated by -90 degrees into a new bitmap.
                    System.out.println("Cursor Null");
                    try {
                        selectBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    matrix = new Matrix();
                    matrix.postRotate(-90);
                    selectBitmap = Bitmap.createBitmap(selectBitmap, 0, 0, selectBitmap.getWidth(), selectBitmap.getHeight(),matrix, true);
                }
                try {
                    // If anything in this block throws, the catch below reloads the bitmap from
                    // the content resolver. That replaces both the downsampling and any rotation
                    // done above.
                    ExifInterface exif = new ExifInterface(filePath);
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);

                    matrix = new Matrix();
                    // Rotated images are left as they are; others are copied through an identity matrix
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                        case ExifInterface.ORIENTATION_ROTATE_180:
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            break;
                        default:
                            matrix.postRotate(0);
                            selectBitmap = Bitmap.createBitmap(selectBitmap, 0, 0, selectBitmap.getWidth(), selectBitmap.getHeight(),matrix, true);
                            break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    try {
                        selectBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Code 5 makes passActivity start AddAudio, whether or not an ad is shown first.
                click = 5;
                displayInterstitial();
                if (options != null) {
                    options.inSampleSize = calculateImageSize(options, 1000);
                }
            }
        }
    }

    /**
     * Two-pass decode from a content URI: the first pass reads bounds, and the second decodes
     * sampled so the longer side lands near screenHeight. Each pass opens a new stream because the
     * first one has been read through. Any exception is printed and null is returned.
     */
    private Bitmap getBitmap(Uri path) {
        Bitmap bitmap = null;
        try {
            //Resize your Image
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getContentResolver().openInputStream(path), null, options);
            options.inSampleSize = calculateImageSize(options, screenHeight);
            options.inJustDecodeBounds = false;

            //Decoding according to your resize option
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(path), null, options);
        } catch (Exception e) {
            System.out.println("LL.." + e);
        }
        return bitmap;
    }

    /**
     * Returns the longer side divided by size, rounded to the nearest integer. For example,
     * 4000x3000 with size 400 gives 10, so the decode comes out about 400x300, and 1000x600 with
     * size 400 gives round(2.5) = 3. A longer side under half of size gives 0, which BitmapFactory
     * treats as no downsampling.
     */
    private int calculateImageSize(BitmapFactory.Options options, int size) {
        int height = options.outHeight;
        int width = options.outWidth;
        int resultSample;
        if (width >= height) {
            resultSample = Math.round((float) width / (float) size);
        } else {
            resultSample = Math.round((float) height / (float) size);
        }
        return resultSample;
    }

    /**
     * True only when both storage write and audio recording are granted; if either is denied, the
     * callers fall back to requestPermission.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Both permissions are requested together under request code 1, the code
        // onRequestPermissionsResult matches.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled. The results follow the order in which requestPermission
        // listed the permissions: storage first, audio second.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean micAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    /**
     * Sends plain text whose body is the prefix string directly followed by the content string,
     * with no separator added. The chooser is titled with the activity title.
     */
    private void shareThisApp() {
        String title = getString(R.string.share_title);
        String prefix =  getString(R.string.share_text_prefix);
        String url = getString(R.string.share_text_content);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = prefix + url;
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getTitle()));
    }

    /**
     * Crops to the box of non-transparent pixels by reading every pixel with getPixel, so the cost
     * grows with width times height. left and top are the smallest x and y found. right and bottom
     * are the smallest distance, size minus index minus one, from the far edge. A fully
     * transparent bitmap leaves all four at the full size, which gives a negative width, and
     * createBitmap throws.
     */
    public static Bitmap createTrimmedBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = 0;
        int smallY = 0;
        int largeX = 0;
        int largeY = 0;

        int left =imgWidth;
        int right = imgWidth;
        int top = imgHeight;
        int bottom = imgHeight;

        // Every pixel is visited, so the minimum distances found do not depend on the column-first
        // loop order.
        for (int i = 0; i<imgWidth; i++) {
            for (int k = 0; k<imgHeight; k++) {
                // The whole ARGB value is compared with 0. A pixel counts as empty only when its
                // alpha and colour bits are all zero; a zero-alpha pixel with colour bits set is
                // kept.
                if (bmp.getPixel(i, k) != Color.TRANSPARENT) {

                    smallX = i;
                    smallY = k;
                    largeX = imgWidth - i - 1;
                    largeY = imgHeight - k - 1;

                    if (smallX < left) {
                        left = smallX;
                    }
                    if (largeX < right) {
                        right = largeX;
                    }
                    if (smallY < top) {
                        top = smallY;
                    }
                    if (largeY < bottom) {
                        bottom = largeY;
                    }
                }
            }
        }

        // Worked case: a 10x10 bitmap with content only in columns 2 to 5 and rows 3 to 7 gives
        // left 2, right 10-5-1=4, top 3 and bottom 10-7-1=2. The crop then starts at (2,3) and is
        // 10-2-4=4 wide and 10-3-2=5 high.
        bmp = Bitmap.createBitmap(bmp,left,top, imgWidth -left -right,imgHeight -top -bottom);

        return bmp;

    }

    private void displayInterstitial() {
        if (interstitial != null) {
            // Each call installs a new listener, so onAdClosed navigates with click as it stands
            // when the ad closes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // After each close a fresh ad is requested so the next tap can show one.
                    // Unlike the first load in onCreate, this request adds a test device id.
                    interstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
                    passActivity();
                    System.out.println("sssssssssss success");
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    System.out.println("sssssssssss"+i);
                    super.onAdFailedToLoad(i);
                }
            });
        }
        // Either the ad is shown and navigation waits for onAdClosed, or navigation happens at
        // once; each path reaches passActivity from this call only once.
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {
            passActivity();
        }
    }

    /**
     * Starts the screen for codes 1 to 5; any other code starts nothing but still applies the zoom
     * transition.
     */
    private void passActivity() {
        switch (click) {
            case 1:
                try {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // If no app handles ACTION_PICK, startActivity throws and a GET_CONTENT
                    // chooser for any image type is used instead. Both results return to
                    // onActivityResult under PICK_FROM_GALLERY.
                    startActivityForResult(pickPhoto, PICK_FROM_GALLERY);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_FROM_GALLERY);
                }
                break;
            case 2:
                // The same GalleryActivity class is started for the video and GIF tiles; this
                // static value, 1 here and 2 below, is what differs between them.
                Constants.frameActivity = 1;
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                break;
            case 3:
                Constants.frameActivity = 2;
                startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                break;
            case 4:
                startActivity(new Intent(MainActivity.this, AppGallery.class));
                break;
            case 5:
                startActivity(new Intent(MainActivity.this, AddAudio.class));
                break;
        }
        // Replaces the default transition for whichever activity was started above.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
