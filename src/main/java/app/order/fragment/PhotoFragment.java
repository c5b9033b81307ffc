/*
 * Shows one picture full screen: the image named by the "picture" argument is loaded into a
 * zoomable PhotoView, and a tap finishes the hosting activity.
 */
package app.order.fragment;

import android.view.View;

import com.bm.library.PhotoView;
import com.dalvera.rider.R;

import app.util.ImageLoader;

public class PhotoFragment extends BaseFragment {
    public PhotoView photoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_layout;
    }

    @Override
    public void initData() {
        initPhotoView();
    }

    public final void initPhotoView() {
        photoView = (PhotoView) rootView.findViewById(R.id.photo_view);
        getArguments().getString("picture");
        photoView.enable();
        // Needs rootView inflated and arguments set, because getArguments() is dereferenced
        // without a null check.
        ImageLoader.loadImageInside(getActivity(), photoView, getArguments().getString("picture"));
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoFragment.this.getActivity() != null) {
                    PhotoFragment.this.getActivity().finish();
                }
            }
        });
    }
}
