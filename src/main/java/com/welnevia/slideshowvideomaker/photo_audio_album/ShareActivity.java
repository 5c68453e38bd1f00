/*
 * Shows a finished slideshow file, named by the "share_path" intent extra, and lets the user play
 * it, delete it or go home, and share it to other apps, while also showing a native ad and, on
 * back, an interstitial. An mp4 path plays in a VideoView whose seek bar is kept in step by a
 * self-rescheduling runnable, and a gif path is drawn by a GifImageView with the seek controls
 * hidden. Each share button only stores a code in click and plays the shared bounce animation, and
 * the listener on that animation's end reads click and sends the file as a content Uri from
 * getImageUri. sharePath, click and the video state are shared by all these callbacks.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * A back press leaves through the interstitial path instead of the default back handling, and
 * onDestroy removes the file when its path contains "temp".
 */
public class ShareActivity extends AppCompatActivity {

    TextView adAttrid;
    /**
     * These buttons share a single bounce animation, so each button records its own code in click
     * before the animation starts.
     */
    ImageView facebookButton, whatsappButton, twitterButton, instagramButton, mailButton, moreButton;
    private Animation bounce1;
    private ImageView smallplay, fullview, playbutton;

    /**
     * Holds 1 to 6 for the last share button pressed (1 to 6 in the order facebook, whatsapp,
     * twitter, instagram, mail, more). Each case in onAnimationEnd resets it to 0 before acting,
     * so each press triggers one share.
     */
    private int click;
    /**
     * Result of the most recent package lookup in cases 1, 2 and 4.
     */
    private boolean installed;
    SeekBar seekBar;
    public MediaPlayer mediaPlayer;
    LinearLayout seekLayout;
    GifImageView gifImageView;

    VideoView videoView;
    /**
     * Set from the "share_path" extra in onCreate. When it is null, onCreate returns early, before
     * the completion, play, full-view and animation listeners are attached, so the share buttons
     * then only animate.
     */
    String sharePath = null;

    NativeAd nativeAd;
    FrameLayout frameLayoutAdPlaceHolder;
    RelativeLayout relativeLayoutHalfAd;
    TextView textViewAdLoading;

