/*
 * Offers ten gradient presets for the editor's main text and paints the chosen one onto
 * AddText.mainText as a paint shader. onCreateView wires a button that builds a vertical linear
 * gradient from two random entries of colorHexes. It then fills textItems with ten copies of the
 * current text and hands them to Gradient_Adapter. Every row that getView builds previews its
 * preset on its own TextView, and tapping the row's text or checkbox applies the matching colours
 * to mainText, as the list's item click also does. The choice is kept in selectedPosition and
 * drawn by re-binding rows through notifyDataSetChanged, while the static textView and textWatcher
 * fields carry edits from AddText.change_text into the list.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.Fragements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welnevia.slideshowvideomaker.photo_audio_album.AddText;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Reads and writes the static views AddText.mainText and AddText.change_text directly, so both
 * must be set before onCreateView runs, since the loop that fills textItems already reads
 * mainText.
 */
public class GradientFragment extends Fragment {

    /**
     * Reassigned to each row's text view as getView builds it, so at any moment it holds the most
     * recently bound row, and the change_text watcher writes into that view.
     */
    public static TextView textView;
    /** The one watcher that keeps the preset rows' text in step with change_text. */
    private static TextWatcher textWatcher;
    private Typeface font_typeface;
    private ListView list_view;
    private Gradient_Adapter gradient_adapter;
    /**
     * Holds ten copies of the main text, but getView never reads these items, so only the count
     * matters: it makes the adapter report positions 0 to 9, one for each case of the preset
     * switches.
     */
    ArrayList textItems = new ArrayList();
    private Typeface mFont;
    /**
     * Holds 23 colours used two ways: the random button draws any two indices in 0 to 22, and
     * presets 5 to 9 use the fixed index pairs (1,2), (3,4), (5,6), (12,8) and (9,10).
     */
    String[] colorHexes = {"#3F51B5", "#FF4081", "#000000", "#FFFF00", "#FF4500", "#FF00FF",
            "#DC143C", "#C71585", "#BA55D3", "#000080", "#006400", "#00BFFF", "#191970",
            "#8B4513", "#F0DC82", "#FF007F", "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B",
            "#872657", "#FF1C00", "#002147"};

    /**
     * Set to the host activity in onAttach; if the host is not an AddText the cast throws, the
     * exception is swallowed and this field stays null.
     */
    AddText addTextActivity;
    /**
     * Button that paints a random two-colour gradient on the main text.
     */
    Button autoChangeButton;


