/*
 * Edits the shadow drawn behind the host screen's main text with four controls: a color dialog, a
 * color seek bar, a radius bar and two offset bars. All four share the fields shadowColor,
 * shadowRadius, shadowDx and shadowDy. Each control updates its own field and then reapplies the
 * full shadow from all four, so a change to one keeps the current values of the others. The host
 * is reached through addText, which onAttach sets; the listeners use it as soon as a control
 * changes.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.Fragements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welnevia.slideshowvideomaker.photo_audio_album.AddText;
import com.welnevia.slideshowvideomaker.photo_audio_album.ColorPickerSeekBar;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;

import yuku.ambilwarna.AmbilWarnaDialog;

@SuppressWarnings("deprecation")
public class Shadow_fragment extends Fragment {

    /**
     * Starting color offered when the dialog opens; 0 until the first pick, then the color that
     * was in effect just before the latest pick.
     */
    int previousColor;
    AmbilWarnaDialog colorDialog;
    int screenWidth;
    int screenHeight;
    ImageView pickerButton;


    /**
     * Starts black, while radius and both offsets start at 0, so the first color bar change takes
     * the reset branch in onColorChanged.
     */
    int shadowColor = Color.BLACK;
    /**
     * Taken directly from the radius bar's progress; a radius of 0 removes the shadow layer.
     */
    int shadowRadius;
    int shadowDx;
    int shadowDy;


    ColorPickerSeekBar colorPickerSeekBar;
    SeekBar radiusSeekBar;
    SeekBar offsetXSeekBar;
    SeekBar offsetYSeekBar;

    View view;


    public Shadow_fragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field as well as returned.
        view = inflater.inflate(R.layout.shadow_fragment, container, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Reads the full display size in pixels; only the width is used below, to size the color
        // bar.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.screenWidth = displaymetrics.widthPixels;
        this.screenHeight = displaymetrics.heightPixels;


        pickerButton = view.findViewById(R.id.picker2);
        pickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plays a bounce animation on the button before the dialog opens.
                pickerButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.btn_bounce));

                // The dialog opens on previousColor rather than on the current shadow color.
                colorDialog = new AmbilWarnaDialog(getActivity(), previousColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Saves the outgoing color first, so the next dialog opens on the color
                        // that was in effect before this pick.
                        previousColor = shadowColor;
                        shadowColor = color;

                        addText.mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);
                    }
                });
                colorDialog.show();
                // LightingColorFilter multiplies each RGB channel by the first color and then adds
                // the second; black makes every product 0 and white adds 255, so any background
                // color becomes white.
                colorDialog.getDialog().getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(Color.BLACK, Color.WHITE));


            }
        });

        colorPickerSeekBar = view.findViewById(R.id.sc);
        ViewGroup.LayoutParams params = colorPickerSeekBar.getLayoutParams();
        // The color bar is set to 80% of the screen width; on a screen 1080 px wide, (int)(1080 *
        // 0.8) gives 864 px.
        params.width = (int) (this.screenWidth * 0.8d);


        radiusSeekBar = view.findViewById(R.id.radius);
        offsetXSeekBar = view.findViewById(R.id.x);
        offsetYSeekBar = view.findViewById(R.id.y);


        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Progress is used as the blur radius unchanged; offsets and color keep their
                // current values.
                shadowRadius = i;
                addText.mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colorPickerSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
            // Copies the fragment's addText when the listener is created, which is after onAttach,
            // so it points at the same host.
            AddText addText = Shadow_fragment.this.addText;

            public void onColorChanged(SeekBar seekBar, int i, boolean z) {

                // A new color is applied only when color, both offsets and radius are all
                // non-zero; a zero in any of them, such as an offset bar at 10, sends the change
                // to the reset branch instead.
                if (shadowColor != 0 && shadowDx != 0 && shadowDy != 0 && shadowRadius != 0) {



                    // Clears any shader on the text's paint so the glyphs draw in the plain text
                    // color again under the new shadow.
                    addText.mainText.getPaint().setShader(null);

                    shadowColor = i;

                    addText.mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);

                } else {


                    // Resets to a small visible shadow: black, radius 1, shifted 2 px right and 2
                    // px down. The chosen color i is not used here, but because all four values
                    // are now non-zero the next change takes the first branch and applies its
                    // color.
                    shadowRadius = 1;
                    shadowColor = Color.BLACK;
                    shadowDx = 2;
                    shadowDy = 2;
                    addText.mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);


                }


            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }


            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        offsetXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                // Clears any shader before the offset changes, as the color bar does.
                addText.mainText.getPaint().setShader(null);
                shadowDx = i;
                // Progress 10 means no offset. From 11 to 20 the offset is progress minus 10, so
                // 15 gives 5. Below 10 the table gives negative offsets, so 9 gives -1 and 0 gives
                // -10. Any progress not listed keeps its raw value, because it was assigned above.
                if (i == 10) {
                    shadowDx = 0;
                } else if (i == 11) {
                    shadowDx = 1;
                } else if (i == 12) {
                    shadowDx = 2;
                } else if (i == 13) {
                    shadowDx = 3;
                } else if (i == 14) {
                    shadowDx = 4;
                } else if (i == 15) {
                    shadowDx = 5;
                } else if (i == 16) {
                    shadowDx = 6;
                } else if (i == 17) {
                    shadowDx = 7;
                } else if (i == 18) {
                    shadowDx = 8;
                } else if (i == 19) {
                    shadowDx = 9;
                } else if (i == 20) {
                    shadowDx = 10;
                } else if (i == 9) {
                    shadowDx = -1;
                } else if (i == 8) {
                    shadowDx = -2;
                } else if (i == 7) {
                    shadowDx = -3;
                } else if (i == 6) {
                    shadowDx = -4;
                } else if (i == 5) {
                    shadowDx = -5;
                } else if (i == 4) {
                    shadowDx = -6;
                } else if (i == 3) {
                    shadowDx = -7;
                } else if (i == 2) {
                    shadowDx = -8;
                } else if (i == 1) {
                    shadowDx = -9;
                } else if (i == 0) {
                    shadowDx = -10;
                }



                addText.mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The vertical offset works like the horizontal one; a positive dy moves the shadow down.
        offsetYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                addText.mainText.getPaint().setShader(null);
                // The raw progress is stored first, so a value the table below does not list, such
                // as 25, stays as 25.
                shadowDy = i;
                // Progress 10 centers the shadow; for example, 13 gives 3 px down and 7 gives 3 px
                // up.
                if (i == 10) {
                    shadowDy = 0;
                } else if (i == 11) {
                    shadowDy = 1;
                } else if (i == 12) {
                    shadowDy = 2;
                } else if (i == 13) {
                    shadowDy = 3;
                } else if (i == 14) {
                    shadowDy = 4;
                } else if (i == 15) {
                    shadowDy = 5;
                } else if (i == 16) {
                    shadowDy = 6;
                } else if (i == 17) {
                    shadowDy = 7;
                } else if (i == 18) {
                    shadowDy = 8;
                } else if (i == 19) {
                    shadowDy = 9;
                } else if (i == 20) {
                    shadowDy = 10;
                } else if (i == 9) {
                    shadowDy = -1;
                } else if (i == 8) {
                    shadowDy = -2;
                } else if (i == 7) {
                    shadowDy = -3;
                } else if (i == 6) {
                    shadowDy = -4;
                } else if (i == 5) {
                    shadowDy = -5;
                } else if (i == 4) {
                    shadowDy = -6;
                } else if (i == 3) {
                    shadowDy = -7;
                } else if (i == 2) {
                    shadowDy = -8;
                } else if (i == 1) {
                    shadowDy = -9;
                } else if (i == 0) {
                    shadowDy = -10;
                }

                // Reapplies the shadow with the new dy and the current radius, dx and color.
                addText.mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy,shadowColor);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    AddText addText;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // If the host is not an AddText, the exception is discarded and addText stays null.
            addText = (AddText) getActivity();
        } catch (ClassCastException e) {

        }
    }
}
