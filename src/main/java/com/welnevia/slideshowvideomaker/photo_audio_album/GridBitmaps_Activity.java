/*
 * Shows the image paths received in the "values" extra as a three-column grid whose cells can be
 * dragged into a new order, viewed fitted or cropped, removed, or replaced by a cropped copy.
 * Tapping a cell's crop icon copies that image into mFileTemp and opens CropImage; the result
 * either removes the entry or saves the cropped file, which onResume then swaps in at
 * Global.imageFilterPosition. imageArr holds the entries and is rebuilt from the adapter's order
 * before each change, while myObjects holds the paths the adapter shows and is shared through
 * Constants.images1. The done button copies the final order into imageArr and, after an
 * interstitial if one is loaded, passes it to the preview or GIF screen chosen by
 * Constants.frameActivity.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Global;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.Image;
import com.welnevia.slideshowvideomaker.photo_audio_album.copied.MyUtils;
import com.welnevia.slideshowvideomaker.photo_audio_album.cropp.CropImage;
import com.welnevia.slideshowvideomaker.photo_audio_album.dynamicgrid.BaseDynamicGridAdapter;
import com.welnevia.slideshowvideomaker.photo_audio_album.dynamicgrid.DynamicGridView;
import com.welnevia.slideshowvideomaker.photo_audio_album.gifm.GifMaker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class GridBitmaps_Activity extends Activity{

    /**
     * Set to the default display's width each time a GridDynamicAdapter is constructed.
     */
    private int maxResolution;

    /**
     * Paths read from the launching intent in onCreate; imageArr is built from them.
     */
    private ArrayList<String> tempArrayList = new ArrayList<String>();
    TextView toolbarText,toolbarDoneText;

    LinearLayout linearLayout;
    /**
     * Shared between the crop launch, which copies the chosen image here, and the crop result,
     * which decodes the cropped image from here.
     */
    private File mFileTemp;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	public static final int REQUEST_CODE_CROP_IMAGE = 3;
    private GridDynamicAdapter adapter;
	private DynamicGridView gridView;
    /**
     * The entries in their current order; myObjects and the grid are rebuilt from it.
     */
    private ArrayList<Image> imageArr;
    private String[] imagePaths;
    Button scaledButton, originalButton;
    /**
     * The path list the adapter shows; Constants.images1 points at the same list object.
     */
    private ArrayList<String> myObjects;

    /**
     * Read by each new MyViewHolder: 1 gives FIT_CENTER cells, 0 gives CENTER_CROP cells.
     */
    public static int image_pos;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP_IMAGE && data != null) {

			// The adapter's order goes into imageArr before an entry is removed here or swapped by
			// onResume at Global.imageFilterPosition, since that index was taken from the adapter's
			// order.
			copyAdapterOrderIntoImageArr();

			// The crop screen asked to remove the selected image
			if (data.getBooleanExtra("delete",false)){

				// Global.imageFilterPosition was stored by the crop icon's click handler when the
				// cropper was opened.
				imageArr.remove(Global.imageFilterPosition);

				imagePaths = new String[imageArr.size()];
				for (int i = 0; i < imageArr.size(); i++) {
					imagePaths[i] = imageArr.get(i).path;
				}
				// Refilling the existing list instead of creating a new one keeps
				// Constants.images1, which holds the same list object, up to date.
				myObjects.clear();
				Collections.addAll(myObjects, imagePaths);

				adapter = new GridDynamicAdapter(this, this, myObjects, 3, this);
				gridView.setAdapter(adapter);

				// Returning here skips any cropped-image handling for this result.
				return;
			}


			String imagepath = data.getStringExtra("image-path");
			if (imagepath != null) {
				try {
					// The cropped image is read back from mFileTemp, the file whose path was
					// passed to the cropper.
					Bitmap b = BitmapFactory.decodeFile(mFileTemp.getPath());
					Random rand = new Random();
					// nextInt(1000) gives 0..999, so randNum is 1..1000, for example 0 becomes
					// image1.jpg.
					int randNum = rand.nextInt((1000 - 1) + 1) + 1;
					Global.newFilterImagePath = saveBitmap(b, randNum);
					// This call swaps the new path into imageArr and clears
					// Global.newFilterImagePath, so the lifecycle onResume that follows the result
					// finds no pending path and only rebuilds the grid.
					onResume();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}


		}
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 to the hidden crop_images folder and returns its
     * absolute path; the bitmap is recycled, so the caller must not use it afterwards.
     */
    private String saveBitmap(Bitmap bitmap, int cntImg) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "video_editor" + "/." + "crop_images");
		if (!file.exists())
			file.mkdirs();
		file = new File(file,"image"+cntImg+".jpg");
		// A same-numbered file from an earlier crop is deleted first, so it is overwritten.
		if (file.exists()) file.delete();

		OutputStream fOut = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		bitmap.recycle();
		fOut.flush();
		fOut.close();

		return file.getAbsolutePath();


	}

	/**
	 * Removes the entry from imageArr only; myObjects and the grid stay as they are.
	 */
	private void remove(int id){
		imageArr.remove(id);
	}

	 /**
	  * Copies in 1 KB chunks until read returns -1; neither stream is closed here, so the caller
	  * closes both.
	  */
	 public static void copyStream(InputStream input, OutputStream output)
		     throws IOException {

			 try {
				 // Read bytes and write to destination until eof
				 byte[] buf = new byte[1024];
				 int len = 0;
				 while ((len = input.read(buf)) != -1) {
					 output.write(buf, 0, len);

				 }
			 } catch (IOException e) {
                 e.printStackTrace();

			 }

	 }

	private void startCropImage() {
		Intent intent = new Intent(getApplicationContext(), CropImage.class);
		// The cropper works on the temp copy, so the source image is not changed; aspectX and
		// aspectY of 1 ask for a square crop.
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid);
		final Animation bounceAnimation = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
		gridView = findViewById(R.id.dynamic_grid);
		toolbarText = findViewById(R.id.toolbarText1);
		toolbarDoneText = findViewById(R.id.toolbardone);
		originalButton = findViewById(R.id.original);
		scaledButton = findViewById(R.id.scaled);
		linearLayout = findViewById(R.id.cropOptions);

		AdView mAdView = findViewById(R.id.adView);
		// The request names test devices, and the banner is hidden when Constants.isOnline reports
		// no connection.
		AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").addTestDevice(getString(R.string.device_id)).build();
		mAdView.loadAd(adRequest2);
		if (!Constants.isOnline(getApplicationContext())) {
			mAdView.setVisibility(View.GONE);
		}

		// The temp file goes to external storage when it is mounted, otherwise to the app's
		// internal files folder.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		if (Constants.frameActivity == 1){
			linearLayout.setVisibility(View.GONE);

		}
		else {
			linearLayout.setVisibility(View.VISIBLE);
			image_pos = 1;
		}

		linearLayout.setVisibility(View.VISIBLE);
        // The bounce plays first; commitRearrange runs only when the animation ends, and each
        // click sets a fresh listener on the shared animation.
        toolbarDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        commitRearrange();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
		Global.newFilterImageName = "";
		Global.newFilterImagePath = "";
		imageArr = new ArrayList<>();
		this.tempArrayList = this.getIntent().getStringArrayListExtra("values");
		for (String s : tempArrayList) {
			Image image = new Image();
			image.setPath(s);
			imageArr.add(image);
		}

		// custom_bg2 marks the active mode, as the two button handlers below show.
		originalButton.setBackgroundResource(R.drawable.custom_bg);
		scaledButton.setBackgroundResource(R.drawable.custom_bg2);

		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {

			}
		});

		// A long press starts drag mode at the pressed cell; returning true consumes the press so
		// no click follows.
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
				gridView.startEditMode(i);
				return true;
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			}
		});

		// Dropping a cell ends drag mode; the new order stays in the adapter until
		// copyAdapterOrderIntoImageArr copies it out.
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				gridView.stopEditMode();

			}
		});


		// Scale type is set only when a MyViewHolder is built, so the adapter is set again so the
		// grid can build cells with the new mode.
		scaledButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				image_pos = 0;
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				originalButton.setBackgroundResource(R.drawable.custom_bg);
				scaledButton.setBackgroundResource(R.drawable.custom_bg2);

			}
		});

		originalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				image_pos = 1;
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter);
				originalButton.setBackgroundResource(R.drawable.custom_bg2);
				scaledButton.setBackgroundResource(R.drawable.custom_bg);

			}
		});

		imagePaths = new String[imageArr.size()];
		for (int i = 0; i < imageArr.size(); i++) {

			imagePaths[i] = imageArr.get(i).path;
		}
		myObjects = new ArrayList<>();
		myObjects.clear();
		for (String n : imagePaths) {
			myObjects.add(n);

		}

		// Three columns; onResume, which runs next, copies this adapter's order before it builds
		// its own.
		adapter = new GridDynamicAdapter(this,this,myObjects,3,this);
		gridView.setAdapter(adapter);

		Constants.images1 = myObjects;

	}

    /**
     * Clears any pending crop result, ends drag mode and saves the grid's order before moving on.
     */
    private void commitRearrange() {
		Global.newFilterImageName = "";
		Global.newFilterImagePath = "";

		gridView.stopEditMode();

		copyAdapterOrderIntoImageArr();

		// Marks the next screen as reached from this rearrange screen.
		Global.isFromRearrange = true;

		displayInterstitial();
    }

    /**
     * Grid adapter over image paths; each cell shows one image and a crop icon bound to that
     * cell's position.
     */
    public class GridDynamicAdapter extends BaseDynamicGridAdapter {

    	private Activity mActivity;
        ArrayList<String> items;

        GridDynamicAdapter(GridBitmaps_Activity activity, Context context,
                           ArrayList<String> items, int columnCount, Activity mActivity) {
            super(context, items, columnCount);
            this.mActivity = mActivity;
            WindowManager wm = mActivity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            // Each new adapter refreshes the activity's maxResolution with the current display
            // width.
            activity.maxResolution = display.getWidth();
            this.items = items;

        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            MyViewHolder holder;

            // Cells are inflated with their holder only when there is no recycled view; recycled
            // cells keep their holder and its scale type.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_grid, null);
                holder = new MyViewHolder(this,view);
                view.setTag(holder);
            } else {
                holder = (MyViewHolder) view.getTag();
            }

              // Image and crop listener are bound on every call, so a recycled cell always shows
              // and crops its current item.
              holder.loadImage(getItem(position).toString());
			holder.openCropperOnTap(position);

            return view;
        }

        class MyViewHolder {
            ImageView cropIcon;
			ImageView picture;


			MyViewHolder(GridDynamicAdapter gridDynamicAdapter,View view) {
                picture = view.findViewById(R.id.item_img);
				cropIcon = view.findViewById(R.id.grid_delete_img);

				// Any image_pos other than 0 or 1 leaves the layout's scale type as it is.
				if (image_pos == 1) {
					picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
					gridDynamicAdapter.notifyDataSetChanged();
				}
				else if (image_pos == 0) {
					picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					gridDynamicAdapter.notifyDataSetChanged();
				}

            }

            void loadImage(String imagePath) {
                // Cells are square, a third of MyUtils.getWidth(mActivity) on each side to match
                // three columns; for a width of 1080 each cell is 360 by 360.
                picture.setLayoutParams(new RelativeLayout.LayoutParams(
						(MyUtils.getWidth(mActivity) / 3), (MyUtils.getWidth(mActivity) / 3)));

                Glide.with(mActivity)
                        .load(new File(imagePath)).into(picture);
            }

			/**
			 * A tap on the crop icon copies the image into the temp file and opens the cropper.
			 * The position is captured when the cell is bound, and each rebind replaces the
			 * listener.
			 */
			public void openCropperOnTap(final int position) {
				cropIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// Copy the selected image into the temp file and open it in the cropper
						Global.imageFilterPosition = position;
						FileInputStream fis = null;
						FileOutputStream fos = null;
						try {
							fis = new FileInputStream(new File(getItem(position).toString()));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							// If the source or temp file cannot be opened, the cropper is not
							// started.
							return;
						}
						try {
							fos = new FileOutputStream(mFileTemp);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return;
						}
						try {
							copyStream(fis,fos);
							fos.close();
							fis.close();

						} catch (IOException e) {
							e.printStackTrace();
						}
						// Runs after the copy even if closing a stream failed.
						startCropImage();

					}
				});
			}
		}
    }

    /**
     * Copies the adapter's order, which may differ from imageArr's after a drag, into imageArr.
     * Ids are renumbered 0..n-1 in that order, names are cleared and every entry is unselected.
     */
    private void copyAdapterOrderIntoImageArr() {
        // The loop runs to imageArr's size and reads the adapter at each index, so both must hold
        // the same number of items.
        for (int i = 0; i < imageArr.size(); i++) {
            imageArr.set(i, new Image(i, "", String.valueOf(adapter.getItem(i)), false));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The grid below is rebuilt from imageArr, so a drag's order, which only the
        // adapter holds, is copied into imageArr first.
        copyAdapterOrderIntoImageArr();

        // A non-empty path means a crop result is waiting; the entry at the cropped position keeps
        // its id and selection but takes the new name and path.
        if (!Global.newFilterImagePath.equals("")) {
            Image image=imageArr.get(Global.imageFilterPosition);
            imageArr.set(Global.imageFilterPosition,new Image(image.id, Global.newFilterImageName,Global.newFilterImagePath,image.isSelected));
            // Clearing both globals makes the swap happen only once per crop.
            Global.newFilterImageName = "";
            Global.newFilterImagePath = "";
        }
        imagePaths = new String[imageArr.size()];
        for (int i = 0; i < imageArr.size(); i++) {
            imagePaths[i] = imageArr.get(i).path;
        }
        myObjects = new ArrayList<>();
        myObjects.clear();
        for (String n : imagePaths) {
            myObjects.add(n);
        }
        // A fresh adapter is needed because its list, myObjects, was replaced above.
        adapter = new GridDynamicAdapter(GridBitmaps_Activity.this,this,myObjects,3,GridBitmaps_Activity.this);
        gridView.setAdapter(adapter);
        Constants.images1 = myObjects;

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Leaving ends drag mode and drops any pending crop result; the order is not passed on.
     */
    @Override
    public void onBackPressed() {
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        }
        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";
        finish();

    }

    void commitRearrangeNow() {
        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";

        gridView.stopEditMode();

        copyAdapterOrderIntoImageArr();
        Global.isFromRearrange = true;
        displayInterstitial();
    }

    private void displayInterstitial() {

        // When the ad is closed, a new ad is requested for next time and the flow goes on to the
        // next screen; a load failure is only logged.
        if (MainActivity.interstitial!=null){
            MainActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                    MainActivity.interstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
                    passActivity();
                    System.out.println("sssssssssss success");

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    System.out.println("sssssssssss"+errorCode);
                    super.onAdFailedToLoad(errorCode);

                }
            });
            MainActivity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                    MainActivity.interstitial.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build());
                    passActivity();
                    System.out.println("sssssssssss success");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    System.out.println("sssssssssss"+errorCode);
                    super.onAdFailedToLoad(errorCode);

                }
            });
        }

        // Without a loaded ad, the flow goes straight on, so the user is never left waiting for
        // one.
        if (MainActivity.interstitial != null && MainActivity.interstitial.isLoaded()) {
            MainActivity.interstitial.show();
        } else {
            passActivity();
        }
    }

    /**
     * Sends imageArr in its saved order as "values": frameActivity 1 opens PreviewActivity, 2
     * opens GifMaker, and both close this screen; for any other value nothing happens and this
     * screen stays open.
     */
    private void passActivity(){
        if (Constants.frameActivity == 1){
            Intent intent = new Intent(this,PreviewActivity.class);
            intent.putExtra("values", imageArr);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
        else if(Constants.frameActivity == 2){
            Intent intent = new Intent(this, GifMaker.class);
            intent.putExtra("values", imageArr);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

}
