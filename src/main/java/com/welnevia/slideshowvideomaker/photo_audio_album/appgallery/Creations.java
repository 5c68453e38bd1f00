/*
 * Shows a menu of three ripple buttons (video, gif_maker and photo). Finishing a ripple bounces
 * that button's icon and records a gallery type of 1, 2 or 3. When the bounce ends, AppGallery is
 * opened with that type in the "gallerytype" extra. The bounce animation and galleryType are
 * shared by all three buttons, so the type must be set before the animation's end callback reads
 * it. The half_ad container is hidden when Constants.isOnline reports no connection.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.appgallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.welnevia.slideshowvideomaker.photo_audio_album.Constants;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.RippleView;

public class Creations extends AppCompatActivity {

    FrameLayout frameLayout;
    RippleView rippleView, rippleView1, rippleView2;
    ImageView imageView, imageView1, imageView2;
    TextView textView, textView1;
    Animation animation;
    /**
     * Stays 0 until a ripple finishes, then holds 1 (video), 2 (gif_maker) or 3 (photo). It is
     * read only in passActivity.
     */
    int galleryType;
    RelativeLayout relativeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.appcreations);

        relativeLayout = findViewById(R.id.half_ad);

        if (!Constants.isOnline(getApplicationContext())) {
            relativeLayout.setVisibility(View.GONE);
        }

        // One Animation instance is used by all three icons, so the single listener attached below
        // handles the end of whichever icon played it.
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
                // Setting this just after startAnimation still works, because onAnimationEnd fires
                // later and is the only place the value is read.
                galleryType = 1;

            }
        });
        rippleView1.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                imageView1.startAnimation(animation);
                galleryType = 2;
            }
        });
        // Does the same as the two anonymous listeners, but as a static nested class with an
        // explicit reference to the activity; it sets type 3.
        rippleView2.setOnRippleCompleteListener(new PhotoRippleListener(this));

        // Attached once. Whichever icon's bounce ends, this listener triggers navigation with the
        // current galleryType.
        animation.setAnimationListener(new AnimationEndListener(this));
    }


    static class PhotoRippleListener implements RippleView.OnRippleCompleteListener {
        final Creations activity;

        PhotoRippleListener(Creations activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(RippleView rippleView) {

            activity.imageView2.startAnimation(activity.animation);
            activity.galleryType = 3;
        }
    }

    static class AnimationEndListener implements Animation.AnimationListener {
        final Creations activity;

        AnimationEndListener(Creations activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            activity.passActivity();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Copies galleryType into the "gallerytype" extra. For example, a tap on photo gives 3, so the
     * extra is 3. If no button set a type (still 0), no case matches and AppGallery starts without
     * the extra.
     */
    private void passActivity() {
        Intent intent = new Intent(getApplicationContext(), AppGallery.class);
        switch (galleryType) {
            case 1:
                intent.putExtra("gallerytype", 1);
                break;
            case 2:
                intent.putExtra("gallerytype", 2);
                break;
            case 3:
                intent.putExtra("gallerytype", 3);
                break;

        }
        startActivity(intent);
        // Must be called right after startActivity so the zoom animations apply to this
        // transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }
}
