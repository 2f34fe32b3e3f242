/*
 * The state the app's screens hand each other: pictures on their way from one screen to the next,
 * the counters behind the ad schedules and the routing values that say which screen asked.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Const {
    /** Address of the suit picture that Imagedownload fetches; the suits stand-in in stubs/. */
    public static String suitslink = "http://localhost:8765/suit.png";
    /** Path of the file Imagedownload saved; CamActivity deletes it once it is shown. */
    public static String savedlink;

    /** Clicks on more suits; the loading dialog shows on the first and every third. */
    public static int morefAdcount = 0;
    public static int morefAdcountdisplay = 3;
    /** Free background picks; an interstitial is tried on the second and every fourth. */
    public static int Adcount = 0;
    public static int Adcountdisplay = 4;
    /** Background ids unlocked by a rewarded ad, in Bgall and in lndBgall. */
    public static ArrayList<Integer> rewardadpb = new ArrayList<>();
    public static ArrayList<Integer> rewardadlb = new ArrayList<>();

    /** Which screen a gallery pick goes back to: 1, 4, 5 or 6, else PhotoEditorActivity. */
    public static int photo;
    public static int imgch;
    public static int adj;
    public static int suitval;
    public static int selectedimg;
    public static int selectedlndbgimg;
    public static int cropval;
    public static int fun;
    /** 0 while a new text sticker is being made; an empty one is then discarded. */
    public static int taxtval;

    public static Bitmap background_view;
    public static Bitmap Suit_view;
    public static Bitmap mBitmap;
    public static Bitmap galbitmap;
    public static Bitmap bmp_view;
    public static Bitmap bitmap;
}
