/*
 * Draws the open 240-degree arc used for oval marks, with its gap facing a side picked from the
 * drag direction. It also builds the stored Arc2D shape, whose start angle is adjusted from the
 * one returned by drawOval.
 */
package mjo.annotations;

import java.awt.Graphics;
import java.awt.geom.Arc2D;
import java.io.Serializable;

public class Oval extends Arc2D.Double implements Serializable{
	public static final int UE=150;
	public static final int SHITA=-30;
	public static final int MIGI=-120;
	public static final int HIDARI=60;
	public static final int ANGLE_SIZE=240;

	/**
	 * @return starting angle for arc.
	 */
	public static int drawOval(Graphics g, int x1,  int y1,  int x2, int y2){
		int width;
		int height;
		int x;
		int y;
		int angle;
		// Puts the two drag points in order so that width and height are never negative.
		int left=x1;
		int right=x2;
		int top=y1;
		int bottom=y2;
		if(left>right){
			int tmp=left;
			left=right;
			right=tmp;
		}
		if(top>bottom){
			int tmp=top;
			top=bottom;
			bottom=tmp;
		}
		width=right-left;
		height=bottom-top;
		x=left;
		y=top;
		//the opening side follows the drag direction
		if(width>height){
			// A wide box picks a top or bottom start by vertical drag direction; a tall or square
			// one picks by horizontal direction. For example, (0,0) to (100,20) is wide with
			// y2>y1, so the start is 150.
			if(y2>y1){
				angle=Oval.UE;
			}else{
				angle=Oval.SHITA;
			}
		}else{
			if(x2>x1){
				angle=Oval.MIGI;
			}else{
				angle=Oval.HIDARI;
			}
		}
		g.drawArc(x,y,width,height,angle,ANGLE_SIZE);
		return angle;
	}

	public Oval(double x, double y, double w, double h, double start, double extent){
		super(x, y, w, h, start, extent, Arc2D.OPEN);
	}

	public static Oval createOvalForBounds(double x, double y, double w, double h, double start, double extent){
		// Only the two start angles used for wide boxes are turned by 180 degrees; left and right
		// starts pass through unchanged.
		if(start==UE||start==SHITA){
			start+=180;
		}
		return new Oval(x,y,w,h,start,extent);
	}

}
