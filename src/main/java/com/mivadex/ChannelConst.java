/*
 * Channel names that MainActivity compares with the CHANNEL meta-data value to decide which
 * GamePlatform class to load.
 */
package com.mivadex;

public class ChannelConst {
    public static final String sipu = "sipu";
    public static final String bufan = "bufan";
    public static final String qianyou = "qianyou";
    public static final String xinghui = "xinghui";
    public static final String test = "test";
    public static final String test1 = "test1";
}
