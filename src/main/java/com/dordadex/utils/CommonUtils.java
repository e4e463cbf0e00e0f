/*
 * Converts non-ASCII text to escape sequences and resolves resource IDs by name in the host
 * application's package.
 */
package com.dordadex.utils;

import android.app.Application;

import com.dordadex.engine.DordaDexEngine;

public class CommonUtils {

    /**
     * 非 ASCII 字符转成 \\uXXXX，使字符串可以作为 HTTP 头的值
     */
    public static String toUnicode(String str, String charset) {
        StringBuilder builder = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (c < 128) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }

    public static int getStyleRes(String name) {
        return getResId(name, "style");
    }

    public static int getLayoutRes(String name) {
        return getResId(name, "layout");
    }

    public static int getWidgetRes(String name) {
        return getResId(name, "id");
    }

    public static int getDimenResPixelSize(String name) {
        return DordaDexEngine.getEngineInstance().getMyapplication().getResources()
                .getDimensionPixelSize(getResId(name, "dimen"));
    }

    private static int getResId(String name, String type) {
        Application application = DordaDexEngine.getEngineInstance().getMyapplication();
        // getIdentifier returns 0 when no resource has that name and type, and
        // getDimensionPixelSize then rejects that id with Resources.NotFoundException.
        return application.getResources().getIdentifier(name, type, application.getPackageName());
    }
}
