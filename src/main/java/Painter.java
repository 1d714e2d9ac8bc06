/*
 * Declares the one call that draws something in its box of a view, given its origin and size, two
 * shadow colours, paint flags, the host component and three further numbers.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Something that paints itself in a box of a view.
 */
public interface Painter
{
public void paint( Graphics g, int xorig, int yorig, int width, int height, Color lightshadow, Color darkshadow, boolean boolPaintOnlyOn, boolean focused, Component component, int arg1, int colorsRangeIndex, int nbrOfColorsRange );
}
