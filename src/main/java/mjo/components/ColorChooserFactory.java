package mjo.components;

import java.awt.Color;

import mjo.order.ColorOrder;

import net.java.dev.colorchooser.ColorChooser;
import net.java.dev.colorchooser.Palette;

/** Factorise le ColorChooser pour avoir un nouveau scheme de couleur. */
public class ColorChooserFactory {
    
    private static final Palette predefinedPalette ;
    static {
        // TODO : try to use an existing palette (maybe created in this app)
        Color[] colorTable = new Color[12];
        // The order colors fill the first slots. The fixed indices 8 to 11 assume the table has
        // exactly 8 entries; a longer table would overflow or be overwritten.
        for (int i=0; i < ColorOrder.colorTable.length; i++)
            colorTable[i] = ColorOrder.colorTable[i];
        colorTable[8] = Color.black;
        colorTable[9] = Color.white;
        colorTable[10] = Color.gray;
        colorTable[11] = Color.darkGray;
        predefinedPalette = Palette.createPredefinedPalette(
                "colors", colorTable, 
                new String[] { 
                        "blue", 
                        "red", 
                        "green", 
                        "orange", 
                        "pink", 
                        "brown", 
                        "purple",
                        "azure",
                        "black",
                        "white",
                        "gray",
                        "dark gray"
                });
    }

    /**
     * Renvoie un "ColorChooser".
     * @return un ColorChooser avec la palette prédéfinie en premier
     */
    public static ColorChooser createColorChooser() {
        ColorChooser clc = new ColorChooser();
        Palette[] palettes = clc.getPalettes();
        // Only the predefined palette and the library's palettes at index 0 and 6 are kept, so the
        // library must provide at least 7 palettes.
        clc.setPalettes(new Palette[]{
                ColorChooserFactory.predefinedPalette, 
                palettes[0], 
                palettes[6]
        });
        clc.setToolTipText("hold Shift/Option to see other palettes");
        return clc;
    }
}
