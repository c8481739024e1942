/*
 * Loads photos off the main thread and shows them in a RecyclerView, with a progress bar during
 * the first load. onStart creates a main-thread Handler, registers a MediaStore images observer
 * and starts a loader, and each reported media change restarts that loader. The loader thread
 * calls the subclass's loadPhotos, then posts a message so the Handler, on the main thread, hides
 * the progress bar and calls showBuckets if no adapter is attached yet. onStop stops the loader,
 * unregisters the observer and discards pending messages.
 */
package com.Example.gallery.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Example.gallery.R;
import com.Example.gallery.adapter.AlbumAdapter;
import com.Example.gallery.listener.FormatUtils;

public abstract class BasePhotoFragment extends Fragment {

    protected FormatUtils uiHelper;

    protected TextView emptyView;
    protected RecyclerView recyclerView;
    protected RecyclerView selectedRecyclerView;
    protected ProgressBar progressBar;

    protected AlbumAdapter adapter;

    /**
     * Loads started through startLoading never overlap, because it ends the previous loader first.
     */
    protected Thread loaderThread;
    protected ContentObserver mediaObserver;
    protected Handler handler;
    private final int MSG_SHOW_LOADING = 2001;
    private final int MSG_HIDE_LOADING = 2002;

    protected abstract void loadPhotos();

    protected abstract void showBuckets();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiHelper = FormatUtils.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_photos, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);
        selectedRecyclerView = view.findViewById(R.id.recyclerViewSelected);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.txtNoItems);

        return view;
    }

    /**
     * Waits for any running loader to finish before starting a new one, so two loads never write
     * the subclass's data at once.
     */
    private void startLoading() {
        stopLoading();
        loaderThread = new Thread(new LoaderTask());
        loaderThread.start();
    }

    private void stopLoading() {
        if (loaderThread == null) return;
        // Interrupts, then blocks the calling thread in join until the loader returns; the loader
        // only notices the interrupt at its Thread.interrupted checks.
        if (loaderThread.isAlive()) {
            loaderThread.interrupt();
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void refreshAdapter(){
            if(adapter!=null)adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Created with no Looper argument, so it is bound to the thread running onStart, the main
        // thread, and handleMessage may touch views even for messages sent from the loader.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SHOW_LOADING:
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    case MSG_HIDE_LOADING:
                        progressBar.setVisibility(View.GONE);
                        // Only the first finished load attaches an adapter through showBuckets;
                        // later reloads leave the current list or grid on screen.
                        if (recyclerView.getAdapter() == null) {
                            showBuckets();
                        }
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Passing the handler makes onChange run on the main thread, so startLoading's interrupt
        // and join happen there.
        mediaObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                startLoading();
            }
        };

        // With notifyForDescendants false, changes reported on child URIs of the images table do
        // not trigger a reload.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
        startLoading();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The loader is joined before handler is nulled, so it cannot still be posting through
        // that field.
        stopLoading();
        getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = null;
        if (handler != null) {
            // A null token removes every pending show and hide message, so none reaches the views
            // after onStop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private class LoaderTask implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // The progress bar appears only while no adapter exists, i.e. on the first load;
            // reloads run without it.
            if (adapter == null) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_SHOW_LOADING;
                msg.sendToTarget();
            }

            // Check if we've been interrupted by the UI thread. This happens when the
            // user switches away from the UI that uses this task.
            if (Thread.interrupted()) {
                return;
            }

            // If loadPhotos returns early on interruption, the hide message below is still posted.
            loadPhotos();

            Message msg = handler.obtainMessage();
            msg.what = MSG_HIDE_LOADING;
            msg.sendToTarget();

            // Check one more time if we've been interrupted by the UI thread. Same as before.
            if (Thread.interrupted()) {
                return;
            }
        }
    }
}
