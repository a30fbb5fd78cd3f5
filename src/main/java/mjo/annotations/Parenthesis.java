package mjo.annotations;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

public class Parenthesis{

	/**
	 * Returns the reverse flag chosen from the drag direction, so the caller can pass it back to
	 * createParenthesis later.
	 */
	public static boolean drawParenthesis(Graphics g, int x1,  int y1,  int x2, int y2){
		float x_1;
		float y_1;
		float x_2;
		float y_2;
		boolean reverse;

		x_1=x1;
		y_1=y1;
		x_2=x2;
		y_2=y2;
		// Sorting the corners lets createParenthesis assume x1<=x2 and y1<=y2; the original
		// arguments are still used below to find the direction.
		if(x_1>x_2){
			float tmp=x_1;
			x_1=x_2;
			x_2=tmp;
		}
		if(y_1>y_2){
			float tmp=y_1;
			y_1=y_2;
			y_2=tmp;
		}
		// A square box falls into the vertical branch, matching the shape selection in
		// createParenthesis.
		if(x_2-x_1 > y_2-y_1){				//rectangle, horizontal
			reverse = y2<y1;
		}else{								//rectangle, vertical
			reverse = x2<x1;
		}
		Shape shape = createParenthesis(x_1, y_1, x_2, y_2, reverse);

		((Graphics2D) g).draw(shape);
		return reverse;
	}
	/**
	 * Builds two cubic curves meeting at the midpoint of the long side; reverse mirrors them
	 * across the short axis.
	 */
	public static Shape createParenthesis(float x1,  float y1,  float x2, float y2, boolean reverse){
		float width=Math.abs(x2-x1);
		float height=Math.abs(y2-y1);
		GeneralPath path = new GeneralPath();



		// Width and height are absolute, but the control points assume x1<=x2 and y1<=y2 as
		// drawParenthesis passes them.
		if(width > height){				//rectangle, horizontal
			float x3 = ( x1 + x2 )/2;

			if(! reverse){
				//)))
				path.moveTo(x1, y1);
				path.curveTo(								//(
						x1, 									//control point 1, x
						y2, 									//control point 1, y
						x3,										//control point 2, x
						y1, 									//control point 2, y
						x3,										//end point, x
						y2										//end point, y
				);
				path.curveTo(								//)
						x3,
						y1,
						x2,
						y2,
						x2,
						y1
				);
			}else{
				path.moveTo(x1, y2);
				path.curveTo(								//(
						x1, 									//control point 1, x
						y1, 									//control point 1, y
						x3,										//control point 2, x
						y2, 									//control point 2, y
						x3,										//end point, x
						y1										//end point, y
				);
				path.curveTo(								//)
						x3,
						y2,
						x2,
						y1,
						x2,
						y2
				);
			}
		}else{							//rectangle, vertical
			float y3 = ( y1 + y2 )/2;

			if(! reverse){
				//)
				path.moveTo(x1, y1);
				path.curveTo(								//(
						x2, 									//control point 1, x
						y1, 									//control point 1, y
						x1,										//control point 2, x
						y3, 									//control point 2, y
						x2,										//end point, x
						y3										//end point, y
				);
				path.curveTo(								//)
						x1,
						y3,
						x2,
						y2,
						x1,
						y2
				);
			}else{
				path.moveTo(x2, y1);
				path.curveTo(								//)
						x1, 									//control point 1, x
						y1, 									//control point 1, y
						x2,										//control point 2, x
						y3, 									//control point 2, y
						x1,										//end point, x
						y3										//end point, y
				);
				path.curveTo(								//(
						x2,
						y3,
						x1,
						y2,
						x2,
						y2
				);
			}
		}


		return path;
	}

}