    /**
     * Builds the tab in a fixed order: the random button, then the ten list items, then the
     * adapter, then the item-click handler, so the list already has ten rows when setAdapter runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.gradient_tab, container, false);
        autoChangeButton = view.findViewById(R.id.autochange);
        autoChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // startAnimation returns at once, so the bounce plays alongside the shader change
                // below rather than before it.
                autoChangeButton.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.btn_bounce));

                // The two indices are drawn independently and can match; with index 3 for both
                // ends the text comes out as one flat colour instead of a gradient.
                final Random random = new Random();
                int colorIndex1 = random.nextInt(colorHexes.length);
                int colorIndex2 = random.nextInt(colorHexes.length);

                // Color.parseColor turns each six-digit hex entry into an opaque ARGB int, and an
                // entry it cannot parse would throw IllegalArgumentException.
                int[] color = {Color.parseColor(colorHexes[colorIndex1]), Color.parseColor(colorHexes[colorIndex2])};
                // Stops at 0 and 1 put the first colour at the start point and the second at the
                // end point.
                float[] position = {0, 1};
                Shader.TileMode tile_mode = Shader.TileMode.MIRROR;
                // The gradient runs straight down from y = 0 to y = 50 in the text's drawing
                // coordinates; MIRROR reflects it beyond that, so a glyph pixel at y = 75 gets the
                // same colour as one at y = 25, and the pattern repeats every 100 px of height.
                LinearGradient linear_gradient = new LinearGradient(0f, 0f, 0f, 50f, color, position, tile_mode);
                // Every handler in this file moves its target view to a software layer before
                // changing the shader on that view's paint.
                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // The shader sits on the TextView's own paint, so it replaces whatever gradient
                // was set before and stays until another one is set.
                AddText.mainText.getPaint().setShader(linear_gradient);
                // Changing the paint does not schedule a redraw by itself; invalidate makes the
                // new gradient show at once.
                AddText.mainText.invalidate();


            }
        });

        // one list entry per gradient preset, each showing the current text
        for (int i = 0; i <= 9; i++) {
            // Runs for i = 0 through 9, giving exactly ten entries to match preset cases 0 to 9,
            // all of them the same snapshot of the main text.
            textItems.add(AddText.mainText.getText().toString());
        }

        list_view = view.findViewById(R.id.gradient_listview);
        // The built-in single-choice layout id only reaches ArrayAdapter, because getView inflates
        // gradient_list_layout1 for every row instead.
        gradient_adapter = new Gradient_Adapter(this, getActivity(), android.R.layout.simple_list_item_single_choice, textItems);
        list_view.setAdapter(gradient_adapter);
        gradient_adapter.notifyDataSetChanged();

        // Applies the preset for the tapped position to the main text without touching
        // selectedPosition, so the row checkboxes do not change on this path.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Positions 0 to 3 are vertical linear gradients over 50 px, and positions 4 to 9
                // are radial gradients centred at (0, 0) of the text's drawing coordinates; a
                // position outside 0 to 9 matches no case and changes nothing.
                switch (position) {
                    case 0:
                        // With a null positions array the colours are spaced evenly, which for two
                        // colours is the same as {0, 1}.
                        LinearGradient linear_gradient = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.DKGRAY, Color.CYAN}, null, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(linear_gradient);
                        AddText.mainText.invalidate();
                        break;
                    case 1:
                        // Each preset's colour pair is written out again in getView and in both
                        // row click handlers, so changing a preset means editing the same case in
                        // all four switches.
                        LinearGradient linear_gradient1 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(linear_gradient1);
                        break;
                    case 2:
                        LinearGradient linear_gradient2 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(linear_gradient2);
                        break;
                    case 3:
                        LinearGradient linear_gradient3 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(linear_gradient3);
                        break;
                    case 4:
                        // Radius 3 with MIRROR makes the colours repeat in rings: first colour at
                        // the origin, second at distance 3, first again at 6, so a pixel 4.5 px
                        // from the origin matches one at 1.5 px.
                        RadialGradient radial_gradient = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(radial_gradient);
                        break;
                    case 5:
                        RadialGradient radial_gradient1 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(radial_gradient1);
                        break;
                    case 6:
                        RadialGradient radial_gradient2 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(radial_gradient2);
                        break;
                    case 7:
                        RadialGradient radial_gradient3 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[5]), Color.parseColor(colorHexes[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(radial_gradient3);
                        break;
                    case 8:
                        // Takes index 12 and then 8, unlike the consecutive index pairs in the
                        // other palette cases.
                        RadialGradient radial_gradient4 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(radial_gradient4);
                        break;
                    case 9:
                        RadialGradient radial_gradient5 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[9]), Color.parseColor(colorHexes[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                        AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        AddText.mainText.getPaint().setShader(radial_gradient5);
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Runs before onCreateView in the fragment lifecycle, so the host cast is done before any view
     * code here runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            addTextActivity = (AddText) getActivity();
        } catch (ClassCastException e) {

        }
    }


    /**
     * Builds rows that each preview one preset on their own TextView and carry a checkbox;
     * selectedPosition is the single shared record of which row was last applied from inside a
     * row.
     */
    public class Gradient_Adapter extends ArrayAdapter {
        private Context context;
        /**
         * Starts at 0, so the first row shows as checked before the user picks anything, whether
         * or not that gradient is on the main text yet.
         */
        int selectedPosition = 0;


