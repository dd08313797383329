/** Stand-in for the Baidu map SDK's BitmapDescriptor: the image of a marker, which the stand-in map does not draw. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
