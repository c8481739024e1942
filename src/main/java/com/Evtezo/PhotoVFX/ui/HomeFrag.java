/*
 * Runs the start screen: a banner ad plus buttons to take or pick a photo, open saved creations
 * and view the privacy page. Photo requests go through MainActivity.handleAction. When a result
 * reaches onActivityResult, a picked or captured path goes to showCropDialog, which either starts
 * UCrop or hands the path directly to LayerFragment. A crop result arriving there opens
 * LayerFragment with the cropped file. The screen size read in onCreate caps the crop output.
 */
package com.Evtezo.PhotoVFX.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.Evtezo.PhotoVFX.R;
import com.Evtezo.PhotoVFX.activity.BaseActivity;
import com.Evtezo.PhotoVFX.image.ImageUtils;
import com.Evtezo.PhotoVFX.image.MediaHelper;
import com.Example.gallery.ui.GalleryActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class HomeFrag extends Fragment {

    /**
     * Filled in onCreate from the display metrics, and used as UCrop's maximum output size.
     */
    int screenWidth, screenHeight;
    @BindView(R.id.adView)
    AdView adView;

    /**
     * Wired by HomeFrag_ViewBinding, which routes taps on all three views to this one method.
     */
    @OnClick({R.id.folder, R.id.gallery, R.id.privacy})
    void onClick(View view) {
        switch (view.getId()) {

            case R.id.gallery:
                showImageModeDialog();
                break;
            case R.id.folder:
                ((MainActivity) getActivity()).handleAction("ACTION_GALLERY_CREATIONS");
                break;

            case R.id.privacy:
                Uri webpage = Uri.parse(getString(R.string.privacy_policy_url));
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                // Without an app that can open the link, startActivity would throw, so the tap is
                // then ignored.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        ((BaseActivity) getActivity()).setDoneVisible(false);
        ((BaseActivity) getActivity()).setHomeVisible(false);
        ((BaseActivity) getActivity()).setExtraVisible(false);
        ((BaseActivity) getActivity()).setSaveVisible(false);
        ((BaseActivity) getActivity()).setDeleteVisible(false);
        // The host's own ad is hidden here because this screen shows its own banner.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        }
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);

        // Build an advertisement request.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.testDeviceId)).build();

        // Load the ad into the banner view.
        adView.loadAd(adRequest);

        // setAdVisible still hides the banner when the network is unavailable.
        setAdVisible(true);

        return rootView;
    }

    public void showImageModeDialog() {



        // Confirm ("click") asks MainActivity for the camera and cancel ("pick") asks it for
        // "EDIT". Either way the dialog closes after the request.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.image_mode))
                .setContentText(getString(R.string.clickorpick))
                .setConfirmText(getString(R.string.click))
                .setCancelText(getString(R.string.pick))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        ((MainActivity) getActivity()).handleAction("CAMERA");
                        sDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        ((MainActivity) getActivity()).handleAction("EDIT");
                        sweetAlertDialog.cancel();
                    }
                })
                .show();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker's result gives the first selected path, and the camera's resolves
        // BaseActivity.outputUri. Only these two reach the crop dialog.
        String imgPath = "";
        // Only the first picked path is used; a missing extra or an empty list returns without
        // showing the crop dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == GalleryActivity.REQUEST_CODE_PICK) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey(GalleryActivity.EXTRA_SELECTED_IMAGES)) {
                ArrayList<String> photoPaths = data.getExtras().getStringArrayList(GalleryActivity.EXTRA_SELECTED_IMAGES);

                if (photoPaths != null && photoPaths.size() > 0) {

                    imgPath = photoPaths.get(0);
                } else {
                    return;
                }
            } else {

                return;
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == MediaHelper.REQUEST_CAPTURE_IMAGE) {
            // The captured image path is resolved from BaseActivity.outputUri, a static field read
            // here rather than from data.
            imgPath = ((MainActivity) getActivity()).getPath(getActivity(), BaseActivity.outputUri);
        } else {
            // A successful crop goes directly to LayerFragment, and the return below keeps it from
            // reaching the crop dialog again.
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                String croppedPath = resultUri.getPath();
                Bundle bundle = new Bundle();
                bundle.putString("path", croppedPath);
                ((BaseActivity) getActivity()).showFragmentSlide(LayerFragment.class.getName(), HomeFrag.class.getName(), bundle);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                // The error case is checked whatever the request code was.
                Toast.makeText(getActivity(), UCrop.getError(data).getMessage(), Toast.LENGTH_SHORT).show();
            }
            // Every result other than a pick or a capture ends here, so only those two reach
            // showCropDialog.
            return;

        }
        showCropDialog(imgPath);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setAdVisible(boolean visible) {

        // The banner shows only when it is asked for and a network is available; otherwise it is
        // removed from layout with GONE.
        adView.setVisibility(visible && MediaHelper.getInstance().isNetworkAvailable(getActivity()) ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The activity is attached by onCreate, so its window manager is available for reading the
        // display size.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    public void showCropDialog(final String imgPath) {

        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.what_you_want))
                .setContentText(getString(R.string.crop_original))
                .setConfirmText(getString(R.string.crop))
                .setCancelText(getString(R.string.original))
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        String destinationFileName = ImageUtils.getInstance().getCachedImagePath(getActivity());

                        // The source is exposed through FileProvider with the authority
                        // "<package>.fileProvider", which must match a provider the app declares.
                        // The destination is a plain file URI into the cache path.
                        Uri sourceUri = FileProvider.getUriForFile(getActivity(),  getActivity().getApplicationContext().getPackageName() + ".fileProvider", new File(imgPath));
                        Uri destinationUri = Uri.fromFile(new File(destinationFileName));

                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                        options.setCropFrameColor(ContextCompat.getColor(getActivity(), R.color.black));
                        options.setCropGridColor(ContextCompat.getColor(getActivity(), R.color.black));
                        options.setHideBottomControls(false);
                        options.setToolbarTitle(getString(R.string.crop));
                        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        options.setLogoColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                        // Output is capped at the screen size read in onCreate, so on a 1080x1920
                        // screen no cropped image exceeds 1080 by 1920.
                        UCrop.of(sourceUri, destinationUri)
                                .withMaxResultSize(screenWidth, screenHeight)
                                .withOptions(options)
                                .start(getActivity());

                        sDialog.cancel();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        Bundle bundle = new Bundle();
                        // Uses the same "path" key as the crop route, so LayerFragment receives
                        // either the original or the cropped file the same way.
                        bundle.putString("path", imgPath);
                        ((BaseActivity) getActivity()).showFragmentSlide(LayerFragment.class.getName(), HomeFrag.class.getName(), bundle);

                        ((BaseActivity) getActivity()).showInterstitialIfReady();
                        sDialog.cancel();
                    }
                })
                .show();

    }


    @Override
    public void onDestroyView() {
        ((BaseActivity) getActivity()).setHomeVisible(false);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setAdVisible(false);
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility(false);
        }
        // The banner belongs to this view; a recreated view loads a new one.
        adView.destroy();
        // adView.destroy runs before the view hierarchy goes away with super.onDestroyView.
        super.onDestroyView();
    }


}
