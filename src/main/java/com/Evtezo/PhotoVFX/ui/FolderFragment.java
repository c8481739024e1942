/*
 * Lists the files in the app directory as a three-column grid ordered newest first, lets the user
 * select and delete them, and opens a tapped item in SaveFrag. onCreate makes the handler, and
 * onViewCreated starts loadTask on a new thread. loadTask fills the shared items list and posts
 * refreshViewTask to the UI thread, which switches between the empty text and the grid.
 * itemListener is the adapter's callback: onSuccess opens an item, and onFailure serves as a
 * selection-changed signal that toggles the delete action. The adapter is built on the same items
 * object, so later refills reach it through notifyDataSetChanged.
 */
package com.Evtezo.PhotoVFX.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.adapter.FolderAdapter;
import com.Evtezo.PhotoVFX.image.ImageUtils;
import com.Evtezo.PhotoVFX.image.OutcomeCallback;
import com.Evtezo.PhotoVFX.model.SavedImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FolderFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;
    private File[] folderFiles;
    private ArrayList<SavedImage> items;
    private FolderAdapter adapter;
    private Handler handler;
    private Toast toast;
    /**
     * Reuses the existing list object instead of replacing it, so an adapter already built on
     * items sees the new contents.
     */
    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            File files[] = ImageUtils.getInstance().getAppDirectory().listFiles();
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].toString();
                    long ms = files[i].lastModified();
                    // Each entry holds its position in listFiles order, the file's last-modified
                    // time and its full path as the title; the path is later used to delete and
                    // open the file.
                    items.add(new SavedImage(i, ms, name));
                    // The list is re-sorted after each add, so once the loop ends it runs newest
                    // first.
                    Collections.sort(items, new ModifiedTimeComparator());
                }
            }

            // Views may only be touched on the UI thread, so the refresh is posted there. The
            // fragment's own handler is used, as getActivity() is null once it is detached.
            handler.post(refreshViewTask);
        }
    };

    /**
     * Matches by title, which is the file path, and returns 0 when nothing matches, so an unknown
     * item resolves to the first entry.
     */
    private int findItemIndex(SavedImage savedImage) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().equals(savedImage.getTitle()))
                return i;
        }
        return 0;
    }

    private Runnable refreshViewTask = new Runnable() {
        @Override
        public void run() {
            // Stops if getActivity() returns null by the time loading finishes.
            if (getActivity() == null) return;

            refreshList();
        }
    };

    /**
     * An empty or not yet loaded list shows txtEmpty and hides the grid. Otherwise the adapter is
     * created on the first call and attached, and later calls only notify it of changes.
     */
    private void refreshList() {
        if (items == null || items.size() <= 0) {
            txtEmpty.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txtEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (adapter == null) {
                adapter = new FolderAdapter(getActivity(), items, itemListener);
            }

            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.do_you_want_to_delete));
        builder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // For each selected item the file is deleted, the entry is removed from the shared
                // list and its media store record is removed as well.
                for (SavedImage savedImage : adapter.selectedItems) {
                    ImageUtils.getInstance().deleteFileAtPath(savedImage.getTitle());
                    items.remove(savedImage);
                    adapter.notifyDataSetChanged();
                    ImageUtils.getInstance().deleteMediaRecord(getActivity().getContentResolver(), new File(savedImage.getTitle()));
                }

                adapter.selectedItems.clear();
                // Calling onFailure with an empty selection hides the delete action again.
                itemListener.onFailure(null);
            }
        });

        builder.show();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.folder);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((BaseActivity) getActivity()).setDoneVisible(false);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        ((BaseActivity) getActivity()).setExtraVisible(false);
        ((BaseActivity) getActivity()).setSaveVisible(false);
        ((BaseActivity) getActivity()).setDeleteVisible(false);

        // Each host type has its own ad call, and hosts of any other type get none.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(true);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(true);
        }
        View rootView = inflater.inflate(R.layout.fragment_folder, container, false);
        // Binding must happen here, because onViewCreated uses recyclerView straight after.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // Clears the current selection if there is one, otherwise leaves the screen.
    public void handleBack() {
        if (adapter != null && adapter.selectedItems != null && adapter.selectedItems.size() > 0) {
            if (adapter != null) {
                // Clearing each item's selected flag as well as the selection set makes the
                // adapter draw them unselected on the following notify.
                for (SavedImage savedImage : adapter.selectedItems) {
                    savedImage.selected = false;
                }
                adapter.selectedItems.clear();
                adapter.notifyDataSetChanged();
                itemListener.onFailure(null);
            }
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set before loading starts, so the adapter attached later lays out
        // as a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Listing and sorting run off the UI thread, and the handler from onCreate brings the
        // result back.
        new Thread(loadTask).start();
    }

    public void onDeleteClicked() {
        confirmDelete();
    }

    private OutcomeCallback itemListener = new OutcomeCallback() {
        @Override
        public void onSuccess(Object object) {
            SavedImage result = (SavedImage) object;
            Bundle bundle = new Bundle();
            // The tapped item's path is looked up in the list by title; with no match,
            // findItemIndex falls back to the first item's path.
            String imagePath = items.get(findItemIndex(result)).getTitle();
            // The suffix runs from the last dot: "/x/a.gif" gives ".gif", so isGif is true, and
            // any suffix without "gif" leaves it false.
            String suffix = imagePath.substring(imagePath.lastIndexOf("."));
            boolean isGif = false;
            if (suffix.contains("mp4")) {
                isGif = false;
            } else if (suffix.contains("gif")) {
                isGif = true;
            }
            bundle.putParcelableArrayList("list", items);
            if (imagePath != null) {
                ((BaseActivity) getActivity()).startSubActivity(SaveFrag.class.getName(), SaveFrag.newInstance(imagePath, isGif));
                ((BaseActivity) getActivity()).showInterstitialIfReady();
            }
        }

        // Called when the selection changes; the delete action is shown while items are selected.
        @Override
        public void onFailure(Object object) {
            // Either host, MainActivity or SubActivity, has the delete action.
            if ((adapter.selectedItems != null) && adapter.selectedItems.size() != 0) {
                ((BaseActivity) getActivity()).setDeleteVisible(true);
            } else {
                ((BaseActivity) getActivity()).setDeleteVisible(false);

            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so it posts to the main looper; loadTask needs
        // it before onViewCreated starts the thread.
        handler = new Handler();
    }

    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setHomeVisible(false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        }
        super.onDestroyView();
    }

    boolean isBusy = false;
    private Runnable resetBusyTask = new Runnable() {
        @Override
        public void run() {
            isBusy = false;
        }
    };

    // Orders items newest first.
    private class ModifiedTimeComparator implements Comparator {
        /**
         * Uses the sign of the difference rather than casting it to int, so large millisecond gaps
         * cannot overflow: 200 against 100 gives -1, so 200 sorts first.
         */
        public int compareModified(SavedImage one, SavedImage two) {
            long diff = one.getTimestamp() - two.getTimestamp();
            if (diff > 0) {
                return -1;
            } else if (diff < 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator casts both arguments, so it only works on lists of SavedImage.
            return compareModified((SavedImage) o1, (SavedImage) o2);
        }
    }
}
