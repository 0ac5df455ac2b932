// Stand-in for the Baidu map SDK GeoCoder: no geocoding service here, so it looks the address up in the place list stubs/baidu-map/places.txt.
package com.baidu.mapapi.search.geocode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

public class GeoCoder {
	/** Lines "city,place,latitude,longitude", read relative to the working directory (the project root). */
	private static final String PLACES = "stubs/baidu-map/places.txt";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Answers later on the main looper, to the listener set by then (the app sets it just after this call). */
	public boolean geocode(GeoCodeOption option) {
		// The place list is read here, on the caller's thread, and an unreadable file throws
		// IllegalStateException. The SDK instead sends the query to Baidu's search service and
		// answers through the listener.
		final GeoCodeResult result = new GeoCodeResult(find(option.city, option.address));
		mainHandler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** The location of the place of that city named last in the address (Chinese addresses end with the most precise part), or null. */
	private static LatLng find(String city, String address) {
		LatLng best = null;
		int bestEnd = 0;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(PLACES), "UTF-8"));
			try {
				for (String line; (line = reader.readLine()) != null;) {
					String[] f = line.split(",");
					int end = f.length == 4 && address.contains(f[1]) ? address.lastIndexOf(f[1]) + f[1].length() : 0;
					if (end > bestEnd && (city.startsWith(f[0]) || f[0].startsWith(city))) {
						best = new LatLng(Double.parseDouble(f[2]), Double.parseDouble(f[3]));
						bestEnd = end;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + PLACES, e);
		}
		return best;
	}
}
