/*
 * Image picker screen built on BasePhotoFragment. On the loader thread, loadPhotos queries
 * MediaStore, keeps existing non-GIF files of nonzero size, and groups them into MediaFolder
 * albums; on the main thread the first finished load shows the albums in a two-column grid.
 * Tapping an album shows its photos in a four-column selectable grid, whose adapter's
 * selectedItems list is shared with the horizontal strip and counted in the action bar title.
 * handleDone returns the selected paths to the caller, and handleBack steps from photos to albums,
 * then clears the selection, then finishes.
 */
package com.Example.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import com.Example.gallery.R;
import com.Example.gallery.adapter.AlbumAdapter;
import com.Example.gallery.adapter.SelectableImageAdapter;
import com.Example.gallery.adapter.ThumbnailAdapter;
import com.Example.gallery.listener.Callback;
import com.Example.gallery.model.MediaFolder;
import com.Example.gallery.model.MediaItem;

public class PhotoGalleryFragment extends BasePhotoFragment {

    /**
     * Refilled in place on the loader thread, so the same list instance survives reloads.
     */
    public ArrayList<MediaItem> photos;

    /**
     * Albums built by groupBuckets; cleared and refilled in place on each load and handed to the
     * album adapter.
     */
    private ArrayList<MediaFolder> buckets;
    private SelectableImageAdapter selectedPhotoAdapter;
    private ThumbnailAdapter selectedStripAdapter;

    private GridLayoutManager bucketLayoutManager;
    private GridLayoutManager photoLayoutManager;

    /**
     * Copied from GalleryActivity in onCreate, so they reflect the Intent extras it read.
     */
    private boolean multiSelect;
    private int maxSelectImages;

    /**
     * Columns are read back by name through projection[index], so this order must match the
     * indices used in loadPhotos.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.BUCKET_ID,
    };

    /**
     * Shows the action bar before delegating layout inflation to the base class.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs on the loader thread. Sorting by BUCKET_ID and walking the cursor from last to first
     * gives rows in descending BUCKET_ID order, which keeps rows of one bucket together. On
     * interruption it closes the cursor and returns before touching photos, so the previous
     * results stay.
     */
    @Override
    protected void loadPhotos() {

        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_ID);
        // A null cursor leaves photos and buckets as they were.
        if (cursor == null) return;

        // Sized to the row count; filtering can only make the result smaller.
        ArrayList<MediaItem> data = new ArrayList<>(cursor.getCount());
        if (cursor.moveToLast()) {
            do {
                // Check if this task has been interrupted since the last cursor item.
                // If it has, then we don't want to keep looping and waste CPU, so we
                // return from the method directly.
                if (Thread.interrupted()) {
                    cursor.close();
                    return;
                }

                long id = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                long dateTaken = cursor.getLong(cursor.getColumnIndex(projection[2]));
                // The DATA column, the file path. It is the file to check below, and the item keeps
                // it in its album field, later the photo's identity.
                String filePath = cursor.getString(cursor.getColumnIndex(projection[3]));
                String bucket = cursor.getString(cursor.getColumnIndex(projection[4]));
                long size = cursor.getLong(cursor.getColumnIndex(projection[5]));
                int width = cursor.getInt(cursor.getColumnIndex(projection[6]));
                int height = cursor.getInt(cursor.getColumnIndex(projection[7]));
                int bucketId = cursor.getInt(cursor.getColumnIndex(projection[8]));

                File file = new File(filePath);
                // GIF files are skipped
                boolean img = true;
                try {
                    // Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the
                    // whole path is compared. Example: a path ending in a.GIF gives GIF, which
                    // matches ignoring case, so the row is dropped.
                    String end = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
                    img = !end.equalsIgnoreCase("gif");
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Rows whose file no longer exists on disk or whose reported size is 0 are dropped
                // as well.
                if (img && file.exists() && size != 0) {
                    data.add(new MediaItem(MediaItem.PHOTO_TYPE, id, name, dateTaken, filePath, bucket, 0, size, width, height, bucketId));
                }
            } while (cursor.moveToPrevious());
        }

        cursor.close();

        if (photos == null) {
            photos = new ArrayList<>();
        }

        // Cleared and refilled rather than reassigned, so anything holding this list sees the new
        // contents.
        photos.clear();
        photos.addAll(data);

        // Album grouping relies on the order built above.
        groupBuckets(photos);
    }

