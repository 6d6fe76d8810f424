/*
 * Loads typefaces on demand and caches them per instance, keyed by an index from 0 to 12 that
 * covers eight Roboto weights and styles and five decorative fonts. getTypefaceForButton turns a
 * selected radio button id into that button's position in an array and looks the position up as an
 * index, so the array order must follow the switch in getTypeface. Each font is loaded through
 * ResourceHelper on its first request, and the same object is returned afterward. An unknown index
 * or an id that matches no button falls back to the regular font, which the constructor loads at
 * once.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RadioButton;

import com.welritia.picturesque.R;

import app.res.ResourceHelper;

public class TypefaceCache {

    /**
     * Each field stays null until its index is first requested, except regular, which the
     * constructor fills.
     */
    public Typeface regular;
    public Typeface italic;
    public Typeface light;
    public Typeface lightItalic;
    public Typeface medium;
    public Typeface mediumItalic;
    public Typeface thin;
    public Typeface thinItalic;

    public Typeface abel;
    public Typeface academic;
    public Typeface blackSwan;
    public Typeface comicSans;
    public Typeface signwriter;


    /**
     * A new object's fields are all null, so this check always passes and regular is loaded during
     * construction.
     */
    public TypefaceCache(Context c){

        if(regular == null){
            regular = ResourceHelper.getFont(c,R.font.roboto_regular);

        }

    }


    /**
     * Button i maps to typeface index i, so the third button (i = 2) gives roboto_thin, not
     * italic. From the fourteenth button on, the index falls through to regular. A null entry in
     * buttons throws NullPointerException.
     */
    public Typeface getTypefaceForButton(Context context, int selectedButtonId, RadioButton[] buttons){

        for(int i=0; i<buttons.length; i++){
            RadioButton button = buttons[i];
            if(selectedButtonId == button.getId()) {
                return getTypeface(context,i);
            }
        }

        // Reached when no button id matches; regular is reloaded only if the public field was
        // cleared after construction.
        if(regular == null){
            regular = ResourceHelper.getFont(context,R.font.roboto_regular);

        }
        return regular;
    }



    /**
     * Order: 0 to 7 are Roboto regular, italic, thin, thin italic, light, light italic, medium and
     * medium italic; 8 to 12 are abel, academic, black_swan, comic_sans and signwriter.
     */
    public Typeface getTypeface(Context context, int index){

        switch (index){

            case 0 :
                if(regular == null){
                    regular = ResourceHelper.getFont(context,R.font.roboto_regular);

                }
                return regular;

            case 1 :
                if(italic == null){
                    italic = ResourceHelper.getFont(context,R.font.roboto_italic);

                }
                return italic;

            // Index 2 is thin, not light: the weights run regular, thin, light, medium, each
            // followed by its italic.
            case 2 :
                if(thin == null){
                    thin = ResourceHelper.getFont(context,R.font.roboto_thin);

                }
                return thin;
            case 3 :
                if(thinItalic == null){
                    thinItalic = ResourceHelper.getFont(context,R.font.roboto_thin_italic);

                }
                return thinItalic;
            case 4 :
                if(light == null){
                    light = ResourceHelper.getFont(context,R.font.roboto_light);

                }
                return light;

            case 5 :
                if(lightItalic == null){
                    lightItalic = ResourceHelper.getFont(context,R.font.roboto_light_italic);

                }
                return lightItalic;

            case 6 :
                if(medium == null){
                    medium =ResourceHelper.getFont(context,R.font.roboto_medium);

                }
                return medium;

            case 7 :
                if(mediumItalic == null){
                    mediumItalic = ResourceHelper.getFont(context,R.font.roboto_medium_italic);

                }
                return mediumItalic;

            // From here on the indexes hold non-Roboto fonts, one cached field each.
            case 8 :
                if(abel == null){
                    abel = ResourceHelper.getFont(context,R.font.abel_regular);

                }
                return abel;

            case 9 :
                if(academic == null){
                    academic =ResourceHelper.getFont(context,R.font.academic);

                }
                return academic;

            case 10 :
                if(blackSwan == null){
                    blackSwan = ResourceHelper.getFont(context,R.font.black_swan);

                }
                return blackSwan;

            case 11 :
                if(comicSans == null){
                    comicSans = ResourceHelper.getFont(context,R.font.comic_sans);

                }
                return comicSans;

            case 12 :
                if(signwriter == null){
                    signwriter = ResourceHelper.getFont(context,R.font.signwriter);

                }
                return signwriter;

            // Any other index, for example -1 or 13, gets the same regular font as case 0.
            default:
                if(regular == null){
                    regular = ResourceHelper.getFont(context,R.font.roboto_regular);

                }
                return regular;

        }



    }




}
