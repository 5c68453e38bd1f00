/*
 * Builds a two-pane photo picker from the MediaStore image table. fillAlbums keeps one Album per
 * bucket id and preselects a starting album, whose non-empty image files fill the grid. Clicking
 * an album row marks it, scrolls to it and refills the grid through fillGallery. Clicking a grid
 * cell appends that file path to SubAlbumAdapter.selectedUrls, shown in the horizontal strip, up
 * to mMaxPhotoSelection; tapping a strip item removes it. The top-bar counter text acts as the
 * Next button: after its bounce animation it sends the selected paths to GridBitmaps_Activity or
 * GifMaker, chosen by Constants.frameActivity. It shows a toast instead when nothing is selected.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.custom_galry_multiple;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welnevia.slideshowvideomaker.photo_audio_album.Constants;
import com.welnevia.slideshowvideomaker.photo_audio_album.GridBitmaps_Activity;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;
import com.welnevia.slideshowvideomaker.photo_audio_album.gifm.GifMaker;
import com.welnevia.slideshowvideomaker.photo_audio_album.hlistview.widget.HListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class GalleryView implements View.OnClickListener {

    /**
     * Shared with AlbumAdapter.getView: a newly inflated row sets it to true and an album click
     * sets it to false.
     */
    boolean loadAlbumImages = true;
    /**
     * Paths of the shown album's non-empty images, replaced by each fillGallery call; GridAdapter
     * and grid_click read counts and paths straight from this list.
     */
    private ArrayList<String> imageUrls;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int mMaxPhotoSelection = 15;
    /**
     * list_click reacts only while this is true; fillAlbums and onBackPressed set it.
     */
    private boolean isAlbumView;
    private ArrayList<Album> mAlbumsList;
    private GalleryActivity galleryActivity;
    private ListView listView;
    private TextView textViewEmpty;
    private AlbumAdapter albumAdapter;
    public LinearLayout mView;
    private GridAdapter gridAdapter;
    private GridView mGridView;
    private final HListView mHListView;
    private SubAlbumAdapter mAdapter;
    private LinearLayout mLinearBottom;
    private ArrayList<String> mArrayUrl;
    TextView textView;
    private HListView mViewBottom;


    /**
     * context must be a GalleryActivity, because it is cast below. Views are looked up before
     * fillAlbums runs because fillAlbums, through fillAlbumFirst and fillGallery, already writes
     * to the grid, the empty-text view and listView.
     */
    public GalleryView(Context context, LinearLayout galleryCellView, HListView mLinearBo, RelativeLayout mTopbar , int pMaximum) {

        mMaxPhotoSelection = pMaximum;
        mView = galleryCellView;
        mViewBottom = mLinearBo;
        galleryActivity = (GalleryActivity) context;
        imageLoader = ImageLoader.getInstance();
        listView = mView.findViewById(R.id.listViewImage);
        textViewEmpty = mView.findViewById(R.id.textview_no_gallery_image);
        options = new DisplayImageOptions.Builder().showStubImage(android.R.drawable.ic_menu_gallery).showImageForEmptyUri(android.R.drawable.ic_menu_gallery).cacheOnDisk(true).build();
        // The activity found mLinearBo by this same id, and View.findViewById matches the view's
        // own id first, so mHListView is the passed view itself.
        mHListView = mViewBottom.findViewById(R.id.hListView1);
        mHListView.setHeaderDividersEnabled(true);
        mHListView.setFooterDividersEnabled(true);
        mGridView = mView.findViewById(R.id.gridGallery);
        mLinearBottom = mViewBottom.findViewById(R.id.linearBottom);
        textView = mTopbar.findViewById(R.id.textview_photo_counter);

        fillAlbums();
        // Built after fillAlbums so it wraps the finished list, including the selected flag
        // fillAlbumFirst set, which getView reads at bind time.
        albumAdapter = new AlbumAdapter(mView.getContext(), mAlbumsList);
        // Starts empty; its selectedUrls list is the one passed to the next activity.
        mAdapter = new SubAlbumAdapter(context, new ArrayList<String>());
        mHListView.setAdapter(mAdapter);
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(new list_click());
        listView.setOnScrollListener(new list_scroll());
        mGridView.setOnItemClickListener(new grid_click(context));

        final Animation myAnim = AnimationUtils.loadAnimation(mView.getContext(), R.anim.btn_bounce);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Navigation waits for onAnimationEnd so the bounce plays fully first; each tap
                // installs a fresh listener before the animation ends.
                view.startAnimation(myAnim);
                myAnim.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        if (mAdapter.selectedUrls.size() > 0) {
                            // With a non-empty selection and any frameActivity value other than 1
                            // or 2, the tap does nothing.
                            if (Constants.frameActivity == 1) {
                                Intent intent = new Intent(galleryActivity, GridBitmaps_Activity.class);
                                intent.putExtra("values", mAdapter.selectedUrls);
                                mView.getContext().startActivity(intent);
                                galleryActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            } else if (Constants.frameActivity == 2) {
                                Intent intent = new Intent(galleryActivity, GifMaker.class);
                                intent.putExtra("values", mAdapter.selectedUrls);
                                mView.getContext().startActivity(intent);
                                galleryActivity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
                            }
                        } else if (mAdapter.selectedUrls.size() == 0) {
                            Toast.makeText(galleryActivity , "select atLeast one image", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                });


            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    public void onBackPressed() {
        // Puts albumAdapter back on listView and lets album clicks act again.
        isAlbumView = true;
        listView.setAdapter(albumAdapter);
    }


    /**
     * Fetches only rows whose BUCKET_ID equals id, newest modification first, so the grid lists an
     * album's latest images at the top.
     */
    private void fillGallery(String id) {

        Cursor imagecursor = mView.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{id},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        imageUrls = new ArrayList<>();
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            checkCorruptImages(imagecursor, dataColumnIndex);
        }
        imagecursor.close();

        textViewEmpty.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);
        // A new GridAdapter is made on every call, so it always reads the imageUrls list just
        // built.
        gridAdapter = new GridAdapter(this, mView.getContext(), imageUrls);
        mGridView.setAdapter(gridAdapter);

        // Hides the grid again when no path survived, for example an album whose only files are
        // zero bytes long.
        if (imageUrls == null || imageUrls.size() <= 0) {
            textViewEmpty.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * File.length() returns 0 both for empty files and for paths that do not exist, so either kind
     * is left out of imageUrls.
     */
    private void checkCorruptImages(Cursor imagecursor, int dataColumnIndex) {
        File checkFile = new File(imagecursor.getString(dataColumnIndex));
        double size = checkFile.length();
        if (size == 0) {// an empty file is treated as a corrupt image and skipped
        } else {
            imageUrls.add(imagecursor.getString(dataColumnIndex));
        }
    }

    private void fillAlbums() {
        isAlbumView = true;
        mAlbumsList = new ArrayList<>();
        final Cursor cursor = mView.getContext().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID}, null, null,
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        String albumName = "";
        // one entry per album (bucket id), using its most recently modified image
        Set<String> nameSet = new HashSet<String>();
        // Rows arrive newest first, so albums end up ordered by their newest image: a bucket
        // changed most recently is listed first.
        for (int i = 0; i < cursor.getCount(); i++) {
            Album albumObj = new Album();
            cursor.moveToPosition(i);
            int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int album = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int albumdId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            albumName = cursor.getString(album);
            albumObj.setAlbumName(albumName);
            albumObj.setImageUrl(cursor.getString(dataColumnIndex));
            albumObj.albumId = cursor.getString(albumdId);
            // Albums are deduplicated by bucket id, so two folders with the same name stay two
            // entries.
            if (nameSet.add(albumObj.albumId)) {
                mAlbumsList.add(albumObj);
            }
        }
        cursor.close();

        // Runs only after every bucket has been collected, since it compares all albums listed
        // before "camera".
        fillAlbumFirst();
    }

    public void setVisibility(boolean visible) {
        if (visible) {
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds mAlbumsList to listView rows: a cover thumbnail, the bucket name, and a highlight on
     * the selected album.
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<Album> arrayList = new ArrayList<GalleryView.Album>();
        Context context;
        LayoutInflater layoutInflater;

        public AlbumAdapter(Context context, ArrayList<Album> arraylist) {
            this.context = context;
            arrayList = arraylist;
            layoutInflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Album getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A freshly inflated row turns cover loading back on. After an album click, list_click
            // clears the flag, and a row loads only when it does not show its album's cover yet
            // (its tag holds the cover it shows), so a recycled row still gets its own cover.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_collage_row_album_item, null);
                loadAlbumImages = true;
            }
            ImageView imageView1 = convertView.findViewById(R.id.imageView1);
            TextView txt_view = convertView.findViewById(R.id.albumName);
            // The highlight is set on every bind, so a recycled row never keeps the colour of the
            // album it showed before.
            if (arrayList.get(position).isSelected()) {
                convertView.setBackgroundColor(Color.parseColor("#fa02e9"));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
            if (loadAlbumImages || !arrayList.get(position).imageUrl.equals(imageView1.getTag())) {
                imageView1.setTag(arrayList.get(position).imageUrl);
                // ImageLoader has to be initialised before displayImage; each adapter calls init
                // on every bind so the loader is ready whichever binds first.
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));

                imageLoader.displayImage("file://" + arrayList.get(position).imageUrl, imageView1, options, new SimpleImageLoadingListener() {
                    public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                });

            }
            txt_view.setText(arrayList.get(position).albumName);
            return convertView;
        }
    }

    /**
     * Grid adapter over the shown album's images. getCount and getView read owner.imageUrls, which
     * is the same list fillGallery passes in as urls.
     */
    private class GridAdapter extends BaseAdapter {
        CompoundButton.OnCheckedChangeListener checkListener = new CheckedChangeListener();
        final GalleryView owner;
        SparseBooleanArray checkedStates;
        ArrayList<String> urls = new ArrayList<String>();
        Context context;
        LayoutInflater inflater;

        GridAdapter(GalleryView paramGallery, Context context, ArrayList<String> urls) {
            owner = paramGallery;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            checkedStates = new SparseBooleanArray();
            this.urls = new ArrayList<>();
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // The item count follows owner.imageUrls, so it changes as soon as fillGallery
            // replaces that list.
            return owner.imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.grid_collage_row_multiphoto_item, null);
            }

            owner.imageLoader.init(ImageLoaderConfiguration.createDefault(context));

            owner.imageLoader.displayImage("file://" + owner.imageUrls.get(position), (ImageView) view.findViewById(R.id.imageView1), owner.options,
                    new SimpleImageLoadingListener() {
                        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
            return view;
        }


        class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's tag must be an Integer position; checkedStates maps that position
                // to its checked state.
                checkedStates.put((Integer) buttonView.getTag(), isChecked);

                owner.gridAdapter.getCheckedItems().size();
            }
        }

        /**
         * Walks urls in order and keeps those whose position maps to true; positions never stored
         * count as false.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < urls.size(); i++) {
                if (checkedStates.get(i)) {
                    mTempArry.add(urls.get(i));
                }
            }

            return mTempArry;
        }
    }

    /**
     * Clears only mArrayUrl and the children of mLinearBottom; selectedUrls and the strip adapter
     * are left as they are.
     */
    public void refresh() {
        if (mArrayUrl != null) {
            mArrayUrl.clear();
        }
        if (mLinearBottom != null) {
            mLinearBottom.removeAllViews();
        }
    }

    /**
     * Example: albums [A 5 images, B 12, Camera 40, D 50] are scanned as A and B, then the loop
     * stops at Camera, so B is chosen. A tie keeps the earlier album because of the strict >. If
     * Camera comes first, or every count is 0, position stays -1 and nothing is preselected.
     */
    private void fillAlbumFirst() {
        int position = -1;
        if (mAlbumsList != null) {
            int max = 0;
            // pick the album with the most images among those listed before "camera"
            for (int i = 0; i < mAlbumsList.size(); i++) {
                if (mAlbumsList.get(i).getAlbumName().equalsIgnoreCase("camera")) {
                    break;
                } else {
                    int count = getAlbumImageCount(mAlbumsList.get(i).albumId);
                    if (count > max) {
                        position = i;
                        max = count;
                    }
                }
            }
        }
        if (position != -1) {
            if (listView != null) {
                mAlbumsList.get(position).setSelected(true);
                fillGallery(mAlbumsList.get(position).albumId);
                // Posted because listView gets albumAdapter only after fillAlbums returns in the
                // constructor; the scroll runs once that setup is done.
                listView.post(new InitialAlbumScrollRunnable(position));
            }
        }
    }

    /**
     * Counts every image row in the bucket, zero-byte files included, so it can be larger than
     * what the grid later shows. It returns -1 when the query gives no cursor, which never beats a
     * maximum of 0.
     */
    private int getAlbumImageCount(String id) {
        Cursor imagecursor = mView.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID}, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{id},
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (imagecursor == null) {
            return -1;
        }
        int count = imagecursor.getCount();
        imagecursor.close();
        return count;
    }

    /**
     * Clears every selected flag, then marks only position, which must be a valid index into
     * mAlbumsList. Redrawing the rows moves the highlight.
     */
    private void refreshAlbumListSelection(int position) {
        if (mAlbumsList != null && mAlbumsList.size() > 0) {
            for (int i = 0; i < mAlbumsList.size(); i++) {
                mAlbumsList.get(i).setSelected(false);
            }
            mAlbumsList.get(position).setSelected(true);
            if (albumAdapter != null) {
                albumAdapter.notifyDataSetChanged();
                listView.post(new AlbumScrollRunnable(this, position));
            }
        }
    }

    class AlbumScrollRunnable implements Runnable {
        private final int position;

        AlbumScrollRunnable(GalleryView gallery, int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Scrolls the album list so the clicked row comes into view.
            listView.smoothScrollToPosition(position);
        }
    }

    class InitialAlbumScrollRunnable implements Runnable {
        private final int position;

        InitialAlbumScrollRunnable(int position) {
            this.position = position;
        }

        public void run() {
            // Scrolls the album list to the album preselected by fillAlbumFirst.
            listView.smoothScrollToPosition(position);
        }
    }


    class grid_click implements AdapterView.OnItemClickListener {
        private final Context context;

        grid_click(Context c) {
            context = c;
        }

        @Override
        public void onItemClick(AdapterView<?> av, View view, int position, long id) {
            // Counts every grid tap, including taps that addElements refuses because the strip is
            // already full.
            GalleryActivity.count++;
            // The path is taken from imageUrls by grid position; the counter then shows the
            // strip's count, which stays the same when the add was refused.
            addElements(imageUrls.get(position));
            ((GalleryActivity) context).onPhotoSelection(mAdapter.getCount());
            // Scrolls the strip toward its end so the newest selection comes into view.
            mHListView.smoothScrollToPosition(mAdapter.getCount());
            if (mAdapter.selectedUrls.size() > 17039368) {
                GalleryActivity.count = android.R.string.no;
                Toast.makeText(context, "Maximum 10 images only", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void setMultiSelection(boolean isMultiSelection) {
    }

    /**
     * Plain holder for one bucket: its name, cover path (its most recent image), MediaStore bucket
     * id and highlight flag.
     */
    public class Album {
        private String albumName;
        private String imageUrl;
        private boolean selected;
        public String albumId;

        public void setAlbumName(String name) {
            albumName = name;
        }

        public String getAlbumName() {
            return albumName;
        }

        public void setImageUrl(String url) {
            imageUrl = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    class list_scroll implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

    }

    class list_click implements AdapterView.OnItemClickListener {
        /**
         * Does nothing unless isAlbumView is true. The highlight is updated before the grid is
         * refilled with the clicked bucket's images.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (isAlbumView) {
                refreshAlbumListSelection(position);
                fillGallery(mAlbumsList.get(position).albumId);
                // From here on, only newly inflated rows and rows showing another album's cover
                // load their cover image.
                loadAlbumImages = false;
            }
        }
    }

    private void addElements(String s) {
        mAdapter.addElements(s);
    }

    /**
     * Backs the bottom strip with selectedUrls, in tap order. The same path can appear more than
     * once, because adding does not check for duplicates.
     */
    public class SubAlbumAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> selectedUrls = new ArrayList<String>();
        LayoutInflater layoutInflater;

        public SubAlbumAdapter(Context context, ArrayList<String> selectedUrls) {
            this.context = context;
            this.selectedUrls = selectedUrls;
            layoutInflater = LayoutInflater.from(this.context);

        }


        @Override
        public int getCount() {
            return selectedUrls.size();
        }

        @Override
        public String getItem(int position) {
            return selectedUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.grid_collage_test_item_1, null);
            }

            ImageView imageView = convertView.findViewById(R.id.image);

            imageLoader.init(ImageLoaderConfiguration.createDefault(context));

            // Each strip cell shows the full-size file through the loader, using the same options
            // as the grid.
            imageLoader.displayImage("file://" + selectedUrls.get(position), imageView, options,
                    new SimpleImageLoadingListener() {
                        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    });
            // A new listener is made on every bind and captures the current position, so a tap
            // removes the entry at that index.
            convertView.setOnClickListener(new RemoveClickListener(position));
            return convertView;
        }

        class RemoveClickListener implements android.view.View.OnClickListener {
            private final int position;

            RemoveClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                removeElements(position);
            }
        }

        private void addElements(String df) {
            // Example with a limit of 10: the tenth path is accepted because size 9 is less than
            // 10; the eleventh is refused with a toast.
            if (selectedUrls.size() < mMaxPhotoSelection) {
                selectedUrls.add(df);
                notifyDataSetChanged();
            } else {
                Toast.makeText(context, "Maximum " + mMaxPhotoSelection + " photos can be selected.", Toast.LENGTH_SHORT).show();
            }

        }

        private void remove(int position) {
            // Removes by index through ArrayList.remove(int), so duplicate paths later in the list
            // stay.
            selectedUrls.remove(position);
            notifyDataSetChanged();
        }
    }

    private void removeElements(int position) {
        mAdapter.remove(position);
        mAdapter.notifyDataSetChanged();
        // Refreshes the Next(n) counter after the removal, e.g. from Next(3) to Next(2).
        galleryActivity.onPhotoSelection(mAdapter.getCount());

    }

}
