/*
 * Fits a cubic smoothing spline through sampled points and evaluates it. cp_wspline sets up a
 * five-band system for the interior quadratic coefficients and solves it through solve_five_diag.
 * It then fills a four-column coefficient table that eval_spline reads row by row. Both too few
 * points and a zero pivot raise TooShortForSplineException.
 */
package mjo.components.smooth;

public abstract class SmoothAlgorithm
{
	protected static final int spline_coeff_size = 4;
	
	/**
	 * Pentadiagonal elimination without row exchanges: A[i][2] is the diagonal, and columns 0, 1,
	 * 3 and 4 sit two and one places left and right of it. One pass reduces the matrix, a forward
	 * pass computes intermediate values, and a backward pass fills x; A and f are only read. It
	 * needs n >= 2.
	 */
	public static boolean solve_five_diag(double A[][], double f[], double x[],
			int n)
	{
		//solves the five-diagonal system A x = f by elimination;
		//returns false on a zero pivot
		double B[][];
		B = new double[n+1][5];
		
		B[0][0] = A[0][2];
		
		if (B[0][0] == 0)
			return false;
		B[0][1] = A[0][3] / B[0][0];
		B[0][2] = A[0][4] / B[0][0];
		B[1][3] = A[1][1];
		B[1][0] = A[1][2] - B[1][3] * B[0][1];
		
		if (B[1][0] == 0)
			return false;
		B[1][1] = (A[1][3] - B[1][3] * B[0][2]) / B[1][0];
		B[1][2] = A[1][4] / B[1][0];
		for (int i = 2; i < n; i++)
		{
			B[i][3] = A[i][1] - A[i][0] * B[i-2][1];
			
			B[i][0] = A[i][2] - A[i][0] * B[i-2][2] - B[i][3] * B[i-1][1];
			
			if (B[i][0] == 0)
				return false;
			B[i][1] = (A[i][3] - B[i][3] * B[i-1][2]) / B[i][0];
			B[i][2] = A[i][4] / B[i][0];
		}
		
		B[0][4] = 0;
		B[1][4] = f[0] / B[0][0];
		for (int i = 1; i < n; i++)
			B[i+1][4] = (f[i] - A[i][0] * B[i-1][4] - B[i][3] * B[i][4]) / B[i][0];
		
		x[n-1] = B[n][4];
		x[n-2] = B[n-1][4] - B[n-2][1] * x[n-1];
		for (int i = n - 3; i >= 0; i--)
			x[i] = B[i+1][4] - B[i][1] * x[i+1] - B[i][2] * x[i+2];
		
		return true;
	}
	
	public static double[][] cp_wspline(
			int n, double x[], double y[], double smoothing)
			throws TooShortForSplineException
	{
		// Four points give the smallest system, of size two, that solve_five_diag can take.
		if (n < spline_coeff_size)
			throw new TooShortForSplineException();
		//uses x, y, n, smoothing to calculate b
        double[][] b;
		b = new double[n][spline_coeff_size];
		//uses n to calculate A
        double[][] A;
		A = new double[n - 2][5];
		
		//uses x and y to calculate F
		double[] f;
		f = new double[n - 2];
		
		double[] u;
		u = new double[n - 2];
		
		double[] h;
		h = new double[n - 1];
		
		double[] xx;
		xx = new double[n];
		double[] yy;
		yy = new double[n];
		
		xx[0] = x[0];
		yy[0] = y[0];
		for (int i = 1; i < n; i++)
		{
			xx[i] = x[i];
			yy[i] = y[i];
			// h[k] is the width of segment k; x must increase strictly, since every h is a
			// divisor.
			h[i - 1] = xx[i] - xx[i - 1];
		}
		
		for (int i = 0; i <= n - 3; i++)
		{
			// Three times the change of slope across knot i+1: y = 0, 1, 0 on unit steps gives 3 *
			// (-1 - 1) = -6.
			f[i] = 3.0 * ((yy[i + 2] - yy[i + 1]) / h[i + 1] - (yy[i + 1] - yy[i]) / h[i]);
			
			if (i < 2)
				A[i][0] = 0;
			else
				A[i][0] = 6.0 / smoothing / h[i - 1] / h[i];

			if (i < 1)
				A[i][1] = 0;
			else
				A[i][1] = h[i] - 6.0 / smoothing / h[i] * (1.0 / h[i - 1] + 1.0 / h[i])
						- 6.0 / smoothing / h[i] * (1.0 / h[i] + 1.0 / h[i + 1]);
			
			A[i][2] = 2.0 * (h[i] + h[i + 1]) + 6.0 / smoothing / h[i] / h[i]
					+ 6.0 / smoothing * (1.0 / h[i] + 1.0 / h[i + 1])
					* (1.0 / h[i] + 1.0 / h[i + 1])
					+ 6.0 / smoothing / h[i + 1] / h[i + 1];
			
			// Bands are dropped where they would run off the matrix. Column 3 uses h[i+2], so only
			// rows up to n-4 keep it; with n = 5, row 2 loses column 3, and rows 1 and 2 lose
			// column 4.
			if (i > n - 4)
				A[i][3] = 0;
			else
				A[i][3] = h[i + 1] - 6.0 / smoothing / h[i + 1] * (1.0 / h[i] + 1.0 / h[i + 1])
					- 6.0 / smoothing / h[i + 1] * (1.0 / h[i + 1] + 1.0 / h[i + 2]);
			
			if (i > n - 5)
				A[i][4] = 0;
			else
				A[i][4] = 6.0 / smoothing / h[i + 1] / h[i + 2];
		}
		if (!solve_five_diag(A, f, u, n - 2))
			throw new TooShortForSplineException("Can't calculate approximation splines");

		// Quadratic coefficients at both ends are held at zero.
		b[0][2] = 0;
		for (int i = 1; i <= n - 2; i++)
			b[i][2] = u[i - 1];
		b[n - 1][2] = 0;

		b[0][0] = yy[0] + 2.0 / smoothing / h[0] * (b[0][2] - b[1][2]);
		for (int i = 1; i <= n - 2; i++)
			b[i][0] = yy[i] - 2.0 / smoothing *
				(b[i - 1][2] / h[i - 1] - b[i][2] * (1.0 / h[i - 1] + 1.0 / h[i])
					 + b[i + 1][2] / h[i]);
		b[n - 1][0] = yy[n - 1] - 2.0 / smoothing / h[n - 2] * (b[n - 2][2] - b[n - 1][2]);
		
		// These two formulas make segment i reach b[i+1][0] at t = h[i]. Row n-1 keeps zero slope
		// and cubic terms since the loop stops at n-2.
		for (int i = 0; i <= n - 2; i++)
		{
			b[i][1] = (b[i + 1][0] - b[i][0]) / h[i] -
				h[i] / 3.0 * (b[i + 1][2] + 2.0 * b[i][2]);
			b[i][3] = (b[i + 1][2] - b[i][2]) / 3.0 / h[i];
		}
		
		return b;
	}

	
	/**
	 * Horner form of b0 + b1 t + b2 t^2 + b3 t^3, with t measured from the start of segment i.
	 */
	public static double eval_spline(double[][] b, int i, double t)
	{
		//polynomial
		return ((b[i][3] * t + b[i][2]) * t + b[i][1]) * t + b[i][0];
	}
}
