/*
 * Lets the user restyle the text being edited by the host screen: a vertical list shows one
 * "Sample Text" row per file in the app's "fonts" asset folder, each drawn in its own font.
 * Tapping a row loads that font and sets it on AddText.mainText right away, then highlights the
 * row. The host is reached through addText, which onAttach sets by casting the host activity, so
 * onAttach must run before any row is tapped. changeMainTextTypeFace holds a separate fixed table
 * from list position to asset path for applying a font by index.
 */
package com.welnevia.slideshowvideomaker.photo_audio_album.Fragements;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevia.slideshowvideomaker.photo_audio_album.AddText;
import com.welnevia.slideshowvideomaker.photo_audio_album.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("deprecation")
public class FontFragment extends Fragment {
    private Fonts_Fragment_Adapter adapter;
    /**
     * Holds the typeface most recently loaded by changeMainTextTypeFace; each case overwrites it
     * before applying it.
     */
    private Typeface font_typeface;
    private RecyclerView list_view;
    private Typeface mFont;

    public FontFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container; the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.font_tab, container, false);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i <= 31; i++) {
            arrayList.add(AddText.mainText.getText().toString());
        }
        // A LinearLayoutManager lays rows out in a single vertical column, one font per row.
        list_view = view.findViewById(R.id.font_listview);
        list_view.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Fonts_Fragment_Adapter(getActivity());
        list_view.setAdapter(new Fonts_Fragment_Adapter(getActivity()));
        adapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Maps a list index to a font asset and applies it to the host's main text, replacing any
     * typeface set before; indices outside 0..31 fall to default and change nothing.
     */
    private void changeMainTextTypeFace(int position) {
        System.out.println("sadasdasd          " + position);

        // Each case creates a new Typeface from the activity's assets, so getActivity() must be
        // non-null, meaning the fragment must be attached when this runs.
        switch (position) {

            // Index 0 reads "moon.otf" from the asset root; indices 1 to 31 read files under
            // "fonts/".
            case 0:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "moon.otf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 1:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Adler.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 2:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Windsong.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 3:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sail.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 4:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Arizonia-Regular.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 5:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabella.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 6:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SEASRN.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 7:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/brushscriptstd.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 8:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/earwigfactoryrg.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 9:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/GoodDog.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 10:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/If.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 11:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sickness.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 12:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/forte.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 13:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/glazkrak.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 14:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/gladifilthefte.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 15:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/punk_kid.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 16:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/immortal.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 17:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/BRICK.TTF");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 18:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/MetalMacabre.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 19:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/chant.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 20:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lithos.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 21:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Sniglet-ExtraBold.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 22:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/modeschrift.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 23:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lvnm.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 24:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/rumburak.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 25:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/trajanpro.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 26:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/rundkursiv.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 27:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quikhand.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 28:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/still time.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 29:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/njnaruto.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 30:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/blacker.text-regular.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;

            case 31:
                font_typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/barbatrick.ttf");
                addText.mainText.setTypeface(font_typeface);
                break;
            // Any other index leaves both font_typeface and the main text's typeface as they were.
            default:
                break;
        }
    }

    /**
     * The host screen whose mainText every font choice is applied to; null until onAttach has run.
     */
    AddText addText;

    /**
     * The context passed in is not used; the cast goes through getActivity(), which already
     * returns the host once super.onAttach has run.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // If the host is not an AddText, the exception is printed and addText stays null.
            addText = (AddText) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds its rows from the file names in the "fonts" asset folder and tracks one selected row
     * whose background is highlighted.
     */
    public class Fonts_Fragment_Adapter extends RecyclerView.Adapter<Fonts_Fragment_Adapter.ViewHolder> {
        List<Typeface> typefaceList;
        /**
         * Starts as an empty list so that getItemCount returns 0, rather than failing, if listing
         * the assets throws.
         */
        List<String> typefaceNameList = new ArrayList<>();
        /**
         * -1 matches no adapter position, so no row is highlighted until the first tap.
         */
        int positionSelected = -1;
        private Context context;

        public Fonts_Fragment_Adapter(FragmentActivity fragmentActivity) {
            context = fragmentActivity;
            try {
                // Names are relative to "fonts", such as "Adler.ttf", so the bind code prefixes
                // "fonts/" to form a full asset path; row order follows the order the asset
                // listing returns.
                typefaceNameList = Arrays.asList(fragmentActivity.getAssets().list("fonts"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout, so viewType is ignored.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_list_layout1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Each row shows the same fixed text so the only visible difference between rows is
            // the font.
            holder.textView.setText("Sample Text");
            // The typeface is loaded from assets again each time a row is bound, including when a
            // recycled view is rebound while scrolling.
            holder.textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceNameList.get(position)));
            // The listener captures the position at bind time; it stays correct because every tap
            // calls notifyDataSetChanged, which rebinds rows and replaces their listeners.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped row before rebinding so the highlight check below picks
                    // it up; for example, tapping row 3 sets positionSelected to 3, and after
                    // rebinding only row 3 matches.
                    positionSelected = position;
                    addText.mainText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceNameList.get(position)));
                    // Rebinding all rows is needed because the previously highlighted row must
                    // also be redrawn, with a transparent background.
                    notifyDataSetChanged();
                }
            });
            // Both branches set a background because row views are recycled; without the else
            // branch, a view that once showed the selected row would keep its amber background
            // when reused for another position.
            if (position == positionSelected) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Amber5));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        @Override
        public int getItemCount() {
            // One row per file found in the asset folder; 0 if the listing failed.
            return typefaceNameList.size();
        }

        /**
         * Caches the row's TextView so binding does not search the view tree each time.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text_font1);
            }
        }
    }

}
