// Stand-in for the Baidu map SDK ReverseGeoCodeResult: a listener parameter type only; the app asks for no reverse geocoding.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty, unlike the SDK's result, which carries the address found.
 */
public class ReverseGeoCodeResult extends SearchResult {
}
