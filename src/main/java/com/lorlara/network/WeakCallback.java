/*
 * Retrofit callback that holds its target, such as an Activity or Fragment, only by weak
 * reference. It forwards results to onSuccess or onError only while that target is still usable.
 * HTTP error responses become a Throwable carrying the error body text and go through onFailure,
 * so they reach onError under the same checks as transport failures.
 */
package com.lorlara.network;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class WeakCallback<W, T> implements Callback<T> {
    private final WeakReference<W> targetRef;

    public WeakCallback(W target) {
        targetRef = new WeakReference<>(target);
    }

    protected final W getTarget() {
        // The target counts as gone if it was collected or its reference is queued. A finishing or
        // destroyed Activity counts as gone too, as does a Fragment that is detached or has no
        // Activity.
        W target = !targetRef.isEnqueued() && targetRef.get() != null ? targetRef.get() : null;

        if (target instanceof Activity) {
            Activity activity = (Activity)target;
            if (activity.isDestroyed() || activity.isFinishing()) {
                target = null;
            }
        }

        if (target instanceof Fragment) {
            Fragment fragment = (Fragment)target;
            if (fragment.getActivity() == null || fragment.isDetached()) {
                target = null;
            }
        }

        return target;
    }

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        W target = getTarget();

        if (target != null) {
            if (response.isSuccessful()) {
                onSuccess(target, response.body());
            } else {
                Throwable error;
                try {
                    // Reading the error body can throw; in that case the thrown exception itself
                    // becomes the error passed on.
                    error = new Throwable(response.errorBody().string());
                } catch (Throwable t) {
                    error = t;
                }
                onFailure(call, error);
            }
        }
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        W target = getTarget();

        // A canceled call reports no error to the target.
        if (target != null && !call.isCanceled()) {
            onError(target, t);
        }
    }

    protected abstract void onSuccess(W target, T response);
    protected abstract void onError(W target, Throwable error);
}
