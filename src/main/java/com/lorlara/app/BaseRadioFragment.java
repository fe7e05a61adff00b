/*
 * Base fragment that injects dependencies from the application component on creation and inflates
 * and ButterKnife-binds the subclass layout. It also keeps the host activity's action bar title in
 * step with the fragment. The title is applied on resume and again whenever the fragment is shown
 * after being hidden, since hide and show transactions do not trigger onResume.
 */
package com.lorlara.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lorlara.di.component.AppComponent;

public abstract class BaseRadioFragment extends Fragment {

    protected abstract int getLayoutId();

    /**
     * Called from onCreate with the application's component; subclasses pass themselves to it.
     */
    protected abstract void inject(AppComponent component);

    /**
     * A non-zero string resource here wins over getTitleText; 0 means fall back to the text.
     */
    protected int getTitleResId() {
        return 0;
    }

    protected String getTitleText() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, so subclasses may use injected fields only after calling
        // super.onCreate.
        inject(((RadioApplication)getActivity().getApplication()).getAppComponent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // Binding against the inflated root before it is returned lets subclasses use bound views
        // from onViewCreated onward.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTitle();
        }
    }

    private void updateTitle() {
        // The host is cast to BaseRadioActivity, so this fragment must only be attached to one;
        // with no action bar nothing changes.
        ActionBar actionBar = ((BaseRadioActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            int titleResId = getTitleResId();
            if (titleResId != 0) {
                actionBar.setTitle(titleResId);
            } else {
                String titleText = getTitleText();
                // A null or empty text leaves the current title as it is rather than blanking it.
                if (!TextUtils.isEmpty(titleText)) {
                    actionBar.setTitle(titleText);
                }
            }
        }
    }
}
