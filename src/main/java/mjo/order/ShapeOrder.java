/*
 * Hands out shape type numbers in a repeating cycle of eight and builds the matching java.awt
 * shapes, each centred on the origin. A caller takes the next number from getNextShapeType, may
 * give it back with takeBack, and passes it to createShape, which reduces it modulo NUM_SHAPES and
 * dispatches to one builder per type. getShapeList builds all eight at the default size in cycle
 * order. The counter is the only instance state; the static builders share none.
 */
package mjo.order;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

import org.jfree.util.ShapeUtilities;

public class ShapeOrder implements Serializable {

	public static final int NUM_SHAPES = 8;
	public static final float DEFAULT_SIZE = 6.0F;

	/**
	 * Starts at -1 so that the first getNextShapeType call returns 0.
	 */
	private int count = -1;

	public int getNextShapeType() {

		count++;
		// The counter keeps growing and the remainder wraps it, so the ninth call (count 8)
		// returns 0 again.
		return count % NUM_SHAPES;
	}


	public void takeBack() {
		// Undoes one getNextShapeType so the next call repeats that type; the guard keeps the
		// counter from dropping below its starting value.
		if (count > -1) count--;
	}



	public static Shape createShape(int shapeType, float size) {

		// For example type 10 gives 10 % 8 = 2, an up-triangle; a negative type leaves a negative
		// remainder, reaches default and yields null.
		switch (shapeType % NUM_SHAPES) {

			case 0:
				return circle(size);
			case 1:
				return cross(size);
			case 2:
				return upTriangle(size);
			case 3:
				return diamond(size);
			case 4:
				return downTriangle(size);
			case 5:
				return star(size);
			case 6:
				return jujika(size);
			case 7:
				return diagonalCross(size);
			default:
				return null;
		}
	}



	/**
	 * Uses DEFAULT_SIZE, 6.0, as the half-width of the shape.
	 */
	public static Shape createShape(int shapeType) {

		return createShape(shapeType, DEFAULT_SIZE);
	}


	public static Shape[] getShapeList() {

		Shape[] shapeList = new Shape[NUM_SHAPES];

		for (int i = 0; i < NUM_SHAPES; i++) {

			// The index doubles as the type number, so list position i holds the shape that
			// getNextShapeType hands out as i.
			shapeList[i] = createShape(i);
		}

		return shapeList;
	}


	public static Shape diamond(float size) {
		return ShapeUtilities.createDiamond(1.2F*size);
	}

	public static Shape downTriangle(float size) {
		return ShapeUtilities.createDownTriangle(size);
	}

	public static Shape upTriangle(float size) {
		return ShapeUtilities.createUpTriangle(size);
	}

	public static Shape cross(float size) {
		// The cross is drawn at 85 percent of size, with the same value for both arms.
		size = 0.85F * size;
		return ShapeUtilities.createRegularCross(size, size);
	}

	public static Shape circle(float size) {
		// The bounding box runs from -size to size on each axis, so size is the radius; the
		// default 6 gives a diameter of 12.
		return new Ellipse2D.Double(-size, -size, 2*size, 2*size);
	}

	public static Shape star(float size) {

		// The star is enlarged by 1.2 and fits a square of side 2*size with its corner at (-size,
		// -size); the 54, 18 and 36 degree angles place the ten vertices of a regular five-point
		// star.
		size = 1.2F*size;
		float xStart = -size;
		float yStart = -size;
		float _size = 2*size;
		float outerRadius = (float)(_size/(2*Math.sin(Math.toRadians(54))));
		// This is the drop from the top point to the line through the two side tips; with the
		// default size, scaled to 7.2, _size is 14.4 and yConstant is about 5.23.
		float yConstant = (float)(_size/(2*Math.tan(Math.toRadians(54))));
		float outerRadiusToXPointNextToBottomYPoint = (float)(outerRadius*Math.sin(Math.toRadians(18)));
		float outerRadiusToYPointNextToBottomYPoint = (float)(outerRadius*Math.cos(Math.toRadians(18)));
		float centerRadius  = (float)(outerRadius/(2*Math.cos(Math.toRadians(36))));
		float centerRadiusToYPointNextToRightYPoint = centerRadius*(float)Math.sin(Math.toRadians(36));
		float centerRadiusToXPointNextToRightYPoint = centerRadius*(float)Math.cos(Math.toRadians(36));

		GeneralPath star = new GeneralPath();
		// The path starts at the left tip and runs clockwise, alternating outer tips and inner
		// corners.
		star.moveTo(xStart, yStart+yConstant);
		star.lineTo(xStart + centerRadius, yStart + yConstant);
		star.lineTo(xStart+_size/2, yStart);// top of star
		star.lineTo(xStart+_size-centerRadius, yStart + yConstant);
		star.lineTo(xStart+_size, yStart + yConstant);
		star.lineTo(xStart+_size-centerRadiusToXPointNextToRightYPoint, yStart + yConstant + centerRadiusToYPointNextToRightYPoint);
		star.lineTo(xStart+_size-outerRadiusToXPointNextToBottomYPoint, yStart + _size);
		star.lineTo(xStart+_size/2, yStart + yConstant + outerRadiusToYPointNextToBottomYPoint - centerRadiusToYPointNextToRightYPoint);
		star.lineTo(xStart+outerRadiusToXPointNextToBottomYPoint, yStart + _size);
		star.lineTo(xStart+centerRadiusToXPointNextToRightYPoint, yStart + yConstant + centerRadiusToYPointNextToRightYPoint);
		star.closePath();

		return star;
	}

	public static Shape diagonalCross(float size) {

		// Two crossing line segments rotated by 45 degrees, giving an X. It encloses no area, so
		// it has nothing to fill.
		size = 1.2F*size;

		GeneralPath diagonalCross = new GeneralPath();
		diagonalCross.moveTo(0, -size);
		diagonalCross.lineTo(0,size);
		diagonalCross.moveTo(-size,0);
		diagonalCross.lineTo(size,0);
		// Rotating about the origin keeps the X centred where the segments crossed.
		return AffineTransform.getRotateInstance(Math.PI/4.0).createTransformedShape(diagonalCross);
	}

	public static Shape jujika(float size) {

		size = 1.2F*size;

		float xStart = -size;
		float yStart = -size;
		float height = 2*size;
		// The arms run from 3/8 to 5/8 of the square, so each is a quarter of it thick; size 6
		// scales to 7.2, giving height 14.4, wi 5.4, he 9.0 and arms 3.6 wide.
		float wi = 3*height/8;
		float he = 5*height/8;

		GeneralPath jujika = new GeneralPath();
		// Traces the twelve outer corners of the plus sign clockwise from the top-left corner of
		// the upper arm.
		jujika.moveTo(xStart+wi,yStart);
		jujika.lineTo(xStart+he,yStart);
		jujika.lineTo(xStart+he,yStart+wi);
		jujika.lineTo(xStart+height,yStart+wi);
		jujika.lineTo(xStart+height,yStart+he);
		jujika.lineTo(xStart+he,yStart+he);
		jujika.lineTo(xStart+he,yStart+height);
		jujika.lineTo(xStart+wi,yStart+height);
		jujika.lineTo(xStart+wi,yStart+he);
		jujika.lineTo(xStart,yStart+he);
		jujika.lineTo(xStart,yStart+wi);
		jujika.lineTo(xStart+wi,yStart+wi);
		jujika.closePath();

		return jujika;

	}

}