    /**
     * Reads selection settings from the host, which must be a GalleryActivity or the cast throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiSelect = ((GalleryActivity) getActivity()).multiSelect;
        maxSelectImages = ((GalleryActivity) getActivity()).maxSelectImages;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Two columns for albums, four for photos; showBuckets and showSelectedPhotos swap these
        // on the same recyclerView.
        bucketLayoutManager = new GridLayoutManager(getActivity(), 2);
        photoLayoutManager = new GridLayoutManager(getActivity(), 4);

        DisplayMetrics metrics = uiHelper.getDisplayMetrics(getActivity());

        // Strip height is the screen width divided by 4.5, e.g. 1080 px wide gives 240 px.
        int selectedHeight = (int) (metrics.widthPixels / 4.5f);
        selectedRecyclerView.getLayoutParams().height = selectedHeight;
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Hidden until updateSelectedStrip finds a non-empty selection.
        selectedRecyclerView.setVisibility(View.GONE);

        // Adapters outlive the view, so a recreated view gets them back here without waiting for
        // another load.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        if (selectedStripAdapter != null) {
            selectedRecyclerView.setAdapter(selectedStripAdapter);
        }
    }

    /**
     * One pass that opens a new MediaFolder whenever an item's artist value differs from the
     * previous item's, so only adjacent items with equal values share a folder. Each folder's
     * items and count are filled when the next folder opens, and once after the loop for the last.
     * Example: values A, A, B, A give three folders with counts 2, 1 and 1. Empty input leaves
     * buckets empty.
     */
    public void groupBuckets(ArrayList<MediaItem> data) {
        if (buckets == null) {
            buckets = new ArrayList<>();
        } else {
            buckets.clear();
        }

        MediaFolder bucket = null;
        ArrayList<MediaItem> dataItems = null;
        int count = 0;
        String prevBucket = "";

        for (int i = 0; i < data.size(); i++) {
            String currBucket = data.get(i).artist;
            if (!android.text.TextUtils.equals(prevBucket, currBucket)) {
                if (bucket != null) {
                    bucket.items = dataItems;
                    bucket.count = count;
                }

                count = 0;
                prevBucket = currBucket;

                // The folder takes the run's value and the album field of the run's first item.
                bucket = new MediaFolder(currBucket, data.get(i).album);
                buckets.add(bucket);
                dataItems = new ArrayList<>();
            }

            count++;
            dataItems.add(data.get(i));
        }

        if (bucket != null) {
            bucket.items = dataItems;
            bucket.count = count;
        }
    }

    /**
     * Called from the base handler after the first load and from handleBack. The album adapter is
     * created once, with a callback that opens the tapped folder's photos; later calls point it at
     * buckets again.
     */
    protected void showBuckets() {
        // With no photos, or no load yet, the empty view is shown instead of the grid.
        if(photos!=null && photos.size()>0){
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(bucketLayoutManager);

            if (adapter == null) {
                adapter = new AlbumAdapter(getActivity(), buckets, new Callback() {
                    @Override
                    public void onResult(Object item) {
                        MediaFolder bucket = (MediaFolder) item;
                        showSelectedPhotos(bucket.items);
                    }
                });
            } else {
                adapter.items = buckets;
            }

            recyclerView.setAdapter(adapter);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search comparing album fields; with no match it returns 0, the same as a match at the
     * first position.
     */
    private int indexOfPhoto(ArrayList<MediaItem> list, MediaItem item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).album.equals(item.album)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reuses one selectable adapter for every album and only swaps its items, so selectedItems
     * carries over when moving between albums.
     */
    private void showSelectedPhotos(final ArrayList<MediaItem> list) {
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(photoLayoutManager);

            if (selectedPhotoAdapter == null) {
                selectedPhotoAdapter = new SelectableImageAdapter(getActivity(), list, new Callback() {
                    @Override
                    public void onResult(Object item) {
                        final MediaItem photo = (MediaItem) item;

                        // Runs after each tap changes the selection: refresh the strip, then show
                        // the count in the title, or the default title when nothing is selected.
                        updateSelectedStrip();

                        if (selectedPhotoAdapter.selectedItems.size()==0){
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                        } else {
                            ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), selectedPhotoAdapter.selectedItems.size()));
                        }

                        if (multiSelect) {
                            // With a limit of one there is no Done button, so the first pick
                            // returns at once.
                            if (maxSelectImages == 1) {
                                handleDone();
                            }
                        } else {
                            Bundle args = new Bundle();
                            args.putInt("pos", indexOfPhoto(list, photo));
                            args.putParcelableArrayList("list", list);
                        }
                    }
                }, multiSelect);
            } else {
                selectedPhotoAdapter.items = list;
            }

