package com.zenraria.bmdoctors.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces from the app's assets, each loaded once per application.
 */
public class FontCache {

    private static final HashMap<String, Typeface> cache = new HashMap<>();
    private static AssetManager cachedAssets;

    /** The typeface of the font file asset, or null when it cannot be loaded. */
    public static synchronized Typeface getTypeface(String asset, Context context) {
        AssetManager assets = context.getApplicationContext().getAssets();
        if (assets != cachedAssets) {
            cache.clear();
            cachedAssets = assets;
        }
        Typeface typeface = cache.get(asset);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(assets, asset);
            } catch (RuntimeException e) {
                return null;
            }
            cache.put(asset, typeface);
        }
        return typeface;
    }
}
