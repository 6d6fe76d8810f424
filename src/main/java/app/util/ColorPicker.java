/*
 * Turns a selected color radio button into a color value. findColorButtons collects the twenty
 * picker buttons from a view tree in a fixed order, and getColorForButton finds the position of
 * the selected id in that array and resolves the color resource at the same position. The button
 * array and colorResIds are paired only by index, so reordering either one changes which color
 * each button yields.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.welritia.picturesque.R;

public class ColorPicker {

    /**
     * Entry i is the color for button i + 1, e.g. color_1 belongs to btn_colorPicker_color1.
     */
    public static int[] colorResIds = {

            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8,
            R.color.color_9,
            R.color.color_10,
            R.color.color_11,
            R.color.color_12,
            R.color.color_13,
            R.color.color_14,
            R.color.color_15,
            R.color.color_16,
            R.color.color_17,
            R.color.color_18,
            R.color.color_19,
            R.color.color_20


    };


    /**
     * Returns the resolved color int for the button whose id equals selectedButtonId, or -1 when
     * no id matches or the array is too long. In ARGB form -1 is 0xFFFFFFFF, opaque white.
     */
    public static int getColorForButton(Context context, int selectedButtonId, RadioButton[] buttons){

        // Keeps colorResIds[i] below in range: with 20 colors, a 21-button array returns -1 before
        // any lookup.
        if(buttons.length > colorResIds.length){
            return -1;
        }

        for(int i=0; i<buttons.length; i++){
            RadioButton button = buttons[i];
            // A null slot, as left by findViewById for a missing id, throws NullPointerException
            // here.
            if(selectedButtonId == button.getId()) {
                // Example: if the selected id belongs to buttons[2], color_3 is resolved and
                // returned.
                return context.getResources().getColor(colorResIds[i]);
            }
        }

        return -1;
    }



    /**
     * Fills a 20-slot array so that index 0 holds btn_colorPicker_color1 and index 19 holds
     * btn_colorPicker_color20; a slot is null when root has no view with that id.
     */
    public static RadioButton[] findColorButtons(View root){

        RadioButton buttons[] = new RadioButton[20];

        RadioButton button_1 = root.findViewById(R.id.btn_colorPicker_color1);
        RadioButton button_2 = root.findViewById(R.id.btn_colorPicker_color2);
        RadioButton button_3 = root.findViewById(R.id.btn_colorPicker_color3);
        RadioButton button_4 = root.findViewById(R.id.btn_colorPicker_color4);
        RadioButton button_5 = root.findViewById(R.id.btn_colorPicker_color5);
        RadioButton button_6 = root.findViewById(R.id.btn_colorPicker_color6);
        RadioButton button_7 = root.findViewById(R.id.btn_colorPicker_color7);
        RadioButton button_8 = root.findViewById(R.id.btn_colorPicker_color8);
        RadioButton button_9 = root.findViewById(R.id.btn_colorPicker_color9);
        RadioButton button_10 = root.findViewById(R.id.btn_colorPicker_color10);
        RadioButton button_11 = root.findViewById(R.id.btn_colorPicker_color11);
        RadioButton button_12 = root.findViewById(R.id.btn_colorPicker_color12);
        RadioButton button_13 = root.findViewById(R.id.btn_colorPicker_color13);
        RadioButton button_14 = root.findViewById(R.id.btn_colorPicker_color14);
        RadioButton button_15 = root.findViewById(R.id.btn_colorPicker_color15);
        RadioButton button_16 = root.findViewById(R.id.btn_colorPicker_color16);
        RadioButton button_17 = root.findViewById(R.id.btn_colorPicker_color17);
        RadioButton button_18 = root.findViewById(R.id.btn_colorPicker_color18);
        RadioButton button_19 = root.findViewById(R.id.btn_colorPicker_color19);
        RadioButton button_20 = root.findViewById(R.id.btn_colorPicker_color20);


        // This order must stay in step with colorResIds for getColorForButton to match the right
        // color.
        buttons[0] = button_1;
        buttons[1] = button_2;
        buttons[2] = button_3;
        buttons[3] = button_4;
        buttons[4] = button_5;
        buttons[5] = button_6;
        buttons[6] = button_7;
        buttons[7] = button_8;
        buttons[8] = button_9;
        buttons[9] = button_10;
        buttons[10] = button_11;
        buttons[11] = button_12;
        buttons[12] = button_13;
        buttons[13] = button_14;
        buttons[14] = button_15;
        buttons[15] = button_16;
        buttons[16] = button_17;
        buttons[17] = button_18;
        buttons[18] = button_19;
        buttons[19] = button_20;


        return buttons;
    }





}
