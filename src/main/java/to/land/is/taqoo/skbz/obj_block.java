/*
 * Holds one block's x/y, dx/dy and num as given, with count and end starting at zero, point at
 * one, and combo at the default zero.
 */
package to.land.is.taqoo.skbz;

public class obj_block {
	public float x;
	public float y;
	public float dx;
	public float dy;
	public int num;
	public int count;
	public int end;
	public int point;
	public int combo;
	
	public obj_block(float x, float y, float dx, float dy, int num) {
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
