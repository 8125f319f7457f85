/*
 * Builds styled text by wrapping each string in a font tag that takes the color at the same index,
 * then parsing the joined HTML.
 */
package vn.fenvivan.general.utils;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlColorProvider {

    public static Spanned getMulticolorText(String[] str, int[] color) {
        String[] tmp = new String[color.length];
        // Drops the alpha byte of an ARGB int: 0xFFFF0000 and 0x00FF0000 both give "#ff0000".
        for (int i = 0; i < color.length; i++) tmp[i] = String.format("#%06x", color[i] & 0xFFFFFF);
        return getMulticolorText(str, tmp);
    }

    public static Spanned getMulticolorText(String[] str, String[] color) {
        String html = "";
        // Example: {"a","b"} with {"#ff0000","#00ff00"} gives "<font color='#ff0000'>a</font><font
        // color='#00ff00'>b</font>". color needs at least str.length entries, and markup inside
        // str is parsed too.
        for (int i = 0; i < str.length; i++) html += "<font color='" + color[i] + "'>" + str[i] + "</font>";
        return Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }
}
