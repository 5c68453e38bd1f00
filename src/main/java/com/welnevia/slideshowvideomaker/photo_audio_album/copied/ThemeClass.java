/*
 * Pairs an integer id with a display name for one theme entry; ThemeRecyclerAdapter uses the id as
 * an image resource and the name as the row's label.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.copied;

public class ThemeClass {

    int themeId;
    String themeName;

    public ThemeClass(int themeId, String themeName) {
        this.themeId = themeId;
        this.themeName = themeName;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }
}
