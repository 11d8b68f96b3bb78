/*
 * Shows one image, given as a URL argument, and closes the host activity when it is tapped.
 * newInstance stores the URL in the arguments bundle, onCreateView reads it back, and
 * onActivityCreated binds the ImageView and loads the image with Glide.
 */
package com.braratia.lite4.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braratia.lite4.R;

public class PictureSlideFragment extends Fragment {
    @BindView(R.id.PicIV)
    ImageView picIV;

    private View rootView;
    private String url;

    /**
     * Passing the URL through arguments, not a field, lets it come back when the system recreates
     * the fragment.
     */
    public static PictureSlideFragment newInstance(String url) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_picture_slide, container, false);
        // Without arguments the URL is empty, and the load below leaves the placeholder showing.
        url = (getArguments() != null) ? getArguments().getString("url") : "";
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, rootView);

        // Disk caching is off, so each show refetches the image while the memory cache is still
        // used. The placeholder shows until the load finishes, and dontAnimate swaps the image in
        // without a transition.
        Glide.with(this)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//缓存模式
                .placeholder(R.mipmap.artboard)
                .dontAnimate()
                .into(picIV);

        picIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
