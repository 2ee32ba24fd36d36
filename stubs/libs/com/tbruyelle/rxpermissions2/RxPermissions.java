/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves:
 * only the members this app calls. Permissions not yet granted are asked through a headless
 * fragment, whose onRequestPermissionsResult answers them.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** One Permission for each name, in order. */
    public Observable<Permission> requestEach(final String... permissions) {
        // With no names this gives a stream that completes without an item, while RxPermissions
        // itself throws IllegalArgumentException for a request with no permissions.
        return Observable.defer(() -> request(permissions));
    }

    /** One Permission for all names: granted only if each one is. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(list -> {
            StringBuilder names = new StringBuilder();
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                names.append(names.length() == 0 ? "" : ", ").append(p.name);
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(names.toString(), granted, rationale);
        });
    }

    private Observable<Permission> request(String[] permissions) {
        FragmentActivity host = activity != null ? activity : fragment.requireActivity();
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        PermissionsFragment headless = null;
        for (String name : permissions) {
            // A permission revoked by device policy is still asked for through the fragment here,
            // while RxPermissions itself answers it at once as denied, without asking.
            if (ContextCompat.checkSelfPermission(host, name) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(name, true, false)));
                continue;
            }
            if (headless == null) headless = headlessFragment();
            ReplaySubject<Permission> subject = headless.subjects.get(name);
            if (subject == null) {
                subject = ReplaySubject.create();
                headless.subjects.put(name, subject);
                asked.add(name);
            }
            results.add(subject);
        }
        if (!asked.isEmpty()) headless.requestPermissions(asked.toArray(new String[0]), 42);
        return Observable.concat(results);
    }

    private PermissionsFragment headlessFragment() {
        FragmentManager manager = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        PermissionsFragment headless = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (headless == null) {
            headless = new PermissionsFragment();
            manager.beginTransaction().add(headless, TAG).commitNow();
        }
        return headless;
    }

    public static class PermissionsFragment extends Fragment {
        final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
