/*
 * Displays a finished GIF or video and offers sharing. The file path and the GIF flag travel in
 * the arguments Bundle built by newInstance, are read back in onCreate, and then decide in
 * onCreateView which of the two views is shown. Clicks on the share buttons pass the same path
 * with a MIME type derived from the flag, and taps on the video area toggle playback.
 */
package com.Evtezo.PhotoVFX.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.image.MediaHelper;
import com.bumptech.glide.Glide;

/**
 * Shows a saved GIF or plays a saved video, looping, and shares it.
 */
public class SaveFrag extends Fragment {
    /**
     * Passed to the app-specific share calls, but not to the generic share.
     */
    @BindView(R.id.flMain)
    View flMain;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.ivPlayPause)
    ImageView ivPlayPause;
    /**
     * Set only in onCreate from the arguments; both stay fixed for the life of the fragment.
     */
    private String path;
    private boolean isGif;

    /**
     * The arguments that startSubActivity hands SubActivity for this fragment.
     */
    public static Bundle newInstance(String path, boolean isGif) {
        // The keys must match the ones onCreate reads; a mismatch yields a null path and a false
        // flag.
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("isGif", isGif);
        return bundle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null; a fragment created without the Bundle from
        // newInstance fails here.
        path = getArguments().getString("path");
        isGif = getArguments().getBoolean("isGif");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_save, container, false);
        ButterKnife.bind(this, rootView);
        // For a GIF the video view and the play button are hidden, and Glide draws the file into
        // the image view.
        if (isGif) {
            videoView.setVisibility(View.GONE);
            ivPlayPause.setVisibility(View.GONE);
            Glide.with(this).load(path).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
            // The listener is set before the path so it is already in place when preparation ends,
            // and from then on the player restarts the clip on its own at the end.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            videoView.setVideoPath(path);
            // VideoView accepts start before the file is prepared and begins playing once it is,
            // so the button can show the pause icon straight away.
            videoView.start();
            ivPlayPause.setImageResource(R.drawable.ic_pause);
        }
        return rootView;
    }

    @OnClick({R.id.ivPlayPause, R.id.parent, R.id.share, R.id.shareInsta, R.id.sharewhatsapp, R.id.shareFacebook, R.id.shareTwitter})
    void onClick(View view) {
        // For example a GIF gives "image/gif" and every other file "video/mp4", so a saved video
        // of another container is still shared as MP4.
        String mime = isGif ? "image/gif" : "video/mp4";
        switch (view.getId()) {
            case R.id.ivPlayPause:
            // A tap anywhere on the parent layout acts like the button; for a GIF both are ignored
            // because there is nothing to pause.
            case R.id.parent:
                if (!isGif) {
                    togglePlayback();
                }
                break;
            case R.id.share:
                // The generic share gets null where the app-specific calls get flMain.
                MediaHelper.getInstance().shareFileWithType(getActivity(), path, mime, null);
                break;
            case R.id.shareInsta:
                MediaHelper.getInstance().shareToInstagram(getActivity(), path, mime, flMain);
                break;
            case R.id.sharewhatsapp:
                MediaHelper.getInstance().shareToWhatsapp(getActivity(), path, mime, flMain);
                break;
            case R.id.shareFacebook:
                MediaHelper.getInstance().shareToFacebook(getActivity(), path, mime, flMain);
                break;
            case R.id.shareTwitter:
                MediaHelper.getInstance().shareToTwitter(getActivity(), path, mime, flMain);
                break;
        }
    }

    // The button shows what a tap will do: pause while playing, play while paused.
    private void togglePlayback() {
        // isPlaying reflects the player itself, so the icon stays correct even after a start that
        // began before preparation finished.
        if (videoView.isPlaying()) {
            videoView.pause();
            ivPlayPause.setImageResource(R.drawable.ic_play);
        } else {
            videoView.start();
            ivPlayPause.setImageResource(R.drawable.ic_pause);
        }
    }
}
