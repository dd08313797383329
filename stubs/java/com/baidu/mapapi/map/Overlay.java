/** Stand-in for the Baidu map SDK's Overlay: something drawn on the map (a marker or a polyline). */
package com.baidu.mapapi.map;

public abstract class Overlay {
}
