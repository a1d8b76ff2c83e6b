/*
 * Public, mutable float x, y position and int num, filled by the constructor.
 */
package to.land.is.taqoo.skbz;

public class obj_medal {
	public float x;
	public float y;
	public int num;
	
	public obj_medal(float x, float y, int num) {
		this.x = x;
		this.y = y;
		this.num = num;
	}
}
