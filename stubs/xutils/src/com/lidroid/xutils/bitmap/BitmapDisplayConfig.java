// Stand-in for xUtils 2 BitmapDisplayConfig: handed to BitmapLoadCallBack.onLoadCompleted; the app sets nothing on it.
package com.lidroid.xutils.bitmap;

/**
 * Empty, unlike the xUtils class, which holds sizes, animation and drawables.
 */
public class BitmapDisplayConfig {
}