        public Gradient_Adapter(GradientFragment gradientFragment, Context context, int item, ArrayList item_text1) {
            super(context, item, item_text1);

            this.context = context;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * Builds one row: inflates a fresh view, sets its check state and text, swaps in a new
         * change_text watcher, paints the row's preview, then attaches two click handlers that
         * apply the preset to the main text and re-bind the list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Relies on the fragment's activity, so it only works while the fragment is attached;
            // getActivity returns null otherwise.
            LayoutInflater layout_inflater = getActivity().getLayoutInflater();
            // convertView is not reused, so every bind starts from a newly inflated row with no
            // shader or listener left over from an earlier position.
            View custom_view = layout_inflater.inflate(R.layout.gradient_list_layout1, parent, false);

            // Writes the shared static field rather than a local, so the watcher built below
            // reaches this row only until another row is bound.
            textView = custom_view.findViewById(R.id.gradient_font1);
            final CheckBox checkBox = custom_view.findViewById(R.id.gradient_checkbox1);
            // After a re-bind exactly one row is checked, the one whose position equals
            // selectedPosition; with selectedPosition 4, rows 0 to 3 and 5 to 9 show unchecked.
            checkBox.setChecked(position == selectedPosition);

            textView.setText(AddText.mainText.getText().toString());
            // The placeholder test looks at change_text, not mainText, so an empty edit field
            // shows "Your Name" in the row even when mainText still holds text.
            if (AddText.change_text.getText().toString().length() == 0){

                textView.setText("Your Name");
            }

            // Each rebind replaces the previous watcher, so one keystroke refreshes the list once.
            AddText.change_text.removeTextChangedListener(textWatcher);
            // onTextChanged copies the field into the current row view and asks the adapter to
            // re-bind, and every re-bound row then reads mainText again; afterTextChanged writes
            // the same text once more into whichever row textView points to.
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    textView.setText(AddText.change_text.getText().toString());
                    // Uses the fragment's adapter field, so the whole visible list is re-bound,
                    // and each re-bind in turn replaces this watcher with a new one.
                    gradient_adapter.notifyDataSetChanged();

                }

                @Override
                public void afterTextChanged(Editable s) {

                    textView.setText(AddText.change_text.getText().toString());
                }
            };
            AddText.change_text.addTextChangedListener(textWatcher);

