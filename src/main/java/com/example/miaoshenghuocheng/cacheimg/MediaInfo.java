package com.example.miaoshenghuocheng.cacheimg;

/**
 * 选中的图片信息，IImageViewerListener 回调时传出
 */
public class MediaInfo {
}
