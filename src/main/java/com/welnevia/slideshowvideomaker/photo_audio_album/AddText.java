/*
 * Runs a full-screen text editor in which a field limited to 15 characters copies every change
 * into a preview TextView, above a pager of four tabs labelled from the Font, color, gradient and
 * shadow string resources. The running activity, the field and the preview are published in public
 * static fields. Each way out of the screen (the Next view, the toolbar home item, the back key)
 * sets click and then calls displayInterstitial. That method shows MainActivity's shared
 * interstitial if one is loaded and calls passActivity after the ad closes, or calls passActivity
 * at once when no ad is loaded. passActivity then either returns RESULT_OK with a boolean "text"
 * extra or just finishes.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

public class AddText extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the running instance in onCreate and not cleared anywhere in this class, so it keeps
     * pointing at the most recently created screen.
     */
    public static AddText text_activity;
    /**
     * The input field. Its text is limited to 15 characters, and every change is mirrored into
     * mainText.
     */
    public static EditText change_text;
    /**
     * The preview. Its text is replaced with the field's full text on each change, so it matches
     * the field rather than building up edits.
     */
    public static TextView mainText;
    /**
     * The preview's text as read in onCreate, captured before any typing can change it.
     */
    public static String maint;
    RelativeLayout relativeLayout;
    TextView textView;
    Bundle bundle;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout relativeLayout1;
    /**
     * Screen size in pixels from the default display, read once in onCreate. Only height is used,
     * to size the editor area.
     */
    int width, height;
    private Typeface moon_typeface;
    /**
     * The exit kind read by passActivity: 1 for Next, 901 for back or home. Any other value,
     * including the default 0, makes passActivity do nothing.
     */
    private  int click;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must run before setContentView, because a window refuses feature requests once its
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_text_);

        AdView mAdView = findViewById(R.id.adView);
        // The request registers the device ID string resource as a test device, so that device is
        // served test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);

        // The banner is hidden when offline. The load request above has already been made either
        // way.
        if (!Constants.isOnline(this)) {

            mAdView.setVisibility(View.GONE);
        }
        text_activity = this;
        moon_typeface = Typeface.createFromAsset(getAssets(), "HARRINGT.TTF");
        mainText = findViewById(R.id.maintext);
        // The preview gets its font from an asset file. Loading fails with an exception if the
        // asset is missing.
        mainText.setTypeface(Typeface.createFromAsset(getAssets(), "moon.otf"));
        maint = mainText.getText().toString();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;

        change_text = findViewById(R.id.changetext);
        // The field takes focus at once, so typing can begin without tapping the edit area first.
        change_text.requestFocus();
        relativeLayout = findViewById(R.id.edit);
        relativeLayout.setOnClickListener(this);

        relativeLayout1 = findViewById(R.id.text_layout);
        ViewGroup.LayoutParams mParams = relativeLayout1.getLayoutParams();
        // The editor area's height is set to a quarter of the screen height. For example, a 1920
        // px tall display gives (int)(1920 * 0.25) = 480 px.
        mParams.height = (int) (height * 0.25);

        relativeLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the window token of whatever view currently holds
                // focus in this activity.
                imm.hideSoftInputFromWindow(AddText.this.getCurrentFocus().getWindowToken(), 0);
            }
        });

        textView = findViewById(R.id.next);
        textView.setOnClickListener(this);
        bundle = this.getIntent().getExtras();
        tabLayout = findViewById(R.id.tabLayout1);
        viewPager = findViewById(R.id.pager1);
        // The adapter gets the tab count the layout declares. setupWithViewPager then rebuilds the
        // tabs from the adapter's pages, so the custom tab views must be set after it, as they are
        // below. The getTabAt(0) to getTabAt(3) calls assume at least four pages.
        viewPager.setAdapter(new Pager_text_adapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        tabLayout.setupWithViewPager(viewPager);
        // No indicator is drawn. The selected tab is shown instead by swapping each tab's view for
        // one with a different text color and icon.
        tabLayout.setSelectedTabIndicatorHeight(0);

        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

        // Initial state matches what onTabSelected builds for position 0: tab 0 has the theme
        // color and ic_font1, and tabs 1 to 3 are white with ic_color2, ic_gradient2 and
        // ic_shadow2.
        View mCustomView = mInflater.inflate(R.layout.tabtext, null);
        TextView mTitleTextView = (TextView) mCustomView;
        mTitleTextView.setText(R.string.Font);
        mTitleTextView.setTextColor(getResources().getColor(R.color.themeColorBule));
        mTitleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);

        tabLayout.getTabAt(0).setCustomView(mCustomView);

        LayoutInflater mInflater1 = LayoutInflater.from(getApplicationContext());

        View mCustomView1 = mInflater1.inflate(R.layout.tabtext, null);
        TextView mTitleTextView1 = (TextView) mCustomView1;
        mTitleTextView1.setText(R.string.color);
        mTitleTextView1.setTextColor(Color.parseColor("#ffffff"));

        mTitleTextView1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);

        tabLayout.getTabAt(1).setCustomView(mCustomView1);

        LayoutInflater mInflater2 = LayoutInflater.from(getApplicationContext());

        View mCustomView2 = mInflater2.inflate(R.layout.tabtext, null);
        TextView mTitleTextView2 = (TextView) mCustomView2;
        mTitleTextView2.setText(R.string.gradient);
        mTitleTextView2.setTextColor(Color.parseColor("#ffffff"));
        mTitleTextView2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);

        tabLayout.getTabAt(2).setCustomView(mCustomView2);

        LayoutInflater mInflater3 = LayoutInflater.from(getApplicationContext());

        View mCustomView3 = mInflater3.inflate(R.layout.tabtext, null);
        TextView mTitleTextView3 = (TextView) mCustomView3;
        mTitleTextView3.setText(R.string.shadow);
        mTitleTextView3.setTextColor(Color.parseColor("#ffffff"));
        mTitleTextView3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);

        (tabLayout.getTabAt(3)).setCustomView(mCustomView3);

        // The LengthFilter rejects input past 15 characters, so neither the field nor the preview
        // holds more than 15 characters.
        change_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        change_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is copied on every change instead of applying the changed range.
                // Deleting down to empty leaves the preview empty too, which passActivity then
                // rejects.
                mainText.setText(change_text.getText().toString());
            }
        });
        // Subclassing ViewPagerOnTabSelectedListener keeps tab taps moving the pager. The super
        // calls below must stay, or the pager stops following the selected tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
            }

            // highlights the selected tab and resets the other three
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                // Each case inflates four new views from tabtext. The chosen tab uses the theme
                // color and its variant-1 icon (for example ic_color1 at position 1), and the rest
                // use white and their variant-2 icons. Each old view is detached with
                // setCustomView(null) before the new one is attached.
                switch (tab.getPosition()) {
                    case 0:
                        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

                        View mCustomView = mInflater.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView = (TextView) mCustomView;
                        mTitleTextView.setText(R.string.Font);
                        mTitleTextView.setTextColor(getResources().getColor(R.color.themeColorBule));
                        mTitleTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font1, 0, 0);

                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(mCustomView);

                        LayoutInflater mInflater1 = LayoutInflater.from(getApplicationContext());

                        View mCustomView1 = mInflater1.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView2 = (TextView) mCustomView1;
                        mTitleTextView2.setText(R.string.color);
                        mTitleTextView2.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);

                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(mCustomView1);

                        LayoutInflater mInflater2 = LayoutInflater.from(getApplicationContext());

                        View mCustomView2 = mInflater2.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView1 = (TextView) mCustomView2;
                        mTitleTextView1.setText(R.string.gradient);
                        mTitleTextView1.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);

                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(mCustomView2);

                        LayoutInflater mInflater3 = LayoutInflater.from(getApplicationContext());

                        View mCustomView3 = mInflater3.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView3 = (TextView) mCustomView3;
                        mTitleTextView3.setText(R.string.shadow);
                        mTitleTextView3.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView3.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);

                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(mCustomView3);
                        return;
                    case 1:
                        LayoutInflater mInflater4 = LayoutInflater.from(getApplicationContext());

                        View mCustomView4 = mInflater4.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView4 = (TextView) mCustomView4;
                        mTitleTextView4.setText(R.string.color);
                        mTitleTextView4.setTextColor(getResources().getColor(R.color.themeColorBule));
                        mTitleTextView4.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color1, 0, 0);

                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(mCustomView4);

                        LayoutInflater mInflater5 = LayoutInflater.from(getApplicationContext());

                        View mCustomView5 = mInflater5.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView5 = (TextView) mCustomView5;
                        mTitleTextView5.setText(R.string.Font);
                        mTitleTextView5.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView5.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);

                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(mCustomView5);

                        LayoutInflater mInflater6 = LayoutInflater.from(getApplicationContext());

                        View mCustomView6 = mInflater6.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView6 = (TextView) mCustomView6;
                        mTitleTextView6.setText(R.string.shadow);
                        mTitleTextView6.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView6.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);

                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(mCustomView6);

                        LayoutInflater mInflater7 = LayoutInflater.from(getApplicationContext());

                        View mCustomView7 = mInflater7.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView7 = (TextView) mCustomView7;
                        mTitleTextView7.setText(R.string.gradient);
                        mTitleTextView7.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView7.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);

                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(mCustomView7);
                        return;
                    case 2:
                        LayoutInflater mInflater8 = LayoutInflater.from(getApplicationContext());

                        View mCustomView8 = mInflater8.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView8 = (TextView) mCustomView8;
                        mTitleTextView8.setText(R.string.gradient);
                        mTitleTextView8.setTextColor(getResources().getColor(R.color.themeColorBule));
                        mTitleTextView8.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient, 0, 0);

                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(mCustomView8);

                        LayoutInflater mInflater9 = LayoutInflater.from(getApplicationContext());

                        View mCustomView9 = mInflater9.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView9 = (TextView) mCustomView9;
                        mTitleTextView9.setText(R.string.color);
                        mTitleTextView9.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView9.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);

                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(mCustomView9);

                        LayoutInflater mInflater10 = LayoutInflater.from(getApplicationContext());

                        View mCustomView10 = mInflater10.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView10 = (TextView) mCustomView10;
                        mTitleTextView10.setText(R.string.Font);
                        mTitleTextView10.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView10.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);

                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(mCustomView10);

                        LayoutInflater mInflater11 = LayoutInflater.from(getApplicationContext());

                        View mCustomView11 = mInflater11.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView11 = (TextView) mCustomView11;
                        mTitleTextView11.setText(R.string.shadow);
                        mTitleTextView11.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView11.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow2, 0, 0);

                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(mCustomView11);
                        return;
                    case 3:
                        LayoutInflater mInflater12 = LayoutInflater.from(getApplicationContext());

                        View mCustomView12 = mInflater12.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView12 = (TextView) mCustomView12;
                        mTitleTextView12.setText(R.string.shadow);
                        mTitleTextView12.setTextColor(getResources().getColor(R.color.themeColorBule));
                        mTitleTextView12.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shadow1, 0, 0);

                        tabLayout.getTabAt(3).setCustomView(null);
                        tabLayout.getTabAt(3).setCustomView(mCustomView12);

                        LayoutInflater mInflater13 = LayoutInflater.from(getApplicationContext());

                        View mCustomView13 = mInflater13.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView13 = (TextView) mCustomView13;
                        mTitleTextView13.setText(R.string.color);
                        mTitleTextView13.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView13.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_color2, 0, 0);

                        tabLayout.getTabAt(1).setCustomView(null);
                        tabLayout.getTabAt(1).setCustomView(mCustomView13);

                        LayoutInflater mInflater14 = LayoutInflater.from(getApplicationContext());

                        View mCustomView14 = mInflater14.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView14 = (TextView) mCustomView14;
                        mTitleTextView14.setText(R.string.Font);
                        mTitleTextView14.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView14.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_font2, 0, 0);

                        tabLayout.getTabAt(0).setCustomView(null);
                        tabLayout.getTabAt(0).setCustomView(mCustomView14);

                        LayoutInflater mInflater15 = LayoutInflater.from(getApplicationContext());

                        View mCustomView15 = mInflater15.inflate(R.layout.tabtext, null);
                        TextView mTitleTextView15 = (TextView) mCustomView15;
                        mTitleTextView15.setText(R.string.gradient);
                        mTitleTextView15.setTextColor(Color.parseColor("#ffffff"));
                        mTitleTextView15.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_gradient2, 0, 0);

                        tabLayout.getTabAt(2).setCustomView(null);
                        tabLayout.getTabAt(2).setCustomView(mCustomView15);

                        return;
                    // Positions outside 0 to 3 leave all four tab views as they are.
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both the edit area and the Next view are registered with this listener in onCreate. Any
        // other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.edit:
                // The field is made focusable again and its hint is cleared before focus is
                // requested, so the keyboard opens on an empty-looking field.
                change_text.setFocusable(true);
                change_text.setFocusableInTouchMode(true);
                change_text.setHint("");
                change_text.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED asks for the keyboard even when the system would not normally show
                // it for this request.
                imm.showSoftInput(change_text, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.next:
                // Setting 1 here makes passActivity validate the text and return a result once any
                // ad has closed.
                click=1;
                displayInterstitial();
                break;
            default:
                break;
        }

    }

    /**
     * Renders v at its current size into an ARGB_8888 bitmap, then copies that onto a second
     * bitmap with a fully opaque paint. A null v returns null. If createBitmap throws, for example
     * for a view not yet laid out whose width or height is 0, the exception is printed and null is
     * returned because bitmap is still unset.
     */
    public Bitmap captureScreen(View v) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(5, Color.TRANSPARENT);
        gradientDrawable.setCornerRadius(15.0f);
        Bitmap bitmap = null;
        if (v == null) {
            return null;
        }
        try {
            Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            v.draw(new Canvas(bm));
            bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas myCanvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAlpha(255);
            myCanvas.drawBitmap(bm, 0.0f, 0.0f, paint);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item takes the same path as back, with 901, and consumes the event.
        // Other items go to the superclass.
        if (id == android.R.id.home) {
            click=901;
            AddText.this.displayInterstitial();

            return true;
        }


        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through passActivity after
        // the ad step.
        click=901;
        AddText.this.displayInterstitial();
        return;
    }

    private void displayInterstitial() {
        // The listener replaces any listener already on the shared interstitial. When the ad
        // closes, it starts loading the next ad and then continues with passActivity.
        if (MainActivity.interstitial != null) {
            MainActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.interstitial.loadAd(new AdRequest.Builder().addTestDevice(AddText.this.getString(R.string.device_id)).build());
                    AddText.this.passActivity();
                }
            });
        }
        // When no ad is ready, passActivity runs at once, so leaving the screen never waits for an
        // ad to load.
        if (MainActivity.interstitial != null && MainActivity.interstitial.isLoaded()) {
            MainActivity.interstitial.show();
        } else {
            AddText.this.passActivity();
        }
    }
    private void passActivity() {
        switch (click) {
            case 1:
                // Both the preview and the field must be non-empty. Otherwise a toast asks for
                // input and the screen stays open.
                if (!mainText.getText().toString().isEmpty() && !change_text.getText().toString().isEmpty()) {
                    String s = mainText.getText().toString();
                    Intent intent = new Intent();
                    if (s == null || s.isEmpty()) {
                        // The result carries a boolean "text" extra that is true when the preview
                        // text is non-empty.
                        intent.putExtra("text", false);
                    } else {
                        intent.putExtra("text", true);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(this, "Please Enter Something", Toast.LENGTH_SHORT).show();
                }
                // This transition runs on both branches, including when the screen stays open
                // after the toast.
                this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
            case 901:
                // No setResult is called for 901, so the caller receives RESULT_CANCELED with no
                // data.
                finish();
                overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                break;
        }
    }
}
