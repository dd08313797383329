/** Stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay, made into one when added to the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
