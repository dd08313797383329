/** Stand-in for the Baidu search SDK's ReverseGeoCodeOption: the app only creates an empty one. */
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeOption {
}