            // Turns grid animation back on, since the strip's remove callback switches it off for
            // its redraw.
            selectedPhotoAdapter.animationDisabled = false;
            recyclerView.setAdapter(selectedPhotoAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void updateSelectedStrip() {
        // The strip is used only for multi-select with a limit other than one.
        if (multiSelect && maxSelectImages != 1) {
            ArrayList<MediaItem> selected = selectedPhotoAdapter.selectedItems;

            // Visible only while something is selected.
            selectedRecyclerView.setVisibility((selected == null || selected.size() == 0) ? View.GONE : View.VISIBLE);

            if (selected != null) {
                if (selectedStripAdapter == null) {
                    // The strip adapter is given the same selectedItems list the grid adapter
                    // holds, so changes to the selection show in both.
                    selectedStripAdapter = new ThumbnailAdapter(getActivity(), selected, new Callback() {
                        @Override
                        public void onResult(Object item) {
                            MediaItem photo = (MediaItem) item;
                            // Tapping a strip thumbnail deselects that photo: its flag is cleared
                            // and it leaves the shared list, then strip, title and grid are
                            // refreshed.
                            photo.selected = false;
                            selectedPhotoAdapter.selectedItems.remove(photo);

                            updateSelectedStrip();

                            if (selectedPhotoAdapter.selectedItems.size()==0){
                                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
                            } else {
                                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(String.format(getString(R.string.selected_count), selectedPhotoAdapter.selectedItems.size()));
                            }
                            // The grid redraws without animation here; showSelectedPhotos enables
                            // it again.
                            selectedPhotoAdapter.animationDisabled = true;
                            selectedPhotoAdapter.notifyDataSetChanged();
                        }
                    });
                    selectedRecyclerView.setAdapter(selectedStripAdapter);
                } else {
                    selectedStripAdapter.items = selected;
                    selectedStripAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Acts only in multi-select and needs a non-empty selection of at least exactSelectImages
     * items. Example: with exactSelectImages 3 and two picked, a snackbar asks for 3; the default
     * 0 accepts any non-empty selection. On success the paths are returned in selectedItems order
     * under EXTRA_SELECTED_IMAGES with RESULT_OK, and the activity finishes.
     */
    public void handleDone() {
        if (multiSelect) {
            if (selectedPhotoAdapter != null && selectedPhotoAdapter.selectedItems != null && selectedPhotoAdapter.selectedItems.size() != 0) {
                if (selectedPhotoAdapter != null && selectedPhotoAdapter.selectedItems != null && selectedPhotoAdapter.selectedItems.size() >= ((GalleryActivity) getActivity()).exactSelectImages) {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < selectedPhotoAdapter.selectedItems.size(); i++){
                        paths.add(selectedPhotoAdapter.selectedItems.get(i).album);
                    }
                    // The values are file paths.
                    extras.putStringArrayList(GalleryActivity.EXTRA_SELECTED_IMAGES, paths);
                    intent.putExtras(extras);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().supportFinishAfterTransition();
                } else {
                    uiHelper.showSnackbar(recyclerView, String.format(getString(R.string.select_count_images), ((GalleryActivity) getActivity()).exactSelectImages));
                }
            } else {
                uiHelper.showSnackbar(recyclerView, getString(R.string.select_images));
            }
        }
    }

    /**
     * Back in steps: from a photo grid return to albums; from albums, first clear any selection
     * (flags, list, strip and title); with nothing selected, finish. Any other state, including no
     * adapter before the first load, also finishes.
     */
    public void handleBack() {
        if (recyclerView.getAdapter() == selectedPhotoAdapter) {
            showBuckets();
        } else if (recyclerView.getAdapter() == adapter) {
            if (selectedPhotoAdapter != null && selectedPhotoAdapter.selectedItems != null && selectedPhotoAdapter.selectedItems.size() > 0) {
                for (int i = 0; i < selectedPhotoAdapter.selectedItems.size(); i++) {
                    selectedPhotoAdapter.selectedItems.get(i).selected = false;
                }

                selectedPhotoAdapter.selectedItems.clear();
                updateSelectedStrip();
                ((GalleryActivity) getActivity()).getSupportActionBar().setTitle(R.string.gallery);
            } else {
                getActivity().supportFinishAfterTransition();
            }
        } else {
            getActivity().supportFinishAfterTransition();
        }
    }
}
