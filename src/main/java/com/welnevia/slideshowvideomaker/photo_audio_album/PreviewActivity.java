/*
 * Runs the slideshow editor as a chain of main-thread steps. The picture paths from the "values"
 * intent extra go into imagePaths, and each SlideshowStep posted on mHandler shows one picture;
 * the end listener of that picture's entry effect posts the next step until count reaches the end.
 * Most editor actions (theme, duration, music, returning stickers, the play button) restart the
 * chain the same way: stop both effects, clear both slide views, set count to 0, then remove and
 * repost slideshowThread. Music can come from the default list, the system audio picker or a voice
 * recording; these routes fill Global's musicPath and span and rebuild mediaPlayer, while runnable
 * on mMediaHandler keeps playback inside the span. A save run goes from the create button to
 * showExitDialog, onStopCLicked, showBlurredBackground, a replay that drives FrameCapture, then
 * createVideo, execFFmpegBinary and finally passActivity to the share screen.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.coremedia.iso.boxes.Container;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.gms.ads.MobileAds;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.welnevia.slideshowvideomaker.photo_audio_album.bubbleseekbar.BubbleSeekBar;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Global;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.RecyclerItemClickListener;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.ThemeClass;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.ThemeRecyclerAdapter;
import com.welnevia.slideshowvideomaker.photo_audio_album.myrecyclerview.MyAdapter;
import com.welnevia.slideshowvideomaker.photo_audio_album.myrecyclerview.Temp_values;
import com.xiaopo.softlogix.sticker.DrawableSticker;
import com.xiaopo.softlogix.sticker.StickerView;
import com.xiaopo.softlogix.sticker.TextSticker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Editor screen that previews the chosen pictures as an animated slideshow with background, frame,
 * stickers, text and music, and saves the result as an MP4. Saving replays the slideshow while
 * FrameCapture captures the preview square into numbered JPEGs, then ffmpeg joins them with the
 * music. Music state is shared through Global: musicPath, isAddAudio and the span
 * minLength..maxLength in seconds.
 */
public class PreviewActivity extends Activity implements android.view.View.OnClickListener, MyAdapter.onAdapterClicked {
  private static final int ADD_MUSIC = 10;
  /**
   * Request code shared by passActivity case 2, which opens Default_music_list_activity, and the
   * onActivityResult branch that reads that screen's "audiopath" extra.
   */
  private static final int DEFAULT_MUSIC = 11;
  /**
   * Request code for the combined storage and microphone request; onRequestPermissionsResult
   * returns at once for any other code.
   */
  public static final int RequestPermissionCode = 1;
  private static final String TAG = "New Preview Activity";
  /**
   * Request code for the system audio picker started by the songs button. Its result carries a
   * content Uri, which onActivityResult turns into a file path before playing it.
   */
  private static final int REQUEST_SONG = 1233333;
  /**
   * Request code whose branch in onActivityResult runs only when the result is RESULT_OK. That
   * branch restarts music and slideshow and then adds the sticker named by the "sticker_position"
   * extra.
   */
  private static final int STICKERS_RESULT = 420;
  ImageView addMenuAnimation;
  ImageView addMenuBackgrounds;
  ImageView addMenuDuration;
  ImageView addMenuFrames;
  ImageView addMenuMusic;
  ImageView addMenuStickers;
  ImageView addMenuText;
  ImageView lastLoadedImage;
  ImageView frontSlideView;
  ImageView backSlideView;
  TextView textViewAlertDialog;
  /**
   * Carries only the recording timer's repeat posts. stopRecord removes mTickExecutor from this
   * handler.
   */
  private Handler vHandler = new Handler();
  /**
   * Keeps the music inside the chosen span. Callers post it on mMediaHandler (maxLength -
   * minLength) seconds after starting playback at minLength. If the player is playing when it
   * fires, it pauses, and if Global.isRepeatVideo is still set it starts again at minLength with
   * looping on. Example: a span of 10..40 s is posted 30000 ms after the start and seeks back to
   * 10000 ms. It never posts itself again, so each later wrap needs a fresh post from a caller.
   * The last slide clears isRepeatVideo, so a firing after that leaves the music paused.
   */
  final Runnable runnable = new Runnable() {
    @Override
    public void run() {
      if (PreviewActivity.this.mediaPlayer.isPlaying()) {
        PreviewActivity.this.mediaPlayer.pause();
        if (Global.isRepeatVideo) {
          PreviewActivity.this.mediaPlayer.start();
          PreviewActivity.this.mediaPlayer.setLooping(true);
          PreviewActivity.this.mediaPlayer.seekTo(Global.minLength * 1000);
        }
      }
    }
  };
  RecyclerView recyclerView_Theme;
  private ThemeRecyclerAdapter adapter;
  TextView createVideo_Btn;
  /**
   * Main-thread handler for slideshowThread, frameSaveThread and the first mTickExecutor post.
   * init replaces the instance created in onCreate before anything is posted, so every later post
   * and removeCallbacks goes through the same handler.
   */
  private Handler mHandler;
  /**
   * Created in init and used only for runnable, the span check, so removeCallbacks(runnable) on it
   * cancels any pending check.
   */
  private Handler mMediaHandler;
  /**
   * Recording target set by startRecord. MediaRecorderReady writes to it, and VoiceDialog reads
   * its path once recording stops.
   */
  private File mOutputFile;
  private String audiopath;
  /**
   * Audio that createVideo repeats for voice and default music. It is set from the default list,
   * from the picker, or to startRecord's fixed voice path.
   */
  private String songPath;
  /**
   * Display width in pixels, set in init. getAspectRatio uses it as the longer side of every
   * decoded picture.
   */
  private int maxResolution;
  private String FileName;
  /**
   * Full output path of the last createVideo call. passActivity hands it to the share screen as
   * "share_path".
   */
  private String FileUrl = "";
  /**
   * Scales the pause before the next step (times 1000 ms) and the exit effect's delay (times 800
   * or 900 ms). At 0 the next step is posted with no delay and the exit effect starts as soon as
   * the entry effect ends.
   */
  private int timeinterval;
  /**
   * Music length in seconds. The create button sets it from the player and tick updates it while
   * recording. createVideo compares it with 80 to decide how often a recording is repeated.
   */
  private float voice_duration;
  FFmpeg fFmpeg;
  /**
   * Set true when VoiceDialog finishes a recording and false after a pick from the list or picker.
   * Only while it is true does createVideo repeat the audio to reach 80 seconds.
   */
  private boolean voicevalue;
  Button buttonVoiceMusic;
  private Button buttonSongs;
  /**
   * Slide length in whole seconds, one more than the seek bar's progress.
   */
  private int progressVal;
  private BubbleSeekBar seekbarDuration1;
  Button btnGalleryMusic;
  boolean audioRecorded;
  private MediaRecorder mediaRecorder;
  /**
   * State of the dialog's start button: false means the next tap starts recording, true means it
   * stops.
   */
  private boolean recordStarted;
  private TextView mTimerTextView;
  /**
   * Track length in milliseconds, read from the media metadata of the chosen song.
   */
  long selectedDuration = 1;
  /**
   * Target size for Glide, set by getAspectRatio just before each setImage call.
   */
  private int imageWidth;
  private int imageHeight;
  /**
   * Ring of the last 100 microphone peak samples, one written per tick while recording.
   */
  private int[] amplitudes = new int[100];
  private int amplitudeIndex = 0;
  /**
   * elapsedRealtime when recording started. tick shows zero elapsed time when it is negative.
   */
  private long mStartTime = 0;
  ImageView imageFrame;
  ImageView imageText_Add;
  ImageView imageBackground_Add;
  ImageView imageMusic;
  ImageView imageDuration;
  ImageView image_Stickers;
  View myView;
  ImageView imageViewBlur;
  ImageView imageViewPlay;
  LinearLayout linearLayoutTitle, linearLayoutBgs, linearLayoutFrames, linearLayoutStickers, linearLayoutMusic,
    linearLayoutAnimation;
  RelativeLayout relativeLayoutLoading;
  private StickerView sticker_view;
  RelativeLayout mainRelativeLayout;
  ImageView imageView;
  ImageView image_frame;
  RecyclerView recyclerViewBgs, recyclerViewFrames, recyclerViewStickers;
  private Animation slide_up;
  private Animation slide_down;
  /**
   * Theme picked in the theme list. AnimateandSlideShow reads only animationstr, and each restart
   * copies this value into it.
   */
  private String animation = "Random";
  private Thread slideshowThread;
  private Thread frameSaveThread;
  /** Uptime at which the save run's first frame is captured; frame n is due n / 9 s later. */
  private long frameStart;
  private String animationstr = "Random";
  /**
   * One-shot flag. showBlurredBackground raises it, and the first slide of the save run clears it
   * after posting frameSaveThread.
   */
  private boolean startFrameCapture = false;
  /**
   * Index of the next picture in imagePaths. Each effect branch raises it before the effect plays,
   * and the restart paths set it back to 0.
   */
  private int count = 0;
  /**
   * When true, the last slide's end listener calls createVideo. It is cleared again when ffmpeg
   * fails, so a later replay does not start another encode.
   */
  private Boolean createvideoflag = false;
  /**
   * Set after a pick from the default list. createVideo then remuxes that song once through
   * AudioRepeat before encoding.
   */
  private boolean defaultmusic = false;
  public MediaPlayer mediaPlayer;
  /**
   * Length of each entry and exit effect in milliseconds: 2000 at start, then 1000 * (progress +
   * 1) from the seek bar.
   */
  private int slideDuration = 2000;
  /**
   * Raised by onResume when no music is set, so that changes from the duration bar still restart
   * the silent slideshow.
   */
  private boolean silentPreview = false;
  /**
   * Tells slide_up's end listener which panel to reveal; onClick sets it before starting the
   * animation.
   */
  private int clickpos;
  /**
   * Set by the create button. While it is true, onResume neither restarts the music nor the
   * slideshow.
   */
  private boolean saving;
  FrameLayout frameLayoutAdContainer;
  /**
   * Selects the target screen in passActivity: 1 text, 2 default music, 3 share, 4 stickers.
   */
  private int click;
  /**
   * Number of the next frame file. It is static, so the value is shared across instances.
   * FrameCapture reads and advances it, and init, showBlurredBackground, onBackPressed and
   * onDestroy set it back to 0.
   */
  private static int imgname;
  AlertDialog alertDialog;
  NativeAd nativeAd;
  private ArrayList<Image> imageArr;
  private String[] imagePaths;
  /**
   * Handles of the running entry effect on frontSlideView (rope) and exit effect on backSlideView
   * (rope1). Every restart stops both before clearing the views.
   */
  private YoYo.YoYoString rope;
  private YoYo.YoYoString rope1;
  /**
   * Pool for the "Random" theme. Each slide picks one entry at random, and its exit effect is
   * always FadeOut.
   */
  private Techniques[] techniqarr = {
      Techniques.FadeIn,
      Techniques.ZoomIn,
      Techniques.FadeInUp,
      Techniques.FadeInDown,
      Techniques.FadeInRight,
      Techniques.FadeInLeft,
      Techniques.Shake,
      Techniques.Wobble,
      Techniques.Landing,
      Techniques.Swing
  };

