/*
 * Stand-in plumbing with no Baidu counterpart: the Baidu search and location services answer from
 * Baidu's servers; their stand-ins ask the host's android.location.Geocoder instead. One Geocoder
 * per application, so a Robolectric test sets its answers with shadowOf(HostGeocoder.get()).
 * Answers reach the caller later, on the main looper, as Baidu's do; a failed lookup answers an
 * empty list.
 */
package com.baidu.mapapi;

import android.app.ActivityThread;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class HostGeocoder {
    private static Geocoder geocoder;
    private static Context owner;

    public static synchronized Geocoder get() {
        Context application = ActivityThread.currentApplication();
        if (geocoder == null || owner != application) {
            owner = application;
            geocoder = new Geocoder(application);
        }
        return geocoder;
    }

    public static void fromLocation(double latitude, double longitude, int max, Consumer<List<Address>> answer) {
        Answer listener = new Answer(answer);
        if (Geocoder.isPresent()) {
            get().getFromLocation(latitude, longitude, max, listener);
        } else {
            listener.onError("no geocoder");
        }
    }

    public static void fromLocationName(String name, int max, Consumer<List<Address>> answer) {
        Answer listener = new Answer(answer);
        if (Geocoder.isPresent()) {
            get().getFromLocationName(name, max, listener);
        } else {
            listener.onError("no geocoder");
        }
    }

    private static final class Answer implements Geocoder.GeocodeListener {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Consumer<List<Address>> answer;

        Answer(Consumer<List<Address>> answer) {
            this.answer = answer;
        }

        @Override
        public void onGeocode(List<Address> addresses) {
            final List<Address> found = new ArrayList<Address>(addresses);
            main.post(() -> answer.accept(found));
        }

        @Override
        public void onError(String errorMessage) {
            main.post(() -> answer.accept(new ArrayList<Address>()));
        }
    }
}
