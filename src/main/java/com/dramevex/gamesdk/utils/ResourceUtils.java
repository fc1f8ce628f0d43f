/*
 * Looks up resource ids by name and type in the app's own package through getIdentifier, which
 * returns 0 when no such resource exists. getResDrawable passes that id straight to getDrawable.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Finds the app's resources by name (no R class is generated).
 */
public class ResourceUtils {
    public static int getLayoutRes(Context ctx, String name) {
        return getId(ctx, name, "layout");
    }

    public static int getWidgetRes(Context ctx, String name) {
        return getId(ctx, name, "id");
    }

    public static Drawable getResDrawable(Context ctx, String name) {
        return ctx.getDrawable(getId(ctx, name, "drawable"));
    }

    private static int getId(Context ctx, String name, String type) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