    /**
     * Moves the seek bar to the current playback position, then posts itself again one second
     * later only while the video is playing. After a pause or completion it stops rescheduling,
     * and each place that starts playback posts it anew.
     */
    Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {

            if (seekBar != null) {

                // Progress is in milliseconds, because the max is set to the video duration in
                // onPrepared; a 30 s video gives a max of 30000 and about 1000 more per tick.
                seekBar.setProgress(videoView.getCurrentPosition());

            }


            if (videoView.isPlaying()) {

                seekBar.postDelayed(onEverySecond, 1000);

            }

        }
    };


    /**
     * The up arrow closes the screen directly, without the interstitial used by onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Share");
        }

        // The native ad is requested only when online, and the half-screen ad area is hidden right
        // below when offline, so no empty slot is left.
        if (Constants.isOnline(getApplicationContext()))
            loadFaceBookNative();

        adAttrid = findViewById(R.id.adattrid);
        textViewAdLoading = findViewById(R.id.adload);
        frameLayoutAdPlaceHolder = findViewById(R.id.fl_adplaceholder);
        relativeLayoutHalfAd = findViewById(R.id.half_ad);

        if (!Constants.isOnline(getApplicationContext()))
            relativeLayoutHalfAd.setVisibility(View.GONE);

        gifImageView = findViewById(R.id.gif);
        facebookButton = findViewById(R.id.facebook);
        whatsappButton = findViewById(R.id.whatsapp);
        twitterButton = findViewById(R.id.twitter);
        instagramButton = findViewById(R.id.instagram);
        mailButton = findViewById(R.id.mail);
        moreButton = findViewById(R.id.more);
        playbutton = findViewById(R.id.playbutton);
        smallplay = findViewById(R.id.smallplay);
        fullview = findViewById(R.id.fullview);
        seekLayout = findViewById(R.id.seeklayout);


        // Read from the extras without a null check on getExtras, so the starting intent must
        // carry extras.
        sharePath = getIntent().getExtras().getString("share_path");

        Log.i("ShareActivity", "onCreate: " + sharePath);

        final ImageView deleteButton = findViewById(R.id.delete);
        deleteButton.setBackgroundResource(R.drawable.ic_delete);
        // Bundle.getBoolean returns false when "delete" is absent. True turns this into a delete
        // button with a confirm dialog, and false turns it into a home button.
        boolean fromLoadScreen = getIntent().getExtras().getBoolean("delete");

        if (!fromLoadScreen) {
            deleteButton.setBackgroundResource(R.drawable.ic_home);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShareActivity.this, MainActivity.class);
                    // CLEAR_TOP removes any activities above an existing MainActivity in the task
                    // instead of stacking a new one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        } else {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A full-screen dialog with a transparent window background, so only the
                    // delete_dialog layout is visible over the screen.
                    final Dialog dialog = new Dialog(ShareActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.delete_dialog);
                    dialog.show();

                    dialog.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // If the file exists it is deleted, and result code 101 with "deleted"
                            // true goes back to the caller before finish. The media scan below
                            // runs in both cases, so the media store drops or refreshes its entry
                            // for the path.
                            File file = new File(sharePath);
                            System.out.println("deleting.........." + sharePath);
                            if (file.exists()) {

                                System.out.println("deleting.........." + file.delete());
                                Intent intent = new Intent();
                                intent.putExtra("deleted", true);
                                setResult(101, intent);
                                finish();

                            }

                            // Null MIME types let the scanner infer the type from the file, and
                            // the empty callback means nothing waits on the scan.
                            MediaScannerConnection.scanFile(ShareActivity.this, new String[]{file.toString()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });

                            dialog.dismiss();
                            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                        }
                    });

                    dialog.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
            });
        }

        seekBar = findViewById(R.id.seekbar);
        // MULTIPLY tints the progress drawable with the primary blue while keeping its shading.
        seekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.blueColorPrimary), PorterDuff.Mode.MULTIPLY);

        // One Animation instance serves all six buttons, and its end listener set near the end of
        // onCreate performs the share.
        bounce1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);

        // The click handler only records code 1; the share itself waits for onAnimationEnd, so it
        // happens after the bounce finishes.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                facebookButton.startAnimation(bounce1);
                click = 1;
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                whatsappButton.startAnimation(bounce1);
                click = 2;
            }
        });

        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                twitterButton.startAnimation(bounce1);
                click = 3;
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                moreButton.startAnimation(bounce1);
                click = 6;
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                instagramButton.startAnimation(bounce1);
                click = 4;
            }
        });

        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mailButton.startAnimation(bounce1);
                click = 5;
            }
        });


        videoView = findViewById(R.id.vedioplay);
        // Toggles playback. Pausing shows the big play button, and starting hides it and posts the
        // ticker so the seek bar resumes moving.
        smallplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (videoView.isPlaying()) {

                    videoView.pause();
                    smallplay.setImageResource(R.drawable.ic_pllay);
                    playbutton.setVisibility(View.VISIBLE);

                } else {

                    videoView.start();

                    smallplay.setImageResource(R.drawable.ic_pause);

                    playbutton.setVisibility(View.GONE);

                    seekBar.postDelayed(onEverySecond, 1000);


                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user's drag seek the video. The ticker's own
                // setProgress calls arrive with fromUser false, so they don't seek back and forth.
                if (b)
                    videoView.seekTo(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;


        // With no path there is nothing to show or share, so setup stops here after a toast.
        if (sharePath == null) {
            Toast.makeText(this, "Something went wrong, please try later again", Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing file only shows a toast; setup of the listeners below still continues.
        if (!new File(sharePath).exists()) {

            Toast.makeText(getApplicationContext(), "File not Exists", Toast.LENGTH_LONG).show();

        } else if (sharePath.endsWith("mp4")) {

            // Any path ending in "mp4", with or without a dot, is treated as video, and the gif
            // view is hidden.
            gifImageView.setVisibility(View.INVISIBLE);
            // Once prepared, the view's minimum size follows the video's size, and the seek bar
            // max becomes the duration in milliseconds, which the ticker's positions are measured
            // against.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    videoView.setMinimumHeight(mp.getVideoHeight());
                    videoView.setMinimumWidth(mp.getVideoWidth());
                    seekBar.setMax(videoView.getDuration());

                }
            });


            // Playback starts at once, and the ticker is posted so the seek bar follows the first
            // second of playback onward.
            videoView.setVideoPath(sharePath);
            videoView.requestFocus();
            videoView.start();
            seekBar.postDelayed(onEverySecond, 1000);

        } else if (sharePath.endsWith(".gif")) {
            // A ".gif" path hides the video view and shows the animated image instead.
            videoView.setVisibility(View.INVISIBLE);

            GifDrawable gifDrawable = null;
            try {
                // An IOException leaves gifDrawable null, and onCreate then returns at the check
                // below, skipping the remaining listener setup.
                gifDrawable = new GifDrawable(sharePath);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("ShareActivity", "onCreate: " + e.getMessage());
            }

            if (gifDrawable == null)
                return;

            // With android-gif-drawable a loop count of 0 means the animation repeats without end.
            gifDrawable.setLoopCount(0);
            // The source colour is opaque black, so DST_IN keeps each pixel as its own colour
            // times a source alpha of 1, and the frames draw unchanged.
            gifDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN);
            gifImageView.setImageDrawable(gifDrawable);
            gifImageView.setVisibility(View.VISIBLE);
            // A gif has no position to seek, so the seek bar row is removed from the layout.
            seekLayout.setVisibility(View.GONE);
        }

        // At the end of the video the big play button returns, the small button shows the play
        // icon and the seek bar goes back to 0.
        videoView.setOnCompletionListener(mediaPlayer -> {

            playbutton.setVisibility(View.VISIBLE);

            smallplay.setImageResource(R.drawable.ic_pllay);
            seekBar.setProgress(0);


        });

        // Restarts playback from the big play button and posts the ticker. It also replaces the
        // onPrepared listener from the mp4 branch, so any later preparation only resets the seek
        // bar max and posts the ticker, without setting the view's minimum size.
        playbutton.setOnClickListener(v -> {

            playbutton.setVisibility(View.INVISIBLE);

            videoView.start();
            seekBar.postDelayed(onEverySecond, 1000);

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    seekBar.setMax(videoView.getDuration());
                    seekBar.postDelayed(onEverySecond, 1000);

                }
            });

            smallplay.setImageResource(R.drawable.ic_pause);
        });

        // Opens VideoActivity with the same path under the "videopath" extra.
        fullview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(ShareActivity.this, VideoActivity.class);
                intent.putExtra("videopath", sharePath);
                startActivity(intent);

            }
        });

        // The share action runs once the button's bounce animation has finished
        bounce1.setAnimationListener(new Animation.AnimationListener() {
            // Runs when the bounce animation ends and dispatches on the stored click code. A code
            // of 0 matches no case, so an animation end with no pending press does nothing.
            public void onAnimationEnd(Animation animation) {

                switch (click) {
                    case 1:
                        click = 0;
                        installed = appInstalledOrNot("com.facebook.katana");
                        if (installed) {
                            try {

                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_STREAM, getImageUri());
                                share.setType(sharePath.endsWith("mp4") ? "video/*" : "image/*");
                                share.setPackage("com.facebook.katana");
                                startActivity(Intent.createChooser(share, "Share Image"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        click = 0;
                        // Starts the target app directly instead of through a chooser.
                        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open the
                        // FileProvider Uri returned on API 23 and above.
                        installed = appInstalledOrNot("com.whatsapp");
                        if (installed) {
                            try {

                                Uri imageUri = getImageUri();
                                Intent mainIntent = new Intent();
                                mainIntent.setAction(Intent.ACTION_SEND);
                                mainIntent.setPackage("com.whatsapp");
                                mainIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                mainIntent.setType(sharePath.endsWith("mp4") ? "video/*" : "image/*");
                                mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(mainIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 3:
                        click = 0;
                        boolean twitterInstalled = appInstalledOrNot("com.twitter.android");
                        if (twitterInstalled) {
                            startActivity(getPackageManager().getLaunchIntentForPackage("com.twitter.android"));
                            System.out.println("App is already installed on your phone");
                            Intent share1 = new Intent(Intent.ACTION_SEND);
                            share1.putExtra(Intent.EXTRA_STREAM, getImageUri());
                            share1.setType(sharePath.endsWith("mp4") ? "video/*" : "image/jpeg");
                            share1.setPackage("com.twitter.android");
                            startActivity(Intent.createChooser(share1, "Share Image"));
                        } else {
                            Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                            System.out.println("App is not currently installed on your phone");
                        }
                        break;
                    case 4:
                        click = 0;
                        // Same flow as case 2 with a different target package: a direct send with
                        // a read grant on the Uri.
                        installed = appInstalledOrNot("com.instagram.android");
                        if (installed) {
                            try {

                                Uri imageUri = getImageUri();
                                Intent mainIntent = new Intent();
                                mainIntent.setAction(Intent.ACTION_SEND);
                                mainIntent.setPackage("com.instagram.android");
                                mainIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                mainIntent.setType(sharePath.endsWith("mp4") ? "video/*" : "image/*");
                                mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(mainIntent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        }
                        break;

                    case 5:
                        // Mail has no package check. The intent has the type "plain/text" and
                        // fixed body text, attaches the stream only when the Uri is non-null, and
                        // lets the chooser list the handlers. Any Throwable, including one from
                        // getImageUri, becomes a toast.
                        click = 0;
                        try {

                            Uri imageUri = getImageUri();

                            Intent mainIntent = new Intent(Intent.ACTION_SEND);
                            mainIntent.setType("plain/text");
                            if (imageUri != null) {
                                mainIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            }
                            mainIntent.putExtra(Intent.EXTRA_TEXT, "Happy Birthday");
                            startActivity(Intent.createChooser(mainIntent, "Sending email..."));

                        } catch (Throwable e) {
                            Toast.makeText(getApplicationContext(), "Request failed try again: " + e.toString(), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 6:
                        click = 0;

                        // The general share goes to every app that handles the MIME type, picked
                        // through a chooser, with the same fixed text as the mail case.
                        Uri imageUri = getImageUri();

                        Intent mainIntent = new Intent(Intent.ACTION_SEND);
                        mainIntent.setType(sharePath.endsWith("mp4") ? "video/*" : "image/*");
                        if (imageUri != null) {
                            mainIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        }
                        mainIntent.putExtra(Intent.EXTRA_TEXT, "Happy Birthday");
                        startActivity(Intent.createChooser(mainIntent, "Share to"));

                        break;
                }

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

    }


    private Uri getImageUri() {

        final Uri photoURI;

        if (Build.VERSION.SDK_INT > 22) {
            photoURI = FileProvider.getUriForFile(getApplicationContext(), "com.welnevia.slideshowvideomaker.photo_audio_album.fileprovider",
                    new File(sharePath));
        } else {
            photoURI = Uri.fromFile(new File(sharePath));
        }

        return photoURI;
    }

    /**
     * Returns false only when the package manager reports the package name as not found.
     */
    private boolean appInstalledOrNot(String packageName) {

        PackageManager pm = getPackageManager();
        try {

            // Only the lookup's success matters. GET_META_DATA just decides what the returned
            // PackageInfo would hold, and that result is never read.
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // The file is only deleted when its path contains "temp". Other paths are kept.
        if (sharePath != null && sharePath.contains("temp"))
            new File(sharePath).delete();
    }

    /**
     * stopPlayback, unlike pause alone, releases the player, so leaving the screen does not keep
     * the media held.
     */
    @Override
    protected void onPause() {

        super.onPause();
        if (videoView != null) {

            videoView.pause();
            videoView.stopPlayback();
        }


    }

    /**
     * Runs after onCreate as well as after each return from onPause. It starts the video, posts
     * the ticker and shows the pause state without checking whether the path was an mp4 or a gif.
     */
    @Override
    protected void onResume() {

        super.onResume();

        if (videoView != null) {

            videoView.start();

            seekBar.postDelayed(onEverySecond, 1000);


            smallplay.setImageResource(R.drawable.ic_pause);

            playbutton.setVisibility(View.GONE);
        }

    }

    /**
     * super is not called, so leaving always goes through displayInterstitial, which ends in
     * passActivity.
     */
    @Override
    public void onBackPressed() {

        displayInterstitial();

    }

    /**
     * The interstitial is a static field on MainActivity. The close listener is attached before
     * show so that closing the ad requests the next one and then leaves the screen. If no ad is
     * loaded, the screen closes at once.
     */
    private void displayInterstitial() {

        if (MainActivity.interstitial != null) {

            MainActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // The request registers the device id from the string resources as a test
                    // device before loading the replacement ad.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(ShareActivity.this.getString(R.string.device_id))
                            .build();
                    MainActivity.interstitial.loadAd(adRequest);

                    passActivity();
                }
            });
        }

        if (MainActivity.interstitial != null && MainActivity.interstitial.isLoaded()) {

            MainActivity.interstitial.show();

        } else
            passActivity();
    }

    /**
     * Closes the screen with the same zoom transition used after a delete.
     */
    private void passActivity() {
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
    /**
     * Requests a native ad for the placement id given here. A failure hides the loading text and
     * the whole half-screen ad area. A successful load inflates native_ad_layout into the
     * placeholder, fills in the ad's text and registers the views for clicks and impressions.
     */
    void loadFaceBookNative() {
        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.i("ShareActivity", "onMediaDownloaded: ");
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Native ad failed to load
                Log.i("ShareActivity", "onError: " + error.getErrorMessage());
                // Hiding both views means a failed load leaves no empty ad slot on screen.
                textViewAdLoading.setVisibility(View.GONE);
                relativeLayoutHalfAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {


                Log.i("ShareActivity", "onAdLoaded: ");
                // The loading label is hidden as soon as ad data arrives, before the ad views are
                // built.
                textViewAdLoading.setVisibility(View.GONE);

                // Inflate Native Ad into Container
                nativeAd.unregisterView();

                // Create native UI using the ad metadata.
                LinearLayout adContainer = (LinearLayout) LayoutInflater.from(ShareActivity.this).inflate(R.layout.native_ad_layout, frameLayoutAdPlaceHolder, false);
                // The inflate call above passes false for attachToRoot, so the container is
                // attached here, once, through addView.
                frameLayoutAdPlaceHolder.addView(adContainer);

                // Looked up through the activity after adContainer is attached on the line above,
                // so an id inside the inflated ad layout is found as well. The AdChoices view goes
                // in at index 0, ahead of any other child.
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(ShareActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                AdIconView nativeAdIcon = adContainer.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when an ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Only the title and the call-to-action button react to clicks; the media and icon
                // views are passed to the registration separately.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Registering a touch event and native ad.
                nativeAd.registerViewForInteraction(
                        adContainer,
                        nativeAdMedia,
                        nativeAdIcon,
                        clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked

                Log.i("ShareActivity", "onAdClicked: ");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.i("ShareActivity", "onLoggingImpression: ");
            }
        });

        // The test device is registered before loadAd, so the request below is sent with it in
        // place.
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        // Starts the request; the listener set above handles its outcome.
        nativeAd.loadAd();
    }

}