  /**
   * Wires up the editor. The ffmpeg binary is loaded first, so that createVideo can run it later.
   * The preview square, the slide views and the create button are looked up before init, which
   * needs createVideo_Btn and recyclerView_Theme and creates mediaPlayer, both handlers and the
   * first slideshow post. The panel lists and the duration seek bar are set up last, and the bar's
   * listener is what restarts the show at a new speed.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_preview);

    MobileAds.initialize(this, getResources().getString(R.string.app_id));
    fFmpeg = FFmpeg.getInstance(this);
    loadFFMpegBinary();
    slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
    slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    // The panel chosen in onClick becomes visible only when its slide-up ends. clickpos picks it:
    // 1 themes, 2 backgrounds, 3 frames, 4 imageText_Add, 6 music, 7 linearLayoutTitle, which the
    // duration button opens. Any other value shows nothing.
    slide_up.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
        switch (PreviewActivity.this.clickpos) {
          case 1:
            PreviewActivity.this.linearLayoutAnimation.setVisibility(View.VISIBLE);
            return;
          case 2:
            PreviewActivity.this.linearLayoutBgs.setVisibility(View.VISIBLE);
            return;
          case 3:
            PreviewActivity.this.linearLayoutFrames.setVisibility(View.VISIBLE);
            return;
          case 4:
            PreviewActivity.this.imageText_Add.setVisibility(View.VISIBLE);
            return;
          case 6:
            PreviewActivity.this.linearLayoutMusic.setVisibility(View.VISIBLE);
            return;
          case 7:
            PreviewActivity.this.linearLayoutTitle.setVisibility(View.VISIBLE);
            return;
        }
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
    });
    this.slide_down.setAnimationListener(new Animation.AnimationListener() {
      public void onAnimationEnd(Animation animation) {
      }

      public void onAnimationRepeat(Animation animation) {
      }

      public void onAnimationStart(Animation animation) {
      }
    });

    this.linearLayoutMusic = findViewById(R.id.music_layout);
    this.btnGalleryMusic = findViewById(R.id.gallery_music);
    this.buttonVoiceMusic = findViewById(R.id.voice_music);
    this.buttonSongs = findViewById(R.id.songs);
    this.buttonVoiceMusic.setOnClickListener(this);
    this.btnGalleryMusic.setOnClickListener(this);
    this.buttonSongs.setOnClickListener(this);
    this.relativeLayoutLoading = findViewById(R.id.loadinglayout);
    this.myView = findViewById(R.id.blur_img11);
    this.imageViewBlur = findViewById(R.id.blur_img);
    this.sticker_view = findViewById(R.id.sticker_viewPreview);
    // Unlocked so that stickers added later can be moved and resized.
    this.sticker_view.setLocked(false);
    this.imageViewPlay = findViewById(R.id.ivVideoReplay);
    // Each touch event, not only a completed tap, restarts the slideshow from the first picture.
    // Returning true consumes the event.
    this.imageViewPlay.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        PreviewActivity.this.onPlayButtonCLick();
        return true;
      }
    });
    this.mainRelativeLayout = findViewById(R.id.mainrelative);
    DisplayMetrics displaymetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    int width = displaymetrics.widthPixels;
    // The preview area is a square as wide as the screen, centred. FrameCapture captures frames
    // from this view, so the video frames are square as well.
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    this.mainRelativeLayout.setLayoutParams(lp);
    // A touch on the preview square hides the sticker handles and consumes the event, so it does
    // not reach the views behind.
    this.mainRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent event) {
        if (PreviewActivity.this.sticker_view != null) {
          PreviewActivity.this.sticker_view.setLocked(false);
          PreviewActivity.this.sticker_view.disable();
        }
        return true;
      }
    });
    this.image_frame = findViewById(R.id.frame_image);
    this.imageView = findViewById(R.id.background_image);
    onBackgroundsClicked(0);
    this.linearLayoutAnimation = findViewById(R.id.themes_layout);
    this.addMenuAnimation = findViewById(R.id.addMenuIDanims);
    this.addMenuBackgrounds = findViewById(R.id.addMenuIDbgs);
    this.addMenuFrames = findViewById(R.id.addMenuIDframes);
    this.addMenuText = findViewById(R.id.addMenuIDtext);
    this.addMenuStickers = findViewById(R.id.addMenuIDstickers);
    this.addMenuDuration = findViewById(R.id.addMenuIDduration);
    this.addMenuMusic = findViewById(R.id.addMenuIDmusic);
    this.addMenuAnimation.setOnClickListener(this);
    this.addMenuBackgrounds.setOnClickListener(this);
    this.addMenuFrames.setOnClickListener(this);
    this.addMenuText.setOnClickListener(this);
    this.addMenuStickers.setOnClickListener(this);
    this.addMenuDuration.setOnClickListener(this);
    this.addMenuMusic.setOnClickListener(this);
    this.frontSlideView = findViewById(R.id.ivPreviewImageview1);
    this.backSlideView = findViewById(R.id.ivPreviewBackImage1);
    // image_pos 1 fits the whole picture and 0 crops it to fill the view; other values keep the
    // layout's scale type. showBlurredBackground repeats this choice before a save run.
    if (GridBitmaps_Activity.image_pos == 1) {
      this.frontSlideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.backSlideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    else if (GridBitmaps_Activity.image_pos == 0) {
      this.frontSlideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.backSlideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    this.recyclerView_Theme = findViewById(R.id.rvPreviewThemes1);
    this.createVideo_Btn = findViewById(R.id.toolbarCreateVideo);
    // Starts a save run: shows the loading dialog and hides the play button. It reads the music
    // length in whole seconds before the player is stopped, because getDuration is taken in
    // milliseconds and divided as an int (95800 becomes 95.0). It then hides the sticker handles,
    // so they are not captured into frames, and calls onStopCLicked.
    this.createVideo_Btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        showDialog();
        PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
        saving = true;
        PreviewActivity.this.voice_duration = (PreviewActivity.this.mediaPlayer.getDuration() / 1000);
        if (PreviewActivity.this.sticker_view != null) {
          PreviewActivity.this.sticker_view.setLocked(false);
          PreviewActivity.this.sticker_view.disable();
        }
        onStopCLicked();
      }
    });
    // A view keeps only the last listener set on it, so this one is the listener that runs; its
    // body matches the one above.
    this.createVideo_Btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        showDialog();
        PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
        saving = true;
        PreviewActivity.this.voice_duration = (PreviewActivity.this.mediaPlayer.getDuration() / 1000);
        if (PreviewActivity.this.sticker_view != null) {
          PreviewActivity.this.sticker_view.setLocked(false);
          PreviewActivity.this.sticker_view.disable();
        }
        onStopCLicked();
      }
    });
    // onCreate needs this extra: without it, imageArr.size() throws before anything is shown.
    imageArr = getIntent().getParcelableArrayListExtra("values");

    mHandler = new Handler();
    // imagePaths keeps the picture paths in order. count indexes into it, and reaching its length
    // ends the slideshow.
    imagePaths = new String[imageArr.size()];
    for (int i = 0; i < imageArr.size(); i++) {
      imagePaths[i] = imageArr.get(i).path;
    }
    // init uses createVideo_Btn and recyclerView_Theme, so it must come after their lookups.
    init();
    linearLayoutBgs = findViewById(R.id.bg_layout);
    linearLayoutFrames = findViewById(R.id.frames_layout);
    linearLayoutStickers = findViewById(R.id.stickers_layout);
    recyclerViewBgs = findViewById(R.id.bgs_scroll);
    recyclerViewFrames = findViewById(R.id.frames_scroll);
    recyclerViewStickers = findViewById(R.id.stickers_scroll);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerViewBgs.setLayoutManager(linearLayoutManager);
    // Each list receives this activity and the resource array its positions index into.
    // onBackgroundsClicked, onFramesClicked and onStickerClicked decode from the same Constants
    // arrays by position.
    recyclerViewBgs.setAdapter(new MyAdapter(this, Constants.backgrounds, Temp_values.FrameType.BACKGROUNDS, 0));
    linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerViewFrames.setLayoutManager(linearLayoutManager);
    recyclerViewFrames.setAdapter(new MyAdapter(this, Constants.frames, Temp_values.FrameType.FRAMES, 0));
    linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    recyclerViewStickers.setLayoutManager(linearLayoutManager);
    recyclerViewStickers.setAdapter(new MyAdapter(this, Constants.stickers, Temp_values.FrameType.STICKERS, 0));
    this.linearLayoutTitle = findViewById(R.id.title_layout);
    this.seekbarDuration1 = findViewById(R.id.seekbarDuration);
    // Progress p stands for a slide length of p + 1 seconds. Progress 1 matches the initial
    // slideDuration of 2000 ms, and the value is set again once the listener is attached.
    this.seekbarDuration1.setProgress(1.0F);
    this.seekbarDuration1.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
      public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
      }

      // Converts the bar's progress to seconds and applies it only by restarting. With music, the
      // player is reset to minLength and the show replays at the new speed. Without music, it
      // applies only after onResume has raised silentPreview; if neither holds, progressVal
      // changes but slideDuration keeps its old value.
      public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        PreviewActivity.this.progressVal = (1 + progress);
        if ((Global.isAddAudio) && (Global.musicPath != null)) {
          PreviewActivity.this.mMediaHandler.removeCallbacks(PreviewActivity.this.runnable);
          // Cancel the pending span check and schedule a new one for this restart, so at most one
          // is waiting.
          PreviewActivity.this.mMediaHandler.postDelayed(PreviewActivity.this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);
          try {
            // reset returns the player to its idle state. setDataSource is only allowed there, so
            // without this a player that has already played would throw.
            PreviewActivity.this.mediaPlayer.reset();
            PreviewActivity.this.mediaPlayer.setDataSource(Global.musicPath);
            PreviewActivity.this.mediaPlayer.prepare();
            // Setting this flag makes runnable start playback again at minLength when it fires,
            // instead of leaving the music paused.
            Global.isRepeatVideo = true;
            PreviewActivity.this.mediaPlayer.start();
            PreviewActivity.this.mediaPlayer.setLooping(true);
            PreviewActivity.this.mediaPlayer.seekTo(Global.minLength * 1000);
          } catch (IOException e) {
            e.printStackTrace();
          }
          PreviewActivity.this.slideDuration = (1000 * PreviewActivity.this.progressVal);
          if (PreviewActivity.this.rope != null) {
            PreviewActivity.this.rope.stop(true);
          }
          if (PreviewActivity.this.rope1 != null) {
            PreviewActivity.this.rope1.stop(true);
          }
          PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
          PreviewActivity.this.frontSlideView.setImageBitmap(null);
          PreviewActivity.this.backSlideView.setImageBitmap(null);
          PreviewActivity.this.count = 0;
          PreviewActivity.this.mHandler.removeCallbacks(PreviewActivity.this.slideshowThread);
          PreviewActivity.this.animationstr = PreviewActivity.this.animation;
          // A 1 ms delay queues the first step behind this callback instead of running
          // AnimateandSlideShow inside the listener.
          PreviewActivity.this.mHandler.postDelayed(PreviewActivity.this.slideshowThread, 1L);
        }
        else if (PreviewActivity.this.silentPreview) {
          PreviewActivity.this.slideDuration = (1000 * PreviewActivity.this.progressVal);
          if (PreviewActivity.this.rope != null) {
            PreviewActivity.this.rope.stop(true);
          }
          if (PreviewActivity.this.rope1 != null) {
            PreviewActivity.this.rope1.stop(true);
          }
          PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
          PreviewActivity.this.frontSlideView.setImageBitmap(null);
          PreviewActivity.this.backSlideView.setImageBitmap(null);
          PreviewActivity.this.count = 0;
          PreviewActivity.this.mHandler.removeCallbacks(PreviewActivity.this.slideshowThread);

          PreviewActivity.this.animationstr = PreviewActivity.this.animation;
          PreviewActivity.this.mHandler.postDelayed(PreviewActivity.this.slideshowThread, 1L);
        }
      }

      public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
      }
    });
    this.seekbarDuration1.setProgress((this.slideDuration / 1000) - 1);
  }

  /**
   * On each return to the foreground, the music is restarted unless a save is running, because
   * onPause reset the player. With music the slideshow also replays from the start. Without music
   * only silentPreview is raised, and the show continues where it was.
   */
  protected void onResume() {
    super.onResume();
    if (!saving) {
      // A return flagged by Global.isFromRearrange clears that flag and then restarts the same way
      // as the branch below.
      if ((Global.isAddAudio) && (Global.isFromRearrange)) {
        Global.isFromRearrange = false;
        PreviewActivity.this.mMediaHandler.removeCallbacks(PreviewActivity.this.runnable);
        PreviewActivity.this.mMediaHandler.postDelayed(PreviewActivity.this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);
        try {
          PreviewActivity.this.mediaPlayer.reset();
          PreviewActivity.this.mediaPlayer.setDataSource(Global.musicPath);
          PreviewActivity.this.mediaPlayer.prepare();
          Global.isRepeatVideo = true;
          PreviewActivity.this.mediaPlayer.start();
          PreviewActivity.this.mediaPlayer.setLooping(true);
          PreviewActivity.this.mediaPlayer.seekTo(Global.minLength * 1000);
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (PreviewActivity.this.rope != null) {
          PreviewActivity.this.rope.stop(true);
        }
        if (PreviewActivity.this.rope1 != null) {
          PreviewActivity.this.rope1.stop(true);
        }
        PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
        PreviewActivity.this.frontSlideView.setImageBitmap(null);
        PreviewActivity.this.backSlideView.setImageBitmap(null);
        PreviewActivity.this.count = 0;
        PreviewActivity.this.mHandler.removeCallbacks(PreviewActivity.this.slideshowThread);
        PreviewActivity.this.animationstr = PreviewActivity.this.animation;
        PreviewActivity.this.mHandler.postDelayed(PreviewActivity.this.slideshowThread, 1L);
      }
      else if ((Global.isAddAudio) && (Global.musicPath != null)) {
        PreviewActivity.this.animationstr = PreviewActivity.this.animation;
        PreviewActivity.this.mMediaHandler.removeCallbacks(PreviewActivity.this.runnable);
        PreviewActivity.this.mMediaHandler.postDelayed(PreviewActivity.this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);
        try {
          PreviewActivity.this.mediaPlayer.reset();
          PreviewActivity.this.mediaPlayer.setDataSource(Global.musicPath);
          PreviewActivity.this.mediaPlayer.prepare();
          Global.isRepeatVideo = true;
          PreviewActivity.this.mediaPlayer.start();
          PreviewActivity.this.mediaPlayer.setLooping(true);
          PreviewActivity.this.mediaPlayer.seekTo(Global.minLength * 1000);
        } catch (IOException e) {
          e.printStackTrace();
        }
        if (PreviewActivity.this.rope != null) {
          PreviewActivity.this.rope.stop(true);
        }
        if (PreviewActivity.this.rope1 != null) {
          PreviewActivity.this.rope1.stop(true);
        }
        PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
        PreviewActivity.this.count = 0;
        PreviewActivity.this.frontSlideView.setImageBitmap(null);
        PreviewActivity.this.backSlideView.setImageBitmap(null);
        PreviewActivity.this.mHandler.removeCallbacks(PreviewActivity.this.slideshowThread);
        PreviewActivity.this.mHandler.postDelayed(PreviewActivity.this.slideshowThread, 1L);
      }
      else {
        // With no music, only silentPreview is raised, so later duration changes restart the
        // silent slideshow.
        silentPreview = true;
      }
    }
  }

  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    // This runs after onPause, which has already reset any player, so the branch acts only on a
    // player that was started again in between.
    if ((mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
      this.mediaPlayer.reset();
      this.mediaPlayer.stop();
    }
    super.onStop();
  }

  /**
   * Builds the theme list and its click handling, creates mediaPlayer, sets maxResolution, resets
   * the frame counter and queues the first slideshow step. onCreate calls it after the create
   * button and the theme list have been looked up.
   */
  private void init() {
    this.createVideo_Btn.setVisibility(View.VISIBLE);
    this.recyclerView_Theme.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    final ArrayList<ThemeClass> arrayList = new ArrayList<>();
    // These names are the keys AnimateandSlideShow matches. A name without a branch there loads
    // the picture but plays no effect and posts no next step, so the show stays on that picture.
    arrayList.add(new ThemeClass(R.drawable.ic_random, "Random"));
    arrayList.add(new ThemeClass(R.drawable.ic_bounce, "Bounce"));
    arrayList.add(new ThemeClass(R.drawable.ic_fade, "Fade"));
    arrayList.add(new ThemeClass(R.drawable.ic_slides, "Slide"));
    arrayList.add(new ThemeClass(R.drawable.ic_zoom, "Zoom"));
    arrayList.add(new ThemeClass(R.drawable.ic_rotate, "Rotate"));
    arrayList.add(new ThemeClass(R.drawable.ic_flipanim, "Flip"));
    arrayList.add(new ThemeClass(R.drawable.ic_rolling, "Rolling"));
    // Created empty here; the music routes later reset it or replace it before it plays anything.
    this.mediaPlayer = new MediaPlayer();
    this.mediaPlayer.setLooping(true);
    this.adapter = new ThemeRecyclerAdapter(arrayList, this);
    this.recyclerView_Theme.setAdapter(this.adapter);

    this.recyclerView_Theme.addOnItemTouchListener(
        new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
          // A theme tap stores the theme name and replays from the first picture with it. With
          // music, playback also restarts at minLength and the span check is rescheduled.
          public void onItemClick(View view, int position) {
            PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
            animation = arrayList.get(position).getThemeName();
            if (rope != null) {
              rope.stop(true);
            }
            if (rope1 != null) {
              rope1.stop(true);
            }
            frontSlideView.setImageBitmap(null);
            backSlideView.setImageBitmap(null);
            if ((Global.isAddAudio) && (Global.musicPath != null)) {
              mMediaHandler.removeCallbacks(runnable);
              mMediaHandler.postDelayed(runnable, Global.maxLength * 1000 - Global.minLength * 1000);
              try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(Global.musicPath);
                mediaPlayer.prepare();
                Global.isRepeatVideo = true;
                mediaPlayer.start();
                mediaPlayer.seekTo(Global.minLength * 1000);
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            count = 0;
            mHandler.removeCallbacks(slideshowThread);
            animationstr = animation;
            mHandler.postDelayed(slideshowThread, 1L);
          }
        }));
    this.animation = "Random";
    this.animationstr = "Random";
    Display display = getWindowManager().getDefaultDisplay();
    // Display width in pixels. getAspectRatio scales each picture's longer side to this value.
    this.maxResolution = display.getWidth();
    this.mHandler = new Handler();
    imgname = 0;
    this.frameSaveThread = new Thread(new FrameCapture());
    // slideshowThread and frameSaveThread are only used as Runnables, never started: posting one to
    // mHandler runs it on the main thread, because Thread.run calls its SlideshowStep or
    // FrameCapture target. A started thread would lose its target once it ends, and later posts
    // would do nothing. removeCallbacks can cancel them because the same object is posted every
    // time.
    this.slideshowThread = new Thread(new SlideshowStep());
    // The first slide runs after onCreate returns, when imagePaths is already filled.
    this.mHandler.post(this.slideshowThread);
    this.mMediaHandler = new Handler();
    this.animationstr = "Random";
  }