            // Previews on this row's text the same colour pairs that the click switches apply to
            // the main text.
            switch (position) {
                case 0:
                    LinearGradient linear_gradient = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(linear_gradient);
                    break;
                case 1:
                    LinearGradient linear_gradient1 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(linear_gradient1);
                    break;
                case 2:
                    LinearGradient linear_gradient2 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(linear_gradient2);
                    break;
                case 3:
                    LinearGradient linear_gradient3 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    // This preview sets LAYER_TYPE_NONE where every other case sets a software
                    // layer, so this row keeps the view's default layer.
                    textView.setLayerType(View.LAYER_TYPE_NONE, null);
                    textView.getPaint().setShader(linear_gradient3);
                    break;
                case 4:
                    // The preview radius here and in case 5 is 1 instead of 3, so the rings repeat
                    // every 2 px of distance rather than every 6 px: a pixel 1.5 px from the
                    // origin matches one at 0.5 px.
                    RadialGradient radial_gradient = new RadialGradient(0f,0f,1f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(radial_gradient);
                    break;
                case 5:
                    RadialGradient radial_gradient1 = new RadialGradient(0f,0f,1f, new int[]{Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(radial_gradient1);
                    break;
                case 6:
                    RadialGradient radial_gradient2 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(radial_gradient2);
                    break;
                case 7:
                    RadialGradient radial_gradient3 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[5]), Color.parseColor(colorHexes[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(radial_gradient3);
                    break;
                case 8:
                    RadialGradient radial_gradient4 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(radial_gradient4);
                    break;
                case 9:
                    RadialGradient radial_gradient5 = new RadialGradient(0f,0f,3f, new int[]{Color.parseColor(colorHexes[9]), Color.parseColor(colorHexes[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                    textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    textView.getPaint().setShader(radial_gradient5);
                    break;
            }

            // Tapping the row's text selects the row just like tapping its checkbox.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clearing and then setting the check turns it on whatever its prior state, so
                    // the isChecked test below always passes on this path.
                    checkBox.setChecked(false);
                    checkBox.setChecked(true);

                    if (checkBox.isChecked()) {

                        // Storing the position before notifyDataSetChanged is what makes the
                        // re-bind move the check mark to this row and clear it from the others.
                        selectedPosition = position;
                        switch (position) {
                            case 0:
                                LinearGradient linear_gradient = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient);
                                AddText.mainText.invalidate();
                                break;
                            case 1:
                                LinearGradient linear_gradient1 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient1);
                                break;
                            case 2:
                                LinearGradient linear_gradient2 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient2);
                                break;
                            case 3:
                                LinearGradient linear_gradient3 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient3);
                                break;
                            case 4:
                                RadialGradient radial_gradient = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient);
                                break;
                            case 5:
                                RadialGradient radial_gradient1 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient1);
                                break;
                            case 6:
                                RadialGradient radial_gradient2 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient2);
                                break;
                            case 7:
                                RadialGradient radial_gradient3 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[5]), Color.parseColor(colorHexes[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient3);
                                break;
                            case 8:
                                RadialGradient radial_gradient4 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient4);
                                break;
                            case 9:
                                RadialGradient radial_gradient5 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[9]), Color.parseColor(colorHexes[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient5);
                                break;
                        }
                    }
                    // Re-binds every row so the checkboxes follow selectedPosition; this also
                    // rebuilds each row's listeners and the change_text watcher.
                    notifyDataSetChanged();
                }
            });


            // By the time this runs, the click has already toggled the checkbox, so isChecked
            // reports the new state.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only a tap that turns the box on applies a preset; tapping the row that is
                    // already checked unchecks it and skips this block, and the re-bind below
                    // checks it again because selectedPosition still equals its position.
                    if (checkBox.isChecked()) {

                        selectedPosition = position;
                        switch (position) {
                            case 0:
                                LinearGradient linear_gradient = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.DKGRAY, Color.CYAN}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient);
                                AddText.mainText.invalidate();
                                break;
                            case 1:
                                LinearGradient linear_gradient1 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient1);
                                break;
                            case 2:
                                LinearGradient linear_gradient2 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient2);
                                break;
                            case 3:
                                LinearGradient linear_gradient3 = new LinearGradient(0f, 0f, 0f, 50f, new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(linear_gradient3);
                                break;
                            case 4:
                                RadialGradient radial_gradient = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient);
                                break;
                            case 5:
                                RadialGradient radial_gradient1 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[2])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient1);
                                break;
                            case 6:
                                RadialGradient radial_gradient2 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[4])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient2);
                                break;
                            case 7:
                                RadialGradient radial_gradient3 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[5]), Color.parseColor(colorHexes[6])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient3);
                                break;
                            case 8:
                                RadialGradient radial_gradient4 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[8])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient4);
                                break;
                            case 9:
                                RadialGradient radial_gradient5 = new RadialGradient(0f, 0f, 3f, new int[]{Color.parseColor(colorHexes[9]), Color.parseColor(colorHexes[10])}, new float[]{0, 1}, Shader.TileMode.MIRROR);

                                AddText.mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                AddText.mainText.getPaint().setShader(radial_gradient5);
                                break;
                        }
                    }
                    // Runs on both branches, so a box the user just unchecked is restored from
                    // selectedPosition on the next bind.
                    notifyDataSetChanged();
                }
            });
            return custom_view;
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {
            return getDropDownView(position, convertView, parent);
        }
    }
}
