/*
 * Base for fragments that inflate the layout named by getLayoutId into rootView, keep the host
 * context and then call initData, so subclasses can look up views in rootView and start loading
 * from initData.
 */
package app.order.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View rootView;
    public Context context;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        context = getContext();
        initData();
        return rootView;
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public abstract int getLayoutId();

    // Abstract method to initialize data
    public abstract void initData();
}
