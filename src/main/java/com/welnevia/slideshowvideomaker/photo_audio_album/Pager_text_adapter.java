/*
 * Supplies the four tabs of a text-styling pager: fonts, color, gradient and shadow. tabTitles
 * fixes both the tab count and the titles, and getItem builds a new fragment for each position the
 * pager requests, so the two must stay in the same order.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welnevia.slideshowvideomaker.photo_audio_album.Fragements.Color_fragment;
import com.welnevia.slideshowvideomaker.photo_audio_album.Fragements.FontFragment;
import com.welnevia.slideshowvideomaker.photo_audio_album.Fragements.GradientFragment;
import com.welnevia.slideshowvideomaker.photo_audio_album.Fragements.Shadow_fragment;

public class Pager_text_adapter extends FragmentStatePagerAdapter {
    private final FontFragment fontFragment = new FontFragment();

    private String tabTitles[] = new String[] {"Fonts","Color","Gradient","Shadow"};

    public Pager_text_adapter(FragmentManager fm, int behavior) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions follow tabTitles; any other position returns null, and getCount keeps
        // positions within 0 to 3.
        switch (position) {
            case 0:
                return new FontFragment();
            case 1:
                return new Color_fragment();
            case 2:
                return new GradientFragment();
            case 3:
                return new Shadow_fragment();
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }
}
