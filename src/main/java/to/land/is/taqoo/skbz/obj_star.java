/*
 * Holds one star's x/y, dx/dy and num as given, with count and end starting at zero and point at
 * one.
 */
package to.land.is.taqoo.skbz;

public class obj_star {
	public float x;
	public float y;
	public float dx;
	public float dy;
	public int num;
	public int count;
	public int end;
	public int point;
	
	public obj_star(float x, float y, float dx, float dy, int num) {
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		this.num = num;
		
		count = 0;
		end = 0;
		point = 1;
	}
	
}