  /**
   * Stops the music, if it is playing, and hands over to showBlurredBackground to begin the
   * capture replay. The music stays stopped during capture, because createVideo adds the audio
   * from its file.
   */
  void onStopCLicked() {
    if ((this.mediaPlayer != null) && (this.mediaPlayer.isPlaying())) {
      this.mediaPlayer.stop();
    }
    showBlurredBackground();
  }

  /**
   * Replays from the first picture with the current theme. Both effects are stopped before
   * removeCallbacks, so a step posted from an effect's end listener while stopping is dropped too.
   * With music, playback restarts at minLength and the span check is rescheduled.
   */
  void onPlayButtonCLick() {
    this.imageViewPlay.setVisibility(View.GONE);
    if (this.rope != null) {
      this.rope.stop(true);
    }
    if (this.rope1 != null) {
      this.rope1.stop(true);
    }
    this.frontSlideView.setImageBitmap(null);
    this.backSlideView.setImageBitmap(null);
    if ((Global.isAddAudio) && (Global.musicPath != null)) {
      this.mMediaHandler.removeCallbacks(this.runnable);
      this.mMediaHandler.postDelayed(this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);
      try {
        this.mediaPlayer.reset();
        this.mediaPlayer.setDataSource(Global.musicPath);
        this.mediaPlayer.prepare();
        Global.isRepeatVideo = true;
        this.mediaPlayer.start();
        this.mediaPlayer.setLooping(true);
        this.mediaPlayer.seekTo(Global.minLength * 1000);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    count = 0;
    this.mHandler.removeCallbacks(this.slideshowThread);
    this.animationstr = this.animation;
    this.mHandler.postDelayed(this.slideshowThread, 1L);
  }

  /**
   * Loads the file into the view at the size that getAspectRatio just set. The view is kept in
   * lastLoadedImage so that onDestroy can clear Glide's request for it.
   */
  public void setImage(ImageView imageView, String filepath) {
    this.lastLoadedImage = imageView;
    try {
      Glide.with(getApplicationContext()).load(new File(filepath)).override(this.imageWidth, this.imageHeight).into(imageView);
    }
    catch (OutOfMemoryError e) {
      // On OutOfMemoryError the load is retried with a 0.7 thumbnail request at the same size.
      Glide.with(getApplicationContext()).load(new File(filepath)).thumbnail(0.7F).override(this.imageWidth, this.imageHeight).into(imageView);
    }
  }

  private void AnimateandSlideShow() {
    // Shows imagePaths[count] on the front view with the entry effect named by animationstr. When
    // that effect ends, it posts the next step and plays an exit effect of the same picture on the
    // back view. Runs on the main thread. count is increased before the effect starts, so in the
    // end listener count == imagePaths.length means the last picture has been shown. A missing file
    // leaves count unchanged and posts nothing, so the show stops on that picture. An index past
    // the end throws, and the catch below stops the show as well.
    try {

      // A null entry turns into the path "null", which exists only if such a file is present, so
      // normally the show stops there.
      final File file = new File("" + this.imagePaths[this.count]);
      // showBlurredBackground raises this flag for a save run, so the first slide of that run
      // starts the frame capture loop.
      if (this.startFrameCapture) {
        // uptimeMillis is the clock that Handler.postAtTime uses, so FrameCapture's due times line
        // up with this start.
        this.frameStart = SystemClock.uptimeMillis();
        this.mHandler.post(this.frameSaveThread);
        this.startFrameCapture = false;
      }
      // getAspectRatio must run before setImage, because setImage reads imageWidth and
      // imageHeight.
      if (file.exists()) {
        // Sets imageWidth and imageHeight from the file's bounds for the setImage call that
        // follows.
        getAspectRatio(file.getAbsolutePath());
        // Here the code is already on the main thread, and runOnUiThread runs the action at once,
        // so the picture is set before the effect begins.
        runOnUiThread(new Runnable() {
          public void run() {
            try {
              setImage(frontSlideView, file.getAbsolutePath());
            }
            catch (OutOfMemoryError e) {
              Toast.makeText(PreviewActivity.this, "Picture too large", Toast.LENGTH_SHORT).show();
            }
            catch (Exception e) {
              Toast.makeText(PreviewActivity.this, "load animation", Toast.LENGTH_SHORT).show();
            }
          }
        });
        // Slide: enters with SlideInUp over slideDuration, then leaves on the back view with
        // SlideOutRight after timeinterval * 900 ms. This is the only branch with 900; the others
        // use 800.
        if (this.animationstr.equals("Slide")) {
          this.count++;
          this.rope = YoYo.with(Techniques.SlideInUp).duration(PreviewActivity.this.slideDuration).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
              .interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              try {
                // Blocks the main thread for 100 ms, which also delays drawing and any frame
                // capture due in that time.
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              // The next step is posted before the end check, so on the last picture the check
              // below removes it again.
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              // count was raised before the effect, so it equals the length only after the last
              // picture. With three pictures: shows [0] with count 1, [1] with count 2, [2] with
              // count 3; then 3 == 3 shows the play button, clears isRepeatVideo, pauses music,
              // stops the step and frame loops, and on a save run calls createVideo.
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }

              // The back view gets the same picture, so the exit effect seems to carry away the
              // slide that just entered while the next one comes in on the front view.
              PreviewActivity.this.setImage(PreviewActivity.this.backSlideView, file.getAbsolutePath());
              PreviewActivity.this.rope1 = YoYo.with(Techniques.SlideOutRight).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 900).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Fade")) {
          this.count++;
          this.rope = YoYo.with(Techniques.FadeIn).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(PreviewActivity.this.slideDuration)
              .delay(500L).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }

              PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());
              PreviewActivity.this.rope1 = YoYo.with(Techniques.FadeOut).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Bounce")) {
          this.count++;
          this.rope = YoYo.with(Techniques.BounceIn).duration(PreviewActivity.this.slideDuration).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
              .interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              Log.e("length", "" + PreviewActivity.this.imagePaths.length);
              Log.e("count", "" + count);
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }

              PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());

              PreviewActivity.this.rope1 = YoYo.with(Techniques.RollOut).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Zoom")) {
          this.count++;
          this.rope = YoYo.with(Techniques.ZoomIn).duration(PreviewActivity.this.slideDuration).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
              .interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }
              PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());
              PreviewActivity.this.rope1 = YoYo.with(Techniques.ZoomOutDown).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Rotate")) {
          this.count++;
          this.rope = YoYo.with(Techniques.RotateInUpLeft).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(PreviewActivity.this.slideDuration)
              .interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }

              PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());
              PreviewActivity.this.rope1 = YoYo.with(Techniques.RotateOutDownRight).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Flip")) {
          this.count++;
          this.rope = YoYo.with(Techniques.FlipInX).pivot(Float.MAX_VALUE, Float.MAX_VALUE).duration(PreviewActivity.this.slideDuration)
              .interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }
              PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());
              PreviewActivity.this.rope1 = YoYo.with(Techniques.FlipOutY).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Rolling")) {
          this.count++;
          this.rope = YoYo.with(Techniques.RollIn).duration(PreviewActivity.this.slideDuration).interpolate(new AccelerateDecelerateInterpolator())
              .withListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                  try {
                    Thread.sleep(100L);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                  PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
                  if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                    PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                    Global.isRepeatVideo = false;
                    if (mediaPlayer != null) {
                      mediaPlayer.pause();
                    }
                    mHandler.removeCallbacks(slideshowThread);
                    mHandler.removeCallbacks(frameSaveThread);
                    if (createvideoflag) {
                      createVideo();
                    }
                  }

                  PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());
                  PreviewActivity.this.rope1 = YoYo.with(Techniques.RollOut).duration(PreviewActivity.this.slideDuration)
                      .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                      .withListener(new Animator.AnimatorListener() {
                        public void onAnimationStart(Animator outAnimator) {
                        }

                        public void onAnimationRepeat(Animator outAnimator) {
                        }

                        public void onAnimationEnd(Animator outAnimator) {
                        }

                        public void onAnimationCancel(Animator outAnimator) {
                        }
                      }).playOn(PreviewActivity.this.backSlideView);
                }

                public void onAnimationCancel(Animator animator) {
                }
              }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("Random")) {
          // nextInt(10) gives an index from 0 to 9 into techniqarr. Each slide draws again, so the
          // same effect can repeat.
          int i = new Random().nextInt(techniqarr.length);
          this.count += 1;
          this.rope = YoYo.with(techniqarr[i]).duration(PreviewActivity.this.slideDuration).delay(500)
              .pivot(Float.MAX_VALUE, Float.MAX_VALUE).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationEnd(Animator animator) {
              try {
                Thread.sleep(100L);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              PreviewActivity.this.mHandler.postDelayed(slideshowThread, PreviewActivity.this.timeinterval * 1000);
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }

              PreviewActivity.this.setImage(backSlideView, file.getAbsolutePath());

              PreviewActivity.this.rope1 = YoYo.with(Techniques.FadeOut).duration(PreviewActivity.this.slideDuration)
                  .delay(PreviewActivity.this.timeinterval * 800).interpolate(new AccelerateDecelerateInterpolator())
                  .withListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator outAnimator) {
                }

                public void onAnimationRepeat(Animator outAnimator) {
                }

                public void onAnimationEnd(Animator outAnimator) {
                }

                public void onAnimationCancel(Animator outAnimator) {
                }
              }).playOn(PreviewActivity.this.backSlideView);
            }

            public void onAnimationCancel(Animator animator) {
            }
          }).playOn(frontSlideView);
        }
        else if (this.animationstr.equals("none")) {
          // No effect. count rises at once and the next step follows after timeinterval seconds.
          // Here the next step is posted after the end check, so after the last picture one more
          // step runs and ends in the catch below.
          runOnUiThread(new Runnable() {
            public void run() {
              PreviewActivity.this.count++;
              if (PreviewActivity.this.count == PreviewActivity.this.imagePaths.length) {
                PreviewActivity.this.imageViewPlay.setVisibility(View.VISIBLE);
                Global.isRepeatVideo = false;
                if (mediaPlayer != null) {
                  mediaPlayer.pause();
                }
                mHandler.removeCallbacks(slideshowThread);
                mHandler.removeCallbacks(frameSaveThread);
                if (createvideoflag) {
                  createVideo();
                }
              }
              mHandler.postDelayed(slideshowThread, timeinterval * 1000);
            }
          });
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  /**
   * Removes both step loops so that no slide or capture runs on destroyed views, closes the
   * loading dialog, clears the last Glide request and releases the player.
   */
  public void onDestroy() {
    super.onDestroy();
    imgname = 0;
    this.mHandler.removeCallbacks(this.slideshowThread);
    this.mHandler.removeCallbacks(this.frameSaveThread);
    dismissProgressDialog();
    if (this.lastLoadedImage != null) {
      Glide.clear(this.lastLoadedImage);
    }
    this.mediaPlayer.release();
  }

  /**
   * Closes the loading dialog only if it exists and is showing, so it is safe to call when no save
   * has started.
   */
  private void dismissProgressDialog() {
    if (alertDialog != null && alertDialog.isShowing()) {
      alertDialog.dismiss();
    }
  }

  /**
   * Reads only the file's bounds, with inJustDecodeBounds, and fits them to maxResolution on the
   * longer side. With 1080: 4000x3000 gives ratio 1.333 and 1080x810; 3000x4000 gives ratio 0.75
   * and 810x1080. A square, or a file that cannot be decoded (both outWidth and outHeight are -1,
   * so the ratio is 1.0), takes the else branch: 1080x1080.
   */
  private void getAspectRatio(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    float ratio = (float) options.outWidth / options.outHeight;
    float width;
    float height;
    if (ratio > 1.0F) {
      width = this.maxResolution;
      height = width / ratio;
    } else {
      height = this.maxResolution;
      width = ratio * height;
    }
    this.imageWidth = ((int) width);
    this.imageHeight = ((int) height);
  }

  void showBlurredBackground() {
    // Starts a save run. It covers the screen with a blurred copy of itself plus the loading view
    // and stops the preview. It then restarts the slideshow from the first picture with
    // startFrameCapture and createvideoflag raised, so the first slide starts frame capture
    // and the last one calls createVideo.
    if (GridBitmaps_Activity.image_pos == 1) {
      this.frontSlideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      this.backSlideView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
    else if (GridBitmaps_Activity.image_pos == 0) {
      this.frontSlideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      this.backSlideView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }
    this.imageViewPlay.setVisibility(View.GONE);

    Bitmap bitmap = null;
    try {
      // Blurs a screenshot with radius 5. If that runs out of memory, myView is shown and the
      // unblurred screenshot is used instead.
      bitmap = fastblur(takeScreenShot(this), 5);
    } catch (OutOfMemoryError e) {
      this.myView.setVisibility(View.VISIBLE);
      bitmap = takeScreenShot(this);
      e.printStackTrace();
    }
    this.imageViewBlur.setImageBitmap(bitmap);
    this.relativeLayoutLoading.setVisibility(View.VISIBLE);
    // Both effects are stopped before their steps are removed, so a step posted while stopping is
    // dropped as well.
    if (this.rope != null) {
      this.rope.stop(true);
    }
    if (this.rope1 != null) {
      this.rope1.stop(true);
    }
    this.mHandler.removeCallbacks(this.slideshowThread);
    this.mHandler.removeCallbacks(this.frameSaveThread);
    runOnUiThread(new Runnable() {
      public void run() {
        PreviewActivity.this.frontSlideView.setImageBitmap(null);
        PreviewActivity.this.backSlideView.setImageBitmap(null);
      }
    });
    // count 0 replays from the first picture, and imgname 0 makes the first frame image0.jpg.
    this.count = 0;
    imgname = 0;
    // The post runs only after this method returns, so both flags set on the next lines are
    // already in place when the first slide checks them.
    this.mHandler.postDelayed(this.slideshowThread, 0L);
    this.startFrameCapture = true;
    this.createvideoflag = true;
  }

  /**
   * Leaving the editor clears the music choice in Global and deletes the files in the Sounds
   * folder, so the next editor starts silent.
   */
  public void onBackPressed() {
    super.onBackPressed();
    mHandler.removeCallbacks(slideshowThread);
    mHandler.removeCallbacks(frameSaveThread);
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.reset();
      mediaPlayer.stop();

    }
    Global.musicPath = "";
    Global.isAddAudio = false;
    imgname = 0;
    deleteAllAudio();
    finish();
  }

  // Stack blur over the RGB channels; alpha of each pixel is kept.
  public Bitmap fastblur(Bitmap sentBitmap, int radius) {
    int scaledWidth = sentBitmap.getWidth();
    int scaledHeight = sentBitmap.getHeight();
    Bitmap scaledBitmap = Bitmap.createScaledBitmap(sentBitmap, scaledWidth, scaledHeight, false);
    // copy with isMutable true is needed because setPixels at the end only works on a mutable
    // bitmap.
    Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
    if (radius < 1) {
      return null;
    }
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int wh = w * h;
    int[] pix = new int[wh];
    Log.e("pix", w + " " + h + " " + pix.length);
    bitmap.getPixels(pix, 0, w, 0, 0, w, h);
    int wm = w - 1;
    int hm = h - 1;
    int div = radius + radius + 1;
    int[] r = new int[wh];
    int[] g = new int[wh];
    int[] b = new int[wh];
    int[] vmin = new int[Math.max(w, h)];
    // divsum is the weight total, ((div + 1) / 2) squared: for radius 5, 6 * 6 = 36. dv[i] = i /
    // 36 turns a weighted sum into an average. The largest sum, 255 * 36 = 9180, fits in its 9216
    // entries.
    int divsum = div + 1 >> 1;
    divsum *= divsum;
    int dvLength = divsum * 256;
    int[] dv = new int[dvLength];
    for (int i = 0; i < dvLength; i++) {
      dv[i] = i / divsum;
    }
    int[][] stack = new int[div][3];
    int r1 = radius + 1;
    int yi = 0;
    int yw = 0;
    for (int y = 0; y < h; y++) {
      int rsum = 0;
      int gsum = 0;
      int bsum = 0;
      int routsum = 0;
      int goutsum = 0;
      int boutsum = 0;
      int rinsum = 0;
      int ginsum = 0;
      int binsum = 0;
      // Fills the window for the row's first pixel. Positions left of the row are clamped to its
      // first pixel, the left half and centre go into the out sums and the right half into the in
      // sums.
      for (int i = -radius; i <= radius; i++) {
        int p = pix[yi + Math.min(wm, Math.max(i, 0))];
        int[] sir = stack[i + radius];
        sir[0] = (p & 0xff0000) >> 16;
        sir[1] = (p & 0xff00) >> 8;
        sir[2] = p & 0xff;
        int rbs = r1 - Math.abs(i);
        rsum += sir[0] * rbs;
        gsum += sir[1] * rbs;
        bsum += sir[2] * rbs;
        if (i > 0) {
          rinsum += sir[0];
          ginsum += sir[1];
          binsum += sir[2];
        } else {
          routsum += sir[0];
          goutsum += sir[1];
          boutsum += sir[2];
        }
      }
      int stackpointer = radius;
      // Slides the window one pixel right per step: write the average, drop the leaving half,
      // replace the oldest stack slot with the pixel radius + 1 ahead (clamped to the last
      // column), then move the centre across.
      for (int x = 0; x < w; x++) {
        r[yi] = dv[rsum];
        g[yi] = dv[gsum];
        b[yi] = dv[bsum];
        rsum -= routsum;
        gsum -= goutsum;
        bsum -= boutsum;
        int[] sir = stack[(stackpointer - radius + div) % div];
        routsum -= sir[0];
        goutsum -= sir[1];
        boutsum -= sir[2];
        if (y == 0) {
          // The clamped source column depends only on x, so it is computed on the first row and
          // reused for all rows.
          vmin[x] = Math.min(x + radius + 1, wm);
        }
        int p = pix[yw + vmin[x]];
        sir[0] = (p & 0xff0000) >> 16;
        sir[1] = (p & 0xff00) >> 8;
        sir[2] = p & 0xff;
        rinsum += sir[0];
        ginsum += sir[1];
        binsum += sir[2];
        rsum += rinsum;
        gsum += ginsum;
        bsum += binsum;
        stackpointer = (stackpointer + 1) % div;
        sir = stack[stackpointer % div];
        routsum += sir[0];
        goutsum += sir[1];
        boutsum += sir[2];
        rinsum -= sir[0];
        ginsum -= sir[1];
        binsum -= sir[2];
        yi++;
      }
      yw += w;
    }
    for (int x = 0; x < w; x++) {
      int rsum = 0;
      int gsum = 0;
      int bsum = 0;
      int routsum = 0;
      int goutsum = 0;
      int boutsum = 0;
      int rinsum = 0;
      int ginsum = 0;
      int binsum = 0;
      // Row offsets start radius rows above the top. Math.max(0, yp) clamps them to the first row,
      // just as the horizontal pass clamps columns.
      int yp = -radius * w;
      for (int i = -radius; i <= radius; i++) {
        int index = Math.max(0, yp) + x;
        int[] sir = stack[i + radius];
        sir[0] = r[index];
        sir[1] = g[index];
        sir[2] = b[index];
        int rbs = r1 - Math.abs(i);
        rsum += r[index] * rbs;
        gsum += g[index] * rbs;
        bsum += b[index] * rbs;
        if (i > 0) {
          rinsum += sir[0];
          ginsum += sir[1];
          binsum += sir[2];
        } else {
          routsum += sir[0];
          goutsum += sir[1];
          boutsum += sir[2];
        }
        if (i < hm) {
          yp += w;
        }
      }
      int stackpointer = radius;
      int index = x;
      for (int y = 0; y < h; y++) {
        // ~0xffffff keeps the original alpha byte and replaces only the three colour bytes.
        pix[index] = pix[index] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
        rsum -= routsum;
        gsum -= goutsum;
        bsum -= boutsum;
        int[] sir = stack[(stackpointer - radius + div) % div];
        routsum -= sir[0];
        goutsum -= sir[1];
        boutsum -= sir[2];
        if (x == 0) {
          // Stores the offset of row y + radius + 1, clamped to the last row and multiplied by w,
          // on the first column and reuses it for the rest.
          vmin[y] = Math.min(y + r1, hm) * w;
        }
        int p = vmin[y] + x;
        sir[0] = r[p];
        sir[1] = g[p];
        sir[2] = b[p];
        rinsum += sir[0];
        ginsum += sir[1];
        binsum += sir[2];
        rsum += rinsum;
        gsum += ginsum;
        bsum += binsum;
        stackpointer = (stackpointer + 1) % div;
        sir = stack[stackpointer];
        routsum += sir[0];
        goutsum += sir[1];
        boutsum += sir[2];
        rinsum -= sir[0];
        ginsum -= sir[1];
        binsum -= sir[2];
        index += w;
      }
    }
    Log.e("pix", w + " " + h + " " + pix.length);
    bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    return bitmap;
  }

  /**
   * Builds the decor view's drawing cache and copies the part below the status bar. rect.top gives
   * the status bar height, and the crop is display width by display height minus that height. The
   * cache is destroyed only after the crop has been made from it.
   */
  public Bitmap takeScreenShot(Activity activity) {
    View rootView = activity.getWindow().getDecorView();
    rootView.setDrawingCacheEnabled(true);
    rootView.buildDrawingCache();
    Bitmap screenShot = rootView.getDrawingCache();
    Rect rect = new Rect();
    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    int statusBarHeight = rect.top;
    Bitmap finalScreenshot = Bitmap.createBitmap(screenShot, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(),
        activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
    rootView.destroyDrawingCache();
    return finalScreenshot;
  }

  /**
   * Builds and runs the ffmpeg command that joins the frames captured during the replay into an
   * MP4 in video_editor/my_video, with or without music. The frames are read at 9 per second, the
   * same rate at which FrameCapture took them, so 90 frames give 10 seconds of video.
   */
  public void createVideo() {
    try {
      // n is the current time in milliseconds, so each save gets a name of its own.
      this.FileName = ("MyVideo_" + System.currentTimeMillis() + ".mp4");
      String[] command;
      if (Global.isAddAudio) {
        // A recording shorter than 80 s is joined end to end until it is at least that long. 25 s
        // gives (int)(80 / 25) + 1 = 4 copies, about 100 s. Default music is passed through
        // AudioRepeat once; a picked song is used as it is.
        if ((this.voicevalue) && (this.voice_duration < 80.0F)) {
          System.out.println("Helooooooooo  " + this.voicevalue);
          Global.musicPath = AudioRepeat((int) (80.0F / this.voice_duration) + 1, this.songPath);
        }
        else if (this.defaultmusic) {
          System.out.println("Default Repeat");
          Global.musicPath = AudioRepeat(1, this.songPath);
        }
        // -y overwrites an existing output, and -r 9 before -i sets the input frame rate.
        // image%d.jpg reads image0.jpg, image1.jpg and so on, the names FrameCapture.save writes.
        // -shortest ends the output with the shorter stream, so music longer than the frames is
        // cut.
        command = new String[] { "-y", "-r", 9.0 + "", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + ".image_input" + File.separator + "image%d.jpg", "-i",
            Global.musicPath, "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest",
            Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video" + File.separator + FileName };

        this.FileUrl = (Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video"
            + File.separator + FileName);
      }
      else {
        command = new String[] { "-y", "-r", 9.0 + "", "-i", Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + ".image_input" + File.separator + "image%d.jpg",
            "-strict", "experimental", "-vcodec", "libx264", "-preset", "ultrafast", "-crf", "25", "-shortest",
            Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video" + File.separator + this.FileName };

        this.FileUrl = (Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "my_video"
            + File.separator + this.FileName);
      }
      // onFinish requests another scan of FileUrl, with the MP4 type, once ffmpeg has written the
      // file.
      MediaScannerConnection.scanFile(this, new String[]{this.FileUrl}, null, new MediaScannerConnection.OnScanCompletedListener() {
        public void onScanCompleted(String path, Uri uri) {
        }
      });

      for (String s : command) {
        Log.e("Command", s);
      }
      if (command.length != 0) {
        execFFmpegBinary(command);
      } else {
        Toast.makeText(this, "value zero", Toast.LENGTH_SHORT).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Resets the player whenever the activity leaves the foreground, including when the picker or
   * another editor screen opens. onResume restarts it from Global.musicPath.
   */
  protected void onPause() {
    if ((this.mediaPlayer != null)) {
      this.mediaPlayer.reset();
      this.mediaPlayer.stop();
    }
    super.onPause();
  }

  /**
   * Loads the ffmpeg binary once per activity. On failure, or on an unsupported device, the user
   * gets a dialog whose only button finishes the activity.
   */
  private void loadFFMpegBinary() {
    try {
      this.fFmpeg.loadBinary(new LoadBinaryResponseHandler() {
        public void onFailure() {
          showUnsupportedExceptionDialog();
        }
      });
    } catch (FFmpegNotSupportedException e) {
      showUnsupportedExceptionDialog();
    }
  }

  /**
   * Runs the command asynchronously. onFailure only sets the flag; onFinish, which comes after
   * success or failure, decides what happens. If another command is already running, the exception
   * is only printed and nothing is encoded.
   */
  private void execFFmpegBinary(String[] command) {
    try {
      this.fFmpeg.execute(command, new ExecuteBinaryResponseHandler() {
        boolean failed;

        public void onFailure(String s) {
          Log.e(TAG, "FAILED with output : " + s);
          failed = true;
        }

        public void onSuccess(String s) {
        }

        public void onProgress(String s) {
          // Each progress line from ffmpeg replaces the text in the loading dialog. showExitDialog
          // sets textViewAlertDialog before a save starts.
          textViewAlertDialog.setText(s);
          Log.i(TAG, "onProgress: " + s);
        }

        public void onStart() {
        }

        // Runs after the command ends. After a failure only the frames are deleted and the editor
        // comes back, its save run over. Otherwise the frames, crop images and sounds are deleted,
        // then click = 3 sends passActivity to the share screen, which also finishes this
        // activity. The frames must not be deleted before this point, because ffmpeg reads them.
        public void onFinish() {
          if (failed) {
            deleteAllFrame();
            dismissProgressDialog();
            Toast.makeText(PreviewActivity.this, "Video could not be created", Toast.LENGTH_SHORT).show();
            relativeLayoutLoading.setVisibility(View.GONE);
            createvideoflag = false;
            return;
          }
          // The first scan covers the whole external storage root and only logs its result; the
          // second registers the new video with its MIME type.
          Toast.makeText(PreviewActivity.this, "Video created successfully!", Toast.LENGTH_SHORT).show();
          MediaScannerConnection.scanFile(PreviewActivity.this,
              new String[]{Environment.getExternalStorageDirectory().toString()}, null,
              new ScanVideo());
          MediaScannerConnection.scanFile(PreviewActivity.this, new String[]{FileUrl},
              new String[]{"video/mp4"},
              null);

          deleteAllFrame();
          deleteCropFrame();
          deleteAllAudio();
          // displayInterstitial goes straight to passActivity, and case 3 opens the share screen
          // with FileUrl.
          click = 3;
          displayInterstitial();
        }

        class ScanVideo implements MediaScannerConnection.OnScanCompletedListener {
          public void onScanCompleted(String path, Uri uri)
          {
            Log.i("ExternalStorage", "Scanned " + path + ":");
            Log.i("ExternalStorage", "-> uri=" + uri);

          }
        }
      });
    } catch (FFmpegCommandAlreadyRunningException e) {
      e.printStackTrace();
    }
  }

  private void deleteAllFrame() {
    // Empties video_editor/.image_input, the frame folder filled by FrameCapture.save, and drops
    // each file's media store row.
    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor"
        + File.separator + ".image_input" + File.separator;

    if (new File(path).exists()) {
      File dir = new File(path);
      if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
          Log.e("Delete", "" + i);
          File child = new File(dir, children[i]);
          if (child.exists()) {
            child.delete();
            deleteFileFromMediaStore(getContentResolver(), child);
          }
        }
      }
    }
  }

  /**
   * Empties video_editor/.crop_images the same way deleteAllFrame empties the frame folder,
   * removing each file and its media store row.
   */
  private void deleteCropFrame() {
    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor"
        + File.separator + ".crop_images" + File.separator;

    if (new File(path).exists()) {
      File dir = new File(path);
      if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
          Log.e("Delete", "" + i);
          File child = new File(dir, children[i]);
          if (child.exists()) {
            child.delete();
            deleteFileFromMediaStore(getContentResolver(), child);
          }
        }
      }
    }
  }

  /**
   * Removes the media store row whose _data column equals the file path. The canonical path is
   * tried first; if that deletes nothing and differs from the absolute path, for example under a
   * linked storage folder, the absolute path is tried as well.
   */
  public static void deleteFileFromMediaStore(ContentResolver resolver, File file) {
    String canonicalPath;
    try {
      canonicalPath = file.getCanonicalPath();
    } catch (IOException e) {
      canonicalPath = file.getAbsolutePath();
    }
    Uri contentUri = MediaStore.Files.getContentUri("external");
    int deleted = resolver.delete(contentUri, "_data=?", new String[]{canonicalPath});
    if ((deleted == 0) && (!file.getAbsolutePath().equals(canonicalPath)))
      resolver.delete(contentUri, "_data=?", new String[]{file.getAbsolutePath()});
  }

  /**
   * Empties video_editor/Sounds, where startRecord writes voice.mp3 and AudioRepeat writes
   * newsound123.m4a. Any exception is only printed.
   */
  private void deleteAllAudio() {
    try {
      File dir = new File(Environment.getExternalStorageDirectory().getPath()
          + File.separator + "video_editor"
          + File.separator + "Sounds"
          + File.separator);
      if (dir.isDirectory()) {
        String[] children = dir.list();
        for (int i = 0; i < children.length; i++) {
          Log.e("Delete", "" + i);
          File child = new File(dir, children[i]);
          if (child.exists()) {
            child.delete();
            deleteFileFromMediaStore(getContentResolver(), child);
          }
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The dialog cannot be cancelled, and its only button closes the editor, because saving cannot
   * work without ffmpeg.
   */
  private void showUnsupportedExceptionDialog() {
    new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher).setTitle(getString(R.string.device_not_supported)).setMessage(getString(R.string.device_not_supported_message)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialogInterface, int which) {
        finish();
      }
    }).create().show();
  }

  /**
   * Refreshes the recording timer every 100 ms. startRecord posts it first on mHandler; each run
   * then reposts it on vHandler, where stopRecord removes it.
   */
  private Runnable mTickExecutor = new Runnable() {
    public void run() {
      PreviewActivity.this.tick();
      PreviewActivity.this.vHandler.postDelayed(mTickExecutor, 100L);
    }
  };



  /**
   * Starts playback and schedules a fresh span check, as the other music restarts do after seekTo.
   */
  public void onSeekComplete(MediaPlayer mp) {
    mediaPlayer.start();
    PreviewActivity.this.mMediaHandler.removeCallbacks(PreviewActivity.this.runnable);
    PreviewActivity.this.mMediaHandler.postDelayed(PreviewActivity.this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);

  }

  /**
   * Applies the results of the editor's child screens: 102 adds a text sticker copied from
   * AddText.mainText, 1023 adds a picked sticker, DEFAULT_MUSIC and REQUEST_SONG install a new
   * song, and STICKERS_RESULT restarts the music and adds a sticker. Each music branch ends by
   * replaying the show from the first picture.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if ((requestCode == 102) && (data != null)) {
      if (data.getExtras().getBoolean("text", false)) {
        TextSticker text = new TextSticker(this);
        // The text sticker takes the text and typeface from AddText.mainText, and its gradient if
        // it has one; otherwise it takes the shadow.
        text.setText(AddText.mainText.getText().toString());
        if (AddText.mainText.getPaint().getShader() != null) {
          text.setLinearShader(AddText.mainText.getPaint().getShader());
        } else {
          text.setShadowLayer(AddText.mainText.getShadowRadius(), AddText.mainText.getShadowDx(), AddText.mainText.getShadowDy(), AddText.mainText.getShadowColor());
        }
        text.setTypeface(AddText.mainText.getTypeface());
        this.sticker_view.setConstrained(true);
        // Sets the alpha of the whole sticker view, so every sticker on it shares the text's
        // alpha.
        this.sticker_view.setAlpha(AddText.mainText.getAlpha());
        text.resizeText();
        this.sticker_view.addSticker(text);
        this.sticker_view.setLocked(false);
      }
    }
    else if ((requestCode == 1023) && (data != null)) {
      // Decodes the sticker resource at the returned "position", which defaults to 0.
      Bitmap sticker = BitmapFactory.decodeResource(getResources(), Constants.stickers[data.getIntExtra("position", 0)]);
      this.sticker_view.setLocked(false);
      this.sticker_view.addSticker(new DrawableSticker(sticker));
      this.sticker_view.configDefaultIcons();
    }
    else if ((requestCode == DEFAULT_MUSIC) && (data != null)) {
      this.voicevalue = false;
      this.defaultmusic = true;
      this.songPath = data.getStringExtra("audiopath");
      System.out.println("Path" + this.songPath);
      Uri uri = Uri.fromFile(new File(this.songPath));
      if (uri.getPath() != null) {
        // Only .m4a files from the default list are played. Any other file shows a toast, but the
        // show still restarts below.
        if (this.songPath.endsWith(".m4a")) {
          Global.isAddAudio = true;
          MediaMetadataRetriever retriever = new MediaMetadataRetriever();
          try {
            retriever.setDataSource(this, uri);
            Log.i(TAG, "onActivityResult: " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The duration is in milliseconds, and it is cut to whole seconds. 95800 ms gives
            // maxLength 95, a music span of 0..95 s.
            this.selectedDuration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // toSeconds drops the fraction, and the span becomes 0 to the whole track.
            Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(this.selectedDuration);
            Global.minLength = 0;
            Global.maxLength = (int) Global.mainDuration;
            Global.musicPath = this.songPath;

            // A released player cannot be reused, so a new one is created for the song.
            this.mediaPlayer.release();
            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(Global.musicPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            if (this.rope != null) {
              this.rope.stop(true);
            }
            if (this.rope1 != null) {
              this.rope1.stop(true);
            }
            this.imageViewPlay.setVisibility(View.GONE);
            this.count = 0;
            this.frontSlideView.setImageBitmap(null);
            this.backSlideView.setImageBitmap(null);
            this.animationstr = this.animation;
            this.mHandler.removeCallbacks(slideshowThread);
            this.mHandler.postDelayed(this.slideshowThread, 1L);
          } catch (Exception e) {
            e.printStackTrace();
            Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(selectedDuration);
            Global.minLength = 0;
            Global.maxLength = (int) Global.mainDuration;
            Global.musicPath = this.songPath;

            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            try {
              mediaPlayer.setDataSource(Global.musicPath);
              mediaPlayer.prepare();
            } catch (IOException e1) {
              e1.printStackTrace();
            }
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
            if (rope != null) {
              rope.stop(true);
            }
            if (rope1 != null) {
              rope1.stop(true);
            }
            imageViewPlay.setVisibility(View.GONE);
            count = 0;
            frontSlideView.setImageBitmap(null);
            backSlideView.setImageBitmap(null);
            animationstr = animation;
            mHandler.removeCallbacks(slideshowThread);
            mHandler.postDelayed(slideshowThread, 1L);
            super.onActivityResult(requestCode, resultCode, data);
          }

          // Whichever path ran above, the span is set again from selectedDuration and the player
          // is rebuilt once more from musicPath.
          Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(selectedDuration);
          Global.minLength = 0;
          Global.maxLength = (int) Global.mainDuration;

          try {
            Global.musicPath = this.songPath;
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(Global.musicPath);
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          Toast.makeText(this, "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
        }
        // Replays from the first picture, whether the song was accepted or not.
        if (this.rope != null) {
          this.rope.stop(true);
        }
        if (this.rope1 != null) {
          this.rope1.stop(true);
        }
        this.imageViewPlay.setVisibility(View.GONE);
        this.count = 0;
        this.frontSlideView.setImageBitmap(null);
        this.backSlideView.setImageBitmap(null);
        this.animationstr = this.animation;
        this.mHandler.removeCallbacks(slideshowThread);
        this.mHandler.postDelayed(this.slideshowThread, 1L);
      }
    }
    else if ((requestCode == REQUEST_SONG) && (data != null)) {
      this.voicevalue = false;
      // PathUtil turns the picker's content Uri into the file path that createVideo and
      // MediaPlayer use; the metadata is read from the Uri itself.
      Uri songUri = data.getData();
      this.defaultmusic = false;
      this.songPath = PathUtil.getPath(this, songUri);
      System.out.println("Path" + this.songPath);
      if (songUri != null) {
        Global.isAddAudio = true;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
          retriever.setDataSource(this, songUri);
          this.selectedDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
          retriever.release();
          Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(selectedDuration);
          Global.minLength = 0;
          Global.maxLength = (int) Global.mainDuration;
          Global.musicPath = this.songPath;

          this.mediaPlayer.release();
          this.mediaPlayer = new MediaPlayer();
          mediaPlayer.setDataSource(Global.musicPath);
          mediaPlayer.prepare();
          mediaPlayer.start();
          mediaPlayer.setLooping(true);

          if (this.rope != null) {
            this.rope.stop(true);
          }
          if (this.rope1 != null) {
            this.rope1.stop(true);
          }

          this.imageViewPlay.setVisibility(View.GONE);
          this.count = 0;
          this.frontSlideView.setImageBitmap(null);
          this.backSlideView.setImageBitmap(null);
          this.animationstr = this.animation;
          this.mHandler.removeCallbacks(slideshowThread);
          this.mHandler.postDelayed(this.slideshowThread, 1L);
          super.onActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
          // An unreadable duration gives a span of 0..0 seconds, so the span check is scheduled
          // with no delay.
          selectedDuration = 0;
          e.printStackTrace();
          Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(selectedDuration);
          Global.minLength = 0;
          Global.maxLength = (int) Global.mainDuration;
          Global.musicPath = this.songPath;

          mediaPlayer.release();
          mediaPlayer = new MediaPlayer();
          try {
            mediaPlayer.setDataSource(Global.musicPath);
            mediaPlayer.prepare();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
          mediaPlayer.start();
          mediaPlayer.setLooping(true);
          if (rope != null) {
            rope.stop(true);
          }
          if (rope1 != null) {
            rope1.stop(true);
          }
          imageViewPlay.setVisibility(View.GONE);
          count = 0;
          frontSlideView.setImageBitmap(null);
          backSlideView.setImageBitmap(null);
          animationstr = animation;
          mHandler.removeCallbacks(slideshowThread);
          mHandler.postDelayed(slideshowThread, 1L);
          super.onActivityResult(requestCode, resultCode, data);
        }

        Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(selectedDuration);
        Global.minLength = 0;
        Global.maxLength = (int) Global.mainDuration;
        try {
          Global.musicPath = this.songPath;
          mediaPlayer.release();
          mediaPlayer = new MediaPlayer();
          mediaPlayer.setDataSource(Global.musicPath);
          mediaPlayer.prepare();
          mediaPlayer.start();
          mediaPlayer.setLooping(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      // Replays from the first picture even when the picker returned no Uri.
      if (this.rope != null) {
        this.rope.stop(true);
      }
      if (this.rope1 != null) {
        this.rope1.stop(true);
      }
      this.imageViewPlay.setVisibility(View.GONE);
      this.count = 0;
      this.frontSlideView.setImageBitmap(null);
      this.backSlideView.setImageBitmap(null);
      this.animationstr = this.animation;
      this.mHandler.removeCallbacks(slideshowThread);
      this.mHandler.postDelayed(this.slideshowThread, 1L);

    }
    else if ((requestCode == STICKERS_RESULT) && (resultCode == RESULT_OK)) {
      // isAddAudio is forced on here, so the first test below depends only on isFromRearrange, and
      // the second on musicPath being set.
      Global.isAddAudio = true;

      if ((Global.isAddAudio) && (Global.isFromRearrange)) {
        Global.isFromRearrange = false;
        PreviewActivity.this.mMediaHandler.removeCallbacks(PreviewActivity.this.runnable);
        PreviewActivity.this.mMediaHandler.postDelayed(PreviewActivity.this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);
        try {
          PreviewActivity.this.mediaPlayer.reset();
          PreviewActivity.this.mediaPlayer.setDataSource(Global.musicPath);
          PreviewActivity.this.mediaPlayer.prepare();
          Global.isRepeatVideo = true;
          PreviewActivity.this.mediaPlayer.start();
          PreviewActivity.this.mediaPlayer.setLooping(true);
          PreviewActivity.this.mediaPlayer.seekTo(Global.minLength * 1000);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      else if ((Global.isAddAudio) && (Global.musicPath != null)) {
        PreviewActivity.this.mMediaHandler.removeCallbacks(PreviewActivity.this.runnable);
        PreviewActivity.this.mMediaHandler.postDelayed(PreviewActivity.this.runnable, Global.maxLength * 1000 - Global.minLength * 1000);
        try {
          PreviewActivity.this.mediaPlayer.reset();
          PreviewActivity.this.mediaPlayer.setDataSource(Global.musicPath);
          PreviewActivity.this.mediaPlayer.prepare();
          Global.isRepeatVideo = true;
          PreviewActivity.this.mediaPlayer.start();
          PreviewActivity.this.mediaPlayer.setLooping(true);
          PreviewActivity.this.mediaPlayer.seekTo(Global.minLength * 1000);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (PreviewActivity.this.rope != null) {
        PreviewActivity.this.rope.stop(true);
      }
      if (PreviewActivity.this.rope1 != null) {
        PreviewActivity.this.rope1.stop(true);

      }
      PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
      PreviewActivity.this.count = 0;
      PreviewActivity.this.frontSlideView.setImageBitmap(null);
      PreviewActivity.this.backSlideView.setImageBitmap(null);
      PreviewActivity.this.animationstr = PreviewActivity.this.animation;
      PreviewActivity.this.mHandler.removeCallbacks(PreviewActivity.this.slideshowThread);
      PreviewActivity.this.mHandler.postDelayed(PreviewActivity.this.slideshowThread, 1L);
      // The sticker is added after the restart, decoded from "sticker_position", which defaults to
      // 0.
      Bitmap resourceBitmap = BitmapFactory.decodeResource(getResources(), Constants.stickers[data.getIntExtra("sticker_position", 0)]);
      sticker_view.setLocked(false);
      sticker_view.addSticker(new DrawableSticker(resourceBitmap));
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Writes the bytes of each existing file, in order, into outFile; FileOutputStream empties
   * outFile first, and missing files are skipped. The bytes are joined as they are, with no
   * remuxing.
   */
  private void mergeSongs(File outFile, File... files) {
    OutputStream os = null;
    FileInputStream mainSongInputStream = null;

    try {
      byte[] buffer = new byte[1024];
      int length;
      os = new FileOutputStream(outFile);
      mainSongInputStream = new FileInputStream(outFile);
      for (File file : files) {
        if (file.exists()) {
          FileInputStream fis = new FileInputStream(file);
          SequenceInputStream sis = new SequenceInputStream(mainSongInputStream, fis);
          try {
            while ((length = fis.read(buffer)) != -1) {
              os.write(buffer, 0, length);
            }
          } finally {
            fis.close();
            sis.close();
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (os != null) {
          os.flush();
          os.close();
        }
        if (mainSongInputStream != null) {
          mainSongInputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Same as the varargs version, for a List of files.
   */
  private void mergeSongs(File outFile, List<File> files) {
    OutputStream os = null;
    FileInputStream mainSongInputStream = null;

    try {
      byte[] buffer = new byte[1024];
      int length;
      os = new FileOutputStream(outFile);
      mainSongInputStream = new FileInputStream(outFile);
      for (File file : files) {
        if (file.exists()) {
          FileInputStream fis = new FileInputStream(file);
          SequenceInputStream sis = new SequenceInputStream(mainSongInputStream, fis);
          try {
            while ((length = fis.read(buffer)) != -1) {
              os.write(buffer, 0, length);
            }
          } finally {
            fis.close();
            sis.close();
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (os != null) {
          os.flush();
          os.close();
        }
        if (mainSongInputStream != null) {
          mainSongInputStream.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Records a voice track when storage and microphone are granted, and otherwise asks for them.
   * The music is stopped first so it is not recorded. One button toggles: the first tap starts
   * recording, the second stops it, installs the recording as music, closes the dialog and replays
   * the show.
   */
  public void VoiceDialog() {
    if (checkPermission()) {
      this.mediaPlayer.stop();
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.voice_dialog);
      dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
      dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      dialog.setCancelable(false);
      dialog.getWindow().getAttributes().windowAnimations = R.style.vaniAnimation;
      final TextView startButton = dialog.findViewById(R.id.start_button);
      TextView cancelButton = dialog.findViewById(R.id.cancel_button);
      this.mTimerTextView = dialog.findViewById(R.id.timer);
      startButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          // Stop tap: marks the music as a recording, so createVideo repeats it to 80 s, and takes
          // the path of the finished file.
          if (PreviewActivity.this.recordStarted) {
            PreviewActivity.this.voicevalue = true;
            PreviewActivity.this.defaultmusic = false;
            startButton.setText(PreviewActivity.this.getResources().getString(R.string.record));
            startButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_record, 0, 0);
            Toast.makeText(PreviewActivity.this.getApplicationContext(), "Recording Completed", Toast.LENGTH_SHORT).show();
            PreviewActivity.this.stopRecord();
            PreviewActivity.this.recordStarted = false;
            PreviewActivity.this.audioRecorded = true;
            PreviewActivity.this.audiopath = PreviewActivity.this.mOutputFile.getAbsolutePath();
            PreviewActivity.this.mTimerTextView.setText("00:00:00");
            dialog.dismiss();
            PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
            Uri recordedUri = Uri.fromFile(new File(PreviewActivity.this.audiopath));
            long duration;
            if (recordedUri.getPath() != null) {
              // audiopath comes from startRecord's fixed name, which ends in .mp3, so a finished
              // recording takes this branch.
              if (PreviewActivity.this.audiopath.endsWith(".mp3")) {
                Global.isAddAudio = true;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                  retriever.setDataSource(PreviewActivity.this, recordedUri);
                  duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                  // If release throws, the player is built and the show restarted inside the
                  // handler, which then returns; after a normal release the setup below runs.
                  try {
                    retriever.release();
                  } catch (Exception releaseException) {
                    releaseException.printStackTrace();
                    Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(duration);
                    Global.minLength = 0;
                    Global.maxLength = (int) Global.mainDuration;
                    Global.musicPath = PreviewActivity.this.audiopath;
                    PreviewActivity.this.mediaPlayer = new MediaPlayer();
                    PreviewActivity.this.mediaPlayer.setDataSource(Global.musicPath);
                    PreviewActivity.this.mediaPlayer.prepare();
                    PreviewActivity.this.mediaPlayer.start();
                    PreviewActivity.this.mediaPlayer.setLooping(true);
                    if (PreviewActivity.this.rope != null) {
                      PreviewActivity.this.rope.stop(true);
                    }
                    if (PreviewActivity.this.rope1 != null) {
                      PreviewActivity.this.rope1.stop(true);
                    }
                    PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
                    PreviewActivity.this.count = 0;
                    PreviewActivity.this.frontSlideView.setImageBitmap(null);
                    PreviewActivity.this.backSlideView.setImageBitmap(null);
                    PreviewActivity.this.animationstr = PreviewActivity.this.animation;
                    PreviewActivity.this.mHandler.removeCallbacks(PreviewActivity.this.slideshowThread);
                    PreviewActivity.this.mHandler.postDelayed(PreviewActivity.this.slideshowThread, 1L);
                    return;
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                  Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(0);
                  Global.minLength = 0;
                  Global.maxLength = (int) Global.mainDuration;
                  Global.musicPath = PreviewActivity.this.audiopath;
                  mediaPlayer = new MediaPlayer();
                  try {
                    mediaPlayer.setDataSource(Global.musicPath);
                    mediaPlayer.prepare();
                  } catch (IOException e1) {
                    e1.printStackTrace();
                  }
                  mediaPlayer.start();
                  mediaPlayer.setLooping(true);
                  if (rope != null) {
                    rope.stop(true);
                  }
                  if (rope1 != null) {
                    rope1.stop(true);
                  }
                  imageViewPlay.setVisibility(View.GONE);
                  count = 0;
                  frontSlideView.setImageBitmap(null);
                  backSlideView.setImageBitmap(null);
                  animationstr = animation;
                  mHandler.removeCallbacks(slideshowThread);
                  mHandler.postDelayed(slideshowThread, 1L);
                  return;
                }

                Global.mainDuration = TimeUnit.MILLISECONDS.toSeconds(duration);
                Global.minLength = 0;
                Global.maxLength = (int) Global.mainDuration;
                try {
                  Global.musicPath = PreviewActivity.this.audiopath;
                  mediaPlayer = new MediaPlayer();
                  mediaPlayer.setDataSource(Global.musicPath);
                  mediaPlayer.prepare();
                  mediaPlayer.start();
                  mediaPlayer.setLooping(true);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              } else {
                Toast.makeText(PreviewActivity.this.getApplicationContext(), "Please select mp3 file only for audio and try again!", Toast.LENGTH_SHORT).show();
              }
              if (rope != null) {
                rope.stop(true);
              }
              if (rope1 != null) {
                rope1.stop(true);
              }
              imageViewPlay.setVisibility(View.GONE);
              count = 0;
              frontSlideView.setImageBitmap(null);
              backSlideView.setImageBitmap(null);
              animationstr = animation;
              mHandler.removeCallbacks(slideshowThread);
              mHandler.postDelayed(slideshowThread, 1L);
            }
          } else {
            // Start tap: the button switches to its stop label and icon before recording begins.
            startButton.setText(PreviewActivity.this.getResources().getString(R.string.stop));
            startButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_stop, 0, 0);
            PreviewActivity.this.startRecord();
            PreviewActivity.this.recordStarted = true;
          }
        }
      });
      // Cancel stops any recording in progress and closes the dialog without installing it as
      // music.
      cancelButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          if (PreviewActivity.this.recordStarted) {
            PreviewActivity.this.stopRecord();
            PreviewActivity.this.audioRecorded = false;
            PreviewActivity.this.recordStarted = false;
            PreviewActivity.this.mTimerTextView.setText("00:00:00");
            dialog.dismiss();
            return;
          }
          PreviewActivity.this.audioRecorded = false;
          dialog.dismiss();
        }
      });
      dialog.show();
      return;
    }
    requestPermission();
  }

  /**
   * Both storage and microphone must be granted; VoiceDialog asks for both together when either is
   * missing.
   */
  public boolean checkPermission() {
    return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
  }

  private void startRecord() {
    // The recording always goes to video_editor/Sounds/voice.mp3 and overwrites the previous one.
    // songPath is also updated, so createVideo repeats this file.
    songPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/video_editor/Sounds/voice.mp3";
    mOutputFile = new File(songPath);
    MediaRecorderReady();
    try {
      mediaRecorder.prepare();
      mediaRecorder.start();
      // The start time feeds tick, and the first tick comes 100 ms after recording starts.
      mStartTime = SystemClock.elapsedRealtime();
      mHandler.postDelayed(mTickExecutor, 100);
    }
    catch (IllegalStateException e) {
      e.printStackTrace();
      Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_SHORT).show();
    }
    catch (IOException e) {
      e.printStackTrace();
      Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_SHORT).show();
    }
    Toast.makeText(getApplicationContext(), "Recording started", Toast.LENGTH_SHORT).show();
  }

  /**
   * MediaRecorder.stop throws a RuntimeException when no audio has been received; it is swallowed
   * here. The timer loop is removed either way.
   */
  private void stopRecord() {
    try {
      if (mediaRecorder != null) {
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
      }
    }
    catch (RuntimeException e) {
    }
    vHandler.removeCallbacks(mTickExecutor);
  }

  /**
   * Shows elapsed time as minutes:seconds:tenths. 75340 ms gives 1, 75340 / 1000 % 60 = 15 and
   * 75340 / 100 % 10 = 3, shown as "1:15:3". It also samples the peak level into the amplitude
   * ring.
   */
  private void tick() {
    long elapsed;
    if (this.mStartTime < 0L) {
      elapsed = 0L;
    } else {
      elapsed = SystemClock.elapsedRealtime() - this.mStartTime;
    }
    int minutes = (int) (elapsed / 60000L);
    int seconds = (int) (elapsed / 1000L) % 60;
    int tenths = (int) (elapsed / 100L) % 10;
    voice_duration = seconds;
    this.mTimerTextView.setText(minutes + ":" + (seconds < 10 ? "0" + seconds : seconds) + ":" + tenths);
    if (this.mediaRecorder != null) {
      this.amplitudes[this.amplitudeIndex] = this.mediaRecorder.getMaxAmplitude();
      // After slot 99 the index wraps to 0, so the ring keeps the latest 100 samples.
      if (this.amplitudeIndex >= this.amplitudes.length - 1) {
        this.amplitudeIndex = 0;
      }
      else {
        this.amplitudeIndex++;
      }
    }

  }

  public void MediaRecorderReady() {
    // MediaRecorder requires this order: source, output format, encoder, output file, then
    // prepare.
    this.mediaRecorder = new MediaRecorder();
    this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    // Creates video_editor/Sounds if needed before setOutputFile, because the recorder cannot
    // create missing folders.
    this.mOutputFile.getParentFile().mkdirs();
    this.mediaRecorder.setOutputFile(this.mOutputFile.getAbsolutePath());
  }

  /**
   * Both permissions are requested together; the answer comes back to onRequestPermissionsResult
   * with RequestPermissionCode.
   */
  private void requestPermission() {
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, RequestPermissionCode);
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
    default:
      return;
    case RequestPermissionCode:
    }

    // grantResults follows the order in requestPermission: storage first, then microphone.
    if (grantResults.length > 0) {
      boolean storageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
      boolean recordGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
      Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Joins times copies of the file's audio into video_editor/Sounds/newsound123.m4a and returns
   * that path. Each copy is parsed separately, its tracks with handler type "soun" (audio in MP4)
   * are collected, and AppendTrack plays them one after another. With times 4 and one audio track
   * per copy, the result is about four times as long.
   */
  public String AudioRepeat(int times, String path) {
    File outputFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/video_editor/Sounds/newsound123.m4a");
    try {
      Movie movie = new Movie();
      ArrayList<Track> audioTracks = new ArrayList<>();
      ArrayList<Movie> movies = new ArrayList<>();
      for (int j = 0; j < times; j++)
        movies.add(MovieCreator.build(path));
      Iterator<Movie> movieIterator = movies.iterator();
      while (movieIterator.hasNext()) {
        Movie sourceMovie = movieIterator.next();
        Iterator<Track> trackIterator = sourceMovie.getTracks().iterator();
        while (trackIterator.hasNext()) {
          Track track = trackIterator.next();
          if (track.getHandler().equals("soun"))
            audioTracks.add(track);
        }
      }
      // Returns the input path when the file cannot be parsed into a movie; this check runs only
      // after the copies have been built.
      if (MovieCreator.build(path) == null)
        return path;
      Track[] trackArray = new Track[audioTracks.size()];
      movie.addTrack(new AppendTrack(audioTracks.toArray(trackArray)));
      DefaultMp4Builder mp4Builder = new DefaultMp4Builder();
      Container container = mp4Builder.build(movie);
      // Opening and closing a FileOutputStream empties the file first, because RandomAccessFile in
      // "rw" mode does not truncate and old bytes past the new end would remain.
      new FileOutputStream(outputFile).close();
      FileChannel fileChannel = new RandomAccessFile(outputFile, "rw").getChannel();
      container.writeContainer(fileChannel);
      fileChannel.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return outputFile.getAbsolutePath();
  }

  /**
   * Goes straight to passActivity; the choice of screen comes from click.
   */
  private void displayInterstitial() {
    passActivity();
  }

  @Override
  public void onOverlaysClicked(int position) {

  }

  /**
   * Opens the screen picked by click. 1: AddText, result 102. 2: the default music list, result
   * DEFAULT_MUSIC. 3: the share screen for FileUrl, after which Global's music is cleared and this
   * editor closes. 4: StickerActivity2 with "activity" 1, result 1023. Other values do nothing.
   */
  private void passActivity() {
    switch (this.click) {
      case 1:
        Intent textIntent = new Intent(getApplication(), AddText.class);
        startActivityForResult(textIntent, 102);
        return;
      case 2:
        Intent musicIntent = new Intent(this, Default_music_list_activity.class);
        startActivityForResult(musicIntent, DEFAULT_MUSIC);
        return;
      case 3:
        Intent share = new Intent(this, ShareActivity.class);
        share.putExtra("share_path", this.FileUrl);
        share.putExtra("delete", false);
        startActivity(share);
        Global.musicPath = "";
        Global.isAddAudio = false;
        dismissProgressDialog();
        finish();
        return;
      case 4:
        Intent stickerIntent = new Intent(getApplication(), StickerActivity2.class);
        stickerIntent.putExtra("activity", 1);
        startActivityForResult(stickerIntent, 1023);
        return;
    }
  }

  /**
   * Sets the background drawable behind the slides; onCreate calls it with position 0 so the first
   * background shows at start.
   */
  public void onBackgroundsClicked(int position) {
    this.imageView.setBackgroundResource(Constants.backgrounds[position]);
  }

  /**
   * Decodes the frame resource at full size and lays it over the preview square, which
   * FrameCapture then captures with it.
   */
  public void onFramesClicked(int position) {
    this.image_frame.setImageBitmap(BitmapFactory.decodeResource(getResources(), Constants.frames[position]));
  }

  /**
   * Adds the sticker at this position, unlocked, with the sticker view's default control icons.
   */
  @Override
  public void onStickerClicked(int position) {
    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Constants.stickers[position]);
    this.sticker_view.setLocked(false);
    this.sticker_view.addSticker(new DrawableSticker(bitmap));
    this.sticker_view.configDefaultIcons();
  }

  /**
   * Returns the current frame number and then raises it by one; FrameCapture.run calls it after
   * each capture.
   */
  static int nextImageIndex() {
    return  imgname++;
  }

  /**
   * Resets every menu icon to its normal image; onClick calls it first, so only the tapped item
   * shows as selected.
   */
  void unCheckAll() {
    this.addMenuAnimation.setImageResource(R.drawable.edit_menu_transition_normal);
    this.addMenuMusic.setImageResource(R.drawable.edit_menu_music_normal);
    this.addMenuDuration.setImageResource(R.drawable.edit_menu_duration_normal);
    this.addMenuBackgrounds.setImageResource(R.drawable.edit_menu_transition_normal);
    this.addMenuFrames.setImageResource(R.drawable.edit_menu_frame_normal);
    this.addMenuStickers.setImageResource(R.drawable.edit_menu_sticker_normal);
    this.addMenuText.setImageResource(R.drawable.edit_menu_text_normal);
  }

  /**
   * Shows a panel only when it is INVISIBLE, hides the other panels, and starts slide_up, whose
   * end listener reveals the panel chosen by clickpos. Text, stickers and the music list go
   * through passActivity instead. Every click hides the sticker handles at the end.
   */
  @Override
  public void onClick(View view) {
    unCheckAll();
    switch (view.getId()) {
      // Sets click 2, so passActivity opens Default_music_list_activity.
      case R.id.gallery_music: {
        this.click = 2;
        displayInterstitial();
      }
      break;
      case R.id.voice_music: {
        VoiceDialog();
      }
      break;
      // Any audio type can be picked; the result comes back under REQUEST_SONG.
      case R.id.songs: {
        Intent pickAudioIntent = new Intent();
        pickAudioIntent.setType("audio/*");
        pickAudioIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(pickAudioIntent, REQUEST_SONG);
      }
      break;
      case R.id.addMenuIDanims:
        if (this.linearLayoutAnimation.getVisibility() == View.INVISIBLE) {
          this.addMenuAnimation.setImageResource(R.drawable.edit_menu_transition_selected);
          this.clickpos = 1;
          this.linearLayoutMusic.setVisibility(View.INVISIBLE);
          this.linearLayoutTitle.setVisibility(View.INVISIBLE);
          this.linearLayoutBgs.setVisibility(View.INVISIBLE);
          this.linearLayoutFrames.setVisibility(View.INVISIBLE);
          this.linearLayoutStickers.setVisibility(View.INVISIBLE);
          this.linearLayoutAnimation.startAnimation(this.slide_up);
        }
        break;
      case R.id.addMenuIDbgs:
        if (this.linearLayoutBgs.getVisibility() == View.INVISIBLE) {
          this.addMenuBackgrounds.setImageResource(R.drawable.edit_menu_transition_selected);
          this.clickpos = 2;
          this.linearLayoutMusic.setVisibility(View.INVISIBLE);
          this.linearLayoutTitle.setVisibility(View.INVISIBLE);
          this.linearLayoutAnimation.setVisibility(View.INVISIBLE);
          this.linearLayoutFrames.setVisibility(View.INVISIBLE);
          this.linearLayoutStickers.setVisibility(View.INVISIBLE);
          this.linearLayoutBgs.startAnimation(this.slide_up);
        }
        break;
      case R.id.addMenuIDframes: {
        if (this.linearLayoutFrames.getVisibility() == View.INVISIBLE) {
          this.clickpos = 3;
          this.addMenuFrames.setImageResource(R.drawable.edit_menu_frame_selected);
          this.linearLayoutMusic.setVisibility(View.INVISIBLE);
          this.linearLayoutTitle.setVisibility(View.INVISIBLE);
          this.linearLayoutAnimation.setVisibility(View.INVISIBLE);
          this.linearLayoutBgs.setVisibility(View.INVISIBLE);
          this.linearLayoutStickers.setVisibility(View.INVISIBLE);
          this.linearLayoutFrames.startAnimation(this.slide_up);
        }
      }
      break;
      case R.id.addMenuIDtext: {
        this.click = 1;
        this.addMenuText.setImageResource(R.drawable.edit_menu_text_selected);
        this.linearLayoutMusic.setVisibility(View.INVISIBLE);
        this.linearLayoutTitle.setVisibility(View.INVISIBLE);
        this.linearLayoutAnimation.setVisibility(View.INVISIBLE);
        this.linearLayoutBgs.setVisibility(View.INVISIBLE);
        this.linearLayoutFrames.setVisibility(View.INVISIBLE);
        this.linearLayoutStickers.setVisibility(View.INVISIBLE);
        displayInterstitial();
      }
      break;
      // Sets click 4, so passActivity opens StickerActivity2; the stickers panel itself is not
      // animated in.
      case R.id.addMenuIDstickers: {
        if (this.linearLayoutStickers.getVisibility() == View.INVISIBLE) {
          this.click = 4;
          this.addMenuStickers.setImageResource(R.drawable.edit_menu_sticker_selected);
          this.linearLayoutMusic.setVisibility(View.INVISIBLE);
          this.linearLayoutTitle.setVisibility(View.INVISIBLE);
          this.linearLayoutAnimation.setVisibility(View.INVISIBLE);
          this.linearLayoutBgs.setVisibility(View.INVISIBLE);
          this.linearLayoutFrames.setVisibility(View.INVISIBLE);
          displayInterstitial();
        }
      }
      break;
      case R.id.addMenuIDduration:
        if (this.linearLayoutTitle.getVisibility() == View.INVISIBLE) {
          this.clickpos = 7;
          this.addMenuDuration.setImageResource(R.drawable.edit_menu_duration_selected);
          this.linearLayoutTitle.startAnimation(this.slide_up);
          this.linearLayoutMusic.setVisibility(View.INVISIBLE);
          this.linearLayoutAnimation.setVisibility(View.INVISIBLE);
          this.linearLayoutBgs.setVisibility(View.INVISIBLE);
          this.linearLayoutFrames.setVisibility(View.INVISIBLE);
          this.linearLayoutStickers.setVisibility(View.INVISIBLE);
        }
        break;
      case R.id.addMenuIDmusic:
        if (this.linearLayoutMusic.getVisibility() == View.INVISIBLE) {
          this.clickpos = 6;
          this.addMenuMusic.setImageResource(R.drawable.edit_menu_music_selected);
          this.linearLayoutMusic.startAnimation(this.slide_up);
          this.linearLayoutTitle.setVisibility(View.INVISIBLE);
          this.linearLayoutAnimation.setVisibility(View.INVISIBLE);
          this.linearLayoutBgs.setVisibility(View.INVISIBLE);
          this.linearLayoutFrames.setVisibility(View.INVISIBLE);
          this.linearLayoutStickers.setVisibility(View.INVISIBLE);
        }
        break;
    }
    if (this.sticker_view != null) {
      this.sticker_view.setLocked(false);
      this.sticker_view.disable();
    }
  }

  void showDialog() {
    showExitDialog();
  }

  void showExitDialog() {
    // Loading dialog for a save run. It is not cancelable and is closed by dismissProgressDialog
    // when sharing starts or the activity is destroyed. textViewAlertDialog is kept for ffmpeg
    // progress lines.
    ViewGroup viewGroup = findViewById(android.R.id.content);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final View dialogView = LayoutInflater.from(this).inflate(R.layout.loading_dialog, viewGroup, false);
    LinearLayout frameLayout = dialogView.findViewById(R.id.frameLayoutDialogAds);
    textViewAlertDialog = dialogView.findViewById(R.id.textViewMessage);
    // The native ad is loaded into the dialog's container while the video is being made.
    loadNativeAds(frameLayout);
    builder.setView(dialogView);
    builder.setCancelable(false);
    builder.setTitle("Please wait..");
    builder.setMessage("Please wait while we create a video for you");
    alertDialog = builder.create();
    alertDialog.show();
  }

  // Captures the preview area into numbered JPEG frames for the video encoder.
  public class FrameCapture
      implements Runnable {
    /**
     * Hides the play button so it does not appear in the frame, draws the preview square into a
     * bitmap and saves it as frame imgname. An exception skips that frame and clears the thread's
     * interrupt flag; run still advances the counter.
     */
    private void captureFrame() {
      try {
        runOnUiThread(new Runnable() {
          public void run() {
            PreviewActivity.this.imageViewPlay.setVisibility(View.GONE);
          }
        });
        Bitmap frameBitmap = getBitmapFromView(PreviewActivity.this.findViewById(R.id.mainrelative));
        save(frameBitmap, imgname);

      } catch (Exception e) {
        Thread.interrupted();
      }

    }

    /**
     * Builds an ARGB bitmap the size of the view and draws the view's background, or white when it
     * has none, and then the view. The view must be laid out, because Bitmap.createBitmap rejects
     * a width or height of zero.
     */
    public static Bitmap getBitmapFromView(View view) {
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmap);
      Drawable background = view.getBackground();
      if (background != null) {
        background.draw(canvas);
      } else {
        canvas.drawColor(Color.WHITE);
      }
      view.draw(canvas);

      return bitmap;
    }

    public void run() {

      // Capture must happen on the main thread, which owns the views. After each save the counter
      // advances and the same object is reposted for the next frame's time, 9 frames a second from
      // frameStart, the rate ffmpeg reads them at, until removeCallbacks(frameSaveThread) ends
      // the loop.
      runOnUiThread(new Runnable() {
        public void run() {
          System.out.println("thread 1 call" + imgname);
          captureFrame();
          nextImageIndex();
          // Due time = frameStart + imgname * 1000 / 9 ms: frame 1 at +111, frame 2 at +222, frame
          // 9 at +1000. If a capture takes longer than its slot, the next due time has already
          // passed and that frame is taken at once, so the numbers stay consecutive while the
          // timing falls behind.
          PreviewActivity.this.mHandler.postAtTime(PreviewActivity.this.frameSaveThread, PreviewActivity.this.frameStart + imgname * 1000L / 9);
        }
      });
    }

    /**
     * Makes sure the frame folder and the my_video output folder exist, because ffmpeg writes into
     * my_video and does not create it. An older frame with the same number is deleted first.
     */
    public static void save(Bitmap bitmap, int num) throws IOException {
      File inputDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + ".image_input" + File.separator);
      File videoDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + File.separator + "/my_video");

      if (!inputDir.exists()) {
        inputDir.mkdirs();
      }
      if (!videoDir.exists()) {
        videoDir.mkdir();
      }
      File imageFile = new File(inputDir, "image" + num + ".jpg");
      if (imageFile.exists()) {
        imageFile.delete();
      }
      FileOutputStream outputStream = new FileOutputStream(imageFile);
      // Quality 100 JPEG. The bitmap is recycled after compressing, so callers must not use it
      // after save.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      bitmap.recycle();
      outputStream.flush();
      outputStream.close();

    }
  }

  /**
   * Posted on mHandler, so run already executes on the main thread and runOnUiThread calls
   * AnimateandSlideShow at once. The 10 ms sleep that follows also blocks the main thread.
   */
  class SlideshowStep
      implements Runnable {
    public void run() {
      PreviewActivity.this.runOnUiThread(new Runnable() {
        public void run() {
          PreviewActivity.this.AnimateandSlideShow();
        }
      });
      try {
        Thread.sleep(10L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Loads one native ad and, once it arrives, inflates native_ad_layout into the given container
   * and fills in the advertiser name, body, social context, call to action and sponsored label.
   */
  void loadNativeAds(final LinearLayout nativeAdContainer) {
    AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
    nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
    nativeAd.setAdListener(new NativeAdListener() {
      @Override
      public void onMediaDownloaded(Ad ad) {
        Log.i(TAG, "onMediaDownloaded: ");
      }

      @Override
      public void onError(Ad ad, AdError adError) {
        Log.i(TAG, "onError: " + adError.getErrorMessage());
      }

      @Override
      public void onAdLoaded(Ad ad) {
        Log.i(TAG, "onAdLoaded: ");
        // Unregister last ad
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(PreviewActivity.this);
        // Add the Ad view into the ad container.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        // The inflated ad view is added to the dialog's container each time an ad loads.
        nativeAdContainer.addView(adView);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

        AdChoicesView adChoicesView = new AdChoicesView(PreviewActivity.this, nativeAd, true);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());

        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and call-to-action button respond to clicks; the media and icon views are
        // passed so the ad library can fill them.
        nativeAd.registerViewForInteraction(
            adView,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews);
      }

      @Override
      public void onAdClicked(Ad ad) {
        Log.i(TAG, "onAdClicked: ");
      }

      @Override
      public void onLoggingImpression(Ad ad) {
        Log.i(TAG, "onLoggingImpression: ");
      }
    });
    nativeAd.loadAd();
  }
}
