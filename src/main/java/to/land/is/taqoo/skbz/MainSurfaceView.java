/*
 * Runs a vertical jumping game on a SurfaceView. A timer thread calls onEnterFrame about 30 times
 * a second, and each call draws one frame, advances the jump and fall physics, checks item pickups
 * and moves between screens by setting the string Screen. The screens run in the order T, SS, S,
 * Up, Down, G, R and then back to T. onTouchEvent records pointer presses in shared arrays that
 * the next frame reads, and on some screens it calls the screen-change methods directly. Both
 * methods are synchronized on the view. Setup waits until surfaceChanged calls first() while no
 * timer exists; first() loads bitmaps, sounds and the best times saved in SharedPreferences before
 * it starts the timer.
 */
package to.land.is.taqoo.skbz;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.maru.scorecenter.ScoreCenter;

/**
 * Implements SurfaceHolder.Callback so the frame timer starts and stops with the surface.
 * Implements SensorEventListener so the latest accelerometer reading is kept in gxyz, which only
 * the debug overlay reads.
 */
public class MainSurfaceView extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener {
	/**
	 * Upper limit on sound effects that the SoundPool built in set_sound can play at the same
	 * time.
	 */
	private static final int MAX_STREAMS = 10;
	/**
	 * Shared ScoreCenter instance; it is configured in the constructor, and show_score posts best
	 * times to it and opens its ranking view.
	 */
	private ScoreCenter scoreCenter = ScoreCenter.getInstance();
	
	private Paint paint;
	private Random random = new Random();
	final Context context = getContext();
	private DisplayMetrics metrics = new DisplayMetrics();
	private WindowManager wm;
	private Timer pTimer;
	private float Density;
	/**
	 * Screen holds the state code that every frame and touch branch tests; user_TouchEvent and
	 * Gesture are only written for the debug overlay.
	 */
	private String user_TouchEvent,Gesture,Screen;
	/**
	 * s_wh holds the view width and height, then their halves, quarters and tenths. jump_h is the
	 * climbed height in pixels and jump_pow is the upward push still to be applied. top_m is the
	 * height in metres at which the climb ends, and touch_on is 1 while a finger is down.
	 */
	private int s_wh[] = new int[10],jump_num,jump_h,jump_pow,pDebug,ad_top_y,setup,touch_on,target_x,top_m,p_move,clear;
	private float touch_xy[] = new float[2],touch_start_xy[] = new float[2];
	/**
	 * time_pause holds the elapsed time of the running stopwatch. time_up, time_down and time_goal
	 * hold the climb time, the descent time and their sum for the finished run.
	 */
	private long  time_start,time_stop,time_pause,time_up,time_down,time_goal,time_end,get_medal;
	private int text_size[] = new int[10];
	/**
	 * BasicLength[0] is the shorter side of the view; the other entries are fractions of it, and
	 * every sprite size, radius and text size is derived from them.
	 */
	private int BasicLength[] = new int[8];
	private int color_p[] = {Color.argb(255, 12, 192, 160),Color.argb(255, 240, 96, 48),Color.argb(255, 22, 202, 170),Color.argb(255, 250, 106, 58)};
	/**
	 * Indexed by select_course, so each of the three courses gets its own sky colour.
	 */
	private int color_sky[] = {Color.argb(255, 176, 222, 240),Color.argb(255, 248, 195, 162),Color.argb(255, 168, 159, 199)};
	private int color_ground[] = {Color.argb(255, 176, 208, 69),Color.argb(255, 147, 164, 178),Color.argb(255, 245, 251, 255)};
	private int color_ad[] = {Color.argb(222, 255, 255, 255),Color.argb(128, 0, 0, 0)};
	private int color_sw[] = {Color.argb(255, 0, 0, 0),Color.argb(255, 255, 255, 255)};
	private int color_txt[] = {Color.argb(128, 0, 0, 0),Color.argb(255, 192, 36, 64)};
	private int color_circle[] = {Color.argb(255, 255, 255, 255)};
	/**
	 * gh_base is the y of the ground's top edge when jump_h is 0. gravity_y is the current fall
	 * speed in pixels per frame.
	 */
	private int StrokeWidth,select_course,gravity_y,ini_on,mpon,se_num,rank_in,count_start,gh_base;
	private int angle_shake[] = new int[2],radius_ary[] = new int[3],rxy[] = new int[2];
	/**
	 * char_status holds the jump push, the largest fall speed, the fall acceleration and the
	 * sideways step per frame, all set in title().
	 */
	private int char_xy[] = new int[2],char_status[] = new int[4],totempole_num;
	/**
	 * points and tap_ary are indexed by pointer id. tap_ary is 0 for a free pointer, 1 for a press
	 * not yet used and 2 for a press that has already caused a jump.
	 */
	private PointF points[],taparea_p[];
	private int tap_ary[],tapab[];
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private float gxyz[] = new float[3],fps;
	private boolean measure,mp_loop;
	private MediaPlayer mp;
	private SoundPool soundP;
	private int Se_Sound[] = new int[10],ad_top_h,ad_under_h;
	private int pTimer_msec,MULTI_TOUCH_MAX;
	private Bitmap bmp_taqoo;
	private Bitmap bmp_Title;
	private int taqoo_wh[] = new int[4],title_wh[] = new int[2];
	/**
	 * get_star[0] counts the frames of a running star effect, with 0 meaning none. get_star[1] is
	 * the effect length and get_star[2] is half of it. stage_m holds the length of each course in
	 * metres.
	 */
	private int get_star[] = new int[3],stage_m[] = new int[3];
	private Bitmap bmp_char[] = new Bitmap[5];
	private Bitmap bmp_cloud[] = new Bitmap[5];
	private Bitmap bmp_totempole[] = new Bitmap[5];
	private Bitmap bmp_star[] = new Bitmap[5];
	private Bitmap bmp_medal[] = new Bitmap[5];
	private Bitmap bmp_block[] = new Bitmap[5];
	private Bitmap bmp_dir[] = new Bitmap[5];
	private Bitmap bmp_icon[] = new Bitmap[2];
	private int char_wh[] = new int[4],cloud_wh[] = new int[4];
	private int star_wh[] = new int[4],medal_wh[] = new int[4];
	private int block_wh[] = new int[4];
	private int dir_wh[] = new int[4];
	private int icon_wh[] = new int[4];
	private String stage_txt[] = new String[6];
	/**
	 * The best three times per course in milliseconds, in ascending order. The value 999999 marks
	 * an empty slot.
	 */
	private long ranking_time_0[] = new long[3];
	private long ranking_time_1[] = new long[3];
	private long ranking_time_2[] = new long[3];
	
	/**
	 * Items of the current run. Their y values are offsets above the start and are drawn at y +
	 * jump_h, so they scroll down as the character rises.
	 */
	private ArrayList<obj_star> container_star = new ArrayList<obj_star>();
	private ArrayList<obj_cloud> container_cloud = new ArrayList<obj_cloud>();
	private ArrayList<obj_medal> container_medal = new ArrayList<obj_medal>();
	private ArrayList<obj_block> container_block = new ArrayList<obj_block>();
	
	private GestureDetector m_clGestureDetector;
	protected final PackageManager mPackageMgr;
	
    /**
     * Every callback only stores the name of the last gesture in Gesture for the debug overlay,
     * and returns what the default listener returns.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
    	public boolean onDoubleTap(MotionEvent e) {
    		Gesture = "onDoubleTap";
    		return super.onDoubleTap(e);
    	}
    	public boolean onDoubleTapEvent(MotionEvent e) {
    		Gesture = "onDoubleTapEvent";
    		return super.onDoubleTapEvent(e);
    	}
   	public boolean onDown(MotionEvent e) {
    		Gesture = "onDown";
    	return super.onDown(e);
    	}
    	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    		Gesture = "onFling";
    		return super.onFling(e1, e2, velocityX, velocityY);
    	}
    	public void onLongPress(MotionEvent e) {
    		Gesture = "onLongPress";
    		super.onLongPress(e);
    	}
    	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    		Gesture = "onScroll";
    		return super.onScroll(e1, e2, distanceX, distanceY);
    	}
    	public void onShowPress(MotionEvent e) {
    		Gesture = "onShowPress";
    		super.onShowPress(e);
    	}
    	public boolean onSingleTapConfirmed(MotionEvent e) {
    		Gesture = "onSingleTapConfirmed";
    		return super.onSingleTapConfirmed(e);
    	}
    	public boolean onSingleTapUp(MotionEvent e) {
    		Gesture = "onSingleTapUp";
    		return super.onSingleTapUp(e);
    	}
    };
    
    
	/**
	 * Sizes and resources are not set here because they depend on the view size; they are set
	 * later in first(), which runs from surfaceChanged.
	 */
	public MainSurfaceView(Context ct) {
		super(ct);
		getHolder().addCallback(this);
		// 初期化.
		scoreCenter.initialize(getContext());
		// ログを有効にする.
		scoreCenter.setLogEnable(true);
		// スコアビューのキャッシュ保持を有効にする.
		scoreCenter.setKeepViewCacheEnable(true);
		m_clGestureDetector = new GestureDetector(getContext(), gestureListener);
		mPackageMgr = ct.getPackageManager();
		paint = new Paint();
		paint.setAntiAlias(true);
 }
 
	/**
	 * Posts the best time of the selected course; select_course is always 0, 1 or 2 because only
	 * game_start changes it, from Touch_s.
	 */
	private void post_score(){
		// スコアを登録する.
		if(select_course==0){
			show_score("skbz_time_0",ranking_time_0[0]);
		}else if(select_course==1){
			show_score("skbz_time_1",ranking_time_1[0]);
		}else if(select_course==2){
			show_score("skbz_time_2",ranking_time_2[0]);
		}
	}
	
	/**
	 * The total adds the top entry of all three courses, including empty 999999 slots. For
	 * example, course 0 at 45230 ms with the other two empty posts 45230 + 999999 + 999999 =
	 * 2045228.
	 */
	private void show_score(String rb,long dt){
		// スコアを登録する.
		long total;
		total = ranking_time_0[0]+ranking_time_1[0]+ranking_time_2[0];
		scoreCenter.postScore("skbz_time_total", String.valueOf(total));
		scoreCenter.postScore(rb, String.valueOf(dt));
		//ランキング画面を表示する.
		scoreCenter.show(rb);
	}
	
	/**
	 * The order of steps matters. The sizes in BasicLength must exist before reserve_resource
	 * scales the bitmaps, and set_sound must run before title(), which plays a sound. onEnterFrame
	 * is called once so a frame shows before the first timer tick.
	 */
	private void first(){
		get_star[1] = 36;//スター効果の時間
		// With a 36-frame effect this half is 18, the frame at which the star fall boost in
		// onEnterFrame peaks.
		get_star[2]=get_star[1] / 2;//スター取得時の落下加速の基準
		
		// game_start sets top_m to half of these lengths, so a run climbs 150, 300 or 600 m and
		// then falls back the same distance.
		stage_m[0] = 300;
		stage_m[1] = 600;
		stage_m[2] = 1200;
		Locale locale = Locale.getDefault();
		// Locale.equals needs both language and country to match, so only the exact Japanese-Japan
		// locale gets the Japanese labels.
		if (Locale.JAPAN.equals(locale)){
			stage_txt[0] = "初級";
			stage_txt[1] = "中級";
			stage_txt[2] = "上級";
		}else{
			stage_txt[0] = "NOVICE";
			stage_txt[1] = "STANDARD";
			stage_txt[2] = "EXPERT";
		}
		stage_txt[3] = stage_m[0]+"m";
		stage_txt[4] = stage_m[1]+"m";
		stage_txt[5] = stage_m[2]+"m";
		// tap_ary and points are indexed by pointer id in onTouchEvent, so pointer ids must stay
		// below 10.
		MULTI_TOUCH_MAX = 10;
		points = new PointF[MULTI_TOUCH_MAX];
		tap_ary = new int[MULTI_TOUCH_MAX];
		tapab = new int[MULTI_TOUCH_MAX];
		taparea_p = new PointF[10];
		setFocusable(true);
		for (int i = 0; i < MULTI_TOUCH_MAX; i++) {
			points[i] = new PointF(-1, -1);
			tap_ary[i] = 0;
			tapab[i] = 0;
		}
		pDebug = 0;
		jump_h = 0;
		jump_pow = 0;
		se_num = 0;
		Density=1.0f;
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		Density = metrics.density;
		// The bottom band is then set to 0, so the rectangle drawn for it at the bottom of each
		// frame has no height.
		ad_top_h = (int)(54*Density);
		ad_under_h = (int)(54*Density);
		ad_under_h = 0;
		// The top banner starts fully above the screen; each frame slides it in on the T and R
		// screens and out on the others.
		ad_top_y = -ad_top_h;
		// For a 1080 x 1920 view these entries are 1080, 1920, 540, 960, 270, 480, 108 and 192.
		s_wh[0] = getWidth();
		s_wh[1] = getHeight();
		s_wh[2] = (int)(s_wh[0] * 0.5f);
		s_wh[3] = (int)(s_wh[1] * 0.5f);
		s_wh[4] = (int)(s_wh[0] * 0.25f);
		s_wh[5] = (int)(s_wh[1] * 0.25f);
		s_wh[6] = (int)(s_wh[0] * 0.1f);
		s_wh[7] = (int)(s_wh[1] * 0.1f);
		touch_xy[0] = s_wh[2];
		touch_xy[1] = s_wh[3];
		taparea_p[0] = new PointF(0,0);
		taparea_p[1] = new PointF(s_wh[0],0);
		taparea_p[2] = new PointF(0,s_wh[1]);
		taparea_p[3] = new PointF(s_wh[0],s_wh[1]);
		angle_shake[0] = 12;
		angle_shake[1] = angle_shake[0]*2;
		
		// The shorter side drives the scale. For a width of 1080, BasicLength becomes 1080, 540,
		// 270, 108, 54, 21, 10, and radius_ary becomes 162, 345, 399.
		if(getWidth()<getHeight()){
			BasicLength[0] = getWidth();
		}else{
			BasicLength[0] = getHeight();
			
		}
		BasicLength[1] = (int)(BasicLength[0]*0.5f);
		BasicLength[2] = (int)(BasicLength[0]*0.25f);
		BasicLength[3] = (int)(BasicLength[0]*0.1f);
		BasicLength[4] = (int)(BasicLength[3]*0.5f);	
		BasicLength[5] = (int)(BasicLength[3]*0.2f);	
		BasicLength[6] = (int)(BasicLength[3]*0.1f);	
		radius_ary[0] = BasicLength[3]+BasicLength[4];
		radius_ary[1] = radius_ary[0]*2+BasicLength[5];
		radius_ary[2] = radius_ary[1]+BasicLength[4];
		text_size[0] = (int)(BasicLength[0]*0.03);
		text_size[1] = (int)(BasicLength[0]*0.05);
		text_size[2] = (int)(BasicLength[0]*0.06);
		text_size[3] = (int)(BasicLength[0]*0.08);
		text_size[4] = (int)(BasicLength[0]*0.15);
		StrokeWidth = BasicLength[6];
		p_move = (int)(2 * Density);
		rxy[0] = s_wh[2];
		rxy[1] = s_wh[1] - s_wh[2] - ad_under_h;
		reserve_resource();
		set_sound();
		load_dat();
		
		// With those values and a height of 1920, the ground line sits at 1920 - (270 + 54) =
		// 1596.
		gh_base = getHeight()-(BasicLength[2]+BasicLength[4]);
		char_xy[0] = s_wh[2];
		char_xy[1] = gh_base;
		target_x = char_xy[0];
		add_cloud();
		
		title();
		onEnterFrame();
		fps = 30;
		// (int)(1000 / 30) is 33 ms, so the timer actually ticks about 30.3 times a second.
		pTimer_msec = (int)(1000.0f / fps);
		// The null check keeps a second first() call from adding another timer. The task calls
		// onEnterFrame on the timer's own thread.
		if (pTimer == null) {
			pTimer = new Timer();
			pTimer.schedule(new TimerTask() {
				public void run() {
					onEnterFrame();
				}
			}, pTimer_msec, pTimer_msec);
		}
	}

	/**
	 * Restarting the stopwatch here lets onTouchEvent ignore taps made within 500 ms of reaching
	 * the title.
	 */
	private void title(){
		jump_num = 0;
		play_se("count_end",0);
		time_pause = 0;
		sc_start();
		ini_on = 0;
		mp_play(0);
		Screen="T";
		touch_on = 0;
		totempole_num = 3;
		select_course = 0;
		// For BasicLength[2] = 270, BasicLength[5] = 21 and BasicLength[6] = 10, these give a jump
		// of 405 px, a top fall speed of 150 px, and a fall acceleration and sideways step of 14
		// px.
		char_status[0] = (int)(BasicLength[2]*1.5f);//ジャンプ力
		char_status[1] = BasicLength[6] * 15;//落下速度
		char_status[2] = (int)(BasicLength[5] * 0.7f);//下降加速
		char_status[3] = (int)(BasicLength[5] * 0.7f);//左右移動
		get_star[0]=0;
	}

	private void stage_selection(){
		time_pause = 0;
		time_up = 0;
		sc_start();
		ini_on = 0;
		play_se("count_end",0);
		Screen="SS";
	}

	/**
	 * top_m must be set before add_etc, which only places items below it. For course 1 this gives
	 * top_m 300 and 60 totem poles.
	 */
	private void game_start(int sc){
		time_pause = 0;
		time_up = 0;
		sc_start();
		ini_on = 0;
	    play_se("start",0);
		count_start = 0;
		jump_h = 0;
		jump_pow = 0;
	    Screen = "S";
	    select_course = sc;
	    top_m = stage_m[select_course]/2;
	    totempole_num = top_m / 5;
	    add_etc();
	}

	/**
	 * Restarting the stopwatch here makes time_pause measure the climb from this moment.
	 */
	private void game_up(){
		time_pause = 0;
		time_up = 0;
		sc_start();
		ini_on = 0;
		play_se("count_end",0);
		mp_play(1);
	    Screen = "Up";
	}

	/**
	 * sc_pause leaves the climb time in time_pause; it is kept in time_up before the stopwatch
	 * restarts to time the descent.
	 */
	private void game_down(){
		sc_pause();
		time_up = time_pause;
		time_pause = 0;
		sc_start();
		ini_on = 0;
	    Screen = "Down";
		play_se("count_end",0);
	}

	private void goal(){
		// time_pause was set by the sc_pause call in this frame's HUD drawing, so it holds the
		// descent time up to this moment.
		time_down = time_pause;
		time_goal = time_up+time_down;
		time_pause = 0;
		sc_start();
		ini_on = 0;
	    mp_stop();
	    play_se("count_end",0);
	    play_se("end",1);
	    Screen = "G";
		// set_ranking must run after time_goal is set, because it inserts that value.
		set_ranking();
		get_star[0]=0;
	}

	private void ranking(){
		time_pause = 0;
		sc_start();
		Screen = "R";
	    play_se("count_end",0);
	}
	
	/**
	 * sc_start, sc_pause and sc_resume form a stopwatch on wall-clock time.
	 */
	private void sc_start(){
		measure = true;
		time_start = System.currentTimeMillis();
	}

	/**
	 * The clock is not halted, since time_start stays the same. Calling this every frame, as the
	 * HUD does, yields the running elapsed time.
	 */
	private void sc_pause(){
		measure = false;
		time_stop = System.currentTimeMillis();
		time_pause = time_stop - time_start; 
	}

	/**
	 * Moves the start back by the time already elapsed, so later readings carry on from it.
	 */
	private void sc_resume(){
		measure = true;
		time_start = System.currentTimeMillis();
		 time_start -= time_pause;
	}

	/**
	 * Finds the first slot whose time is strictly larger than time_goal, so a tie goes after the
	 * equal entry. rank_in stays -1 when no slot qualifies; the ranking screen uses rank_in to
	 * highlight a row.
	 */
	private void set_ranking_in( long main_ranking_time[]){
		int i;
		rank_in = -1;
		for(i=0;i<main_ranking_time.length;i++){
			// Example: for [40000, 50000, 999999] and a goal of 45000, rank_in becomes 1 and the
			// array becomes [40000, 45000, 50000].
			if(time_goal<main_ranking_time[i]){
				rank_in = i;
				break;
			}
		}
		if(rank_in!=-1){
			// The copy runs from the back within the one array, so each value is moved before it
			// is overwritten. For [10,20,30] with goal 15 this gives [10,20,20] and then
			// [10,15,20].
			for(i=main_ranking_time.length-1;i>rank_in;i--){
				main_ranking_time[i] = main_ranking_time[i-1];
			}
			main_ranking_time[rank_in] = time_goal;
			save_dat_ranking(main_ranking_time);
		}
	}
	
	private void set_ranking(){
		// The medal count is clamped and saved on every goal, whether or not the time enters the
		// ranking.
		int medal_limit = 999999999;
		if(get_medal>medal_limit){get_medal = medal_limit;}
		save_dat("medal");
		if(select_course==0){
			set_ranking_in(ranking_time_0);
		}else if(select_course==1){
			set_ranking_in(ranking_time_1);
		}else if(select_course==2){
			set_ranking_in(ranking_time_2);
		}
	}
	
	/**
	 * The array passed in is the field of the selected course, so the assignments below keep the
	 * same array. Each entry is written under the key ranking_time_<course>_<slot>, the key
	 * load_dat reads back.
	 */
	private void save_dat_ranking( long pr[]){
		SharedPreferences pref = context.getSharedPreferences("dat",Context.MODE_PRIVATE);
		SharedPreferences.Editor dat = pref.edit();
		String pName = "";
		if(select_course==0){
			ranking_time_0 = pr;
		}else if(select_course==1){
			ranking_time_1 = pr;
		}else if(select_course==2){
			ranking_time_2 = pr;
		}
		for(int i = 0 ; i < pr.length; i++){
			if(select_course==0){
				pName = "ranking_time_0_"+i;
			}else if(select_course==1){
				pName = "ranking_time_1_"+i;
			}else if(select_course==2){
				pName = "ranking_time_2_"+i;
			}
			dat.putLong(pName, pr[i]);
			// commit writes to storage synchronously, once per slot.
			dat.commit();
		}
	}
	
	private void save_dat(String p_dat){
		SharedPreferences pref = context.getSharedPreferences("dat",Context.MODE_PRIVATE);
		SharedPreferences.Editor dat = pref.edit();
		// Only the keys medal, setup and clear are written; any other argument writes nothing.
		if(p_dat=="medal"){
			dat.putLong(p_dat, get_medal);
			dat.commit();
		}else if(p_dat=="setup"){
			dat.putInt(p_dat, setup);
			dat.commit();
		}else if(p_dat=="clear"){
			dat.putInt(p_dat, clear);
			dat.commit();
		}
	}
	
	private void load_dat(){
		SharedPreferences dat = context.getSharedPreferences("dat",Context.MODE_PRIVATE);
		String pName = "";
		// A stored setup value of 0 means a first run, so defaults are saved for setup, clear and
		// medal.
		setup = dat.getInt("setup", 0);
		if(setup==0){
			setup = 1;
			save_dat("setup");
			clear = 0;
			save_dat("clear");
			get_medal = 0;
			save_dat("medal");
		}else{
			get_medal = dat.getLong("medal", 0);
			clear = dat.getInt("clear", 0);
		}
		int i;
		for(i = 0 ; i < ranking_time_0.length; i++){
			pName = "ranking_time_0_"+i;
			// An empty slot reads as 999999 ms, which time_s shows as 999.999.
			ranking_time_0[i] = dat.getLong(pName, 999999);
		}

		for(i = 0 ; i < ranking_time_1.length; i++){
			pName = "ranking_time_1_"+i;
			ranking_time_1[i] = dat.getLong(pName, 999999);
		}
		
		for(i = 0 ; i < ranking_time_2.length; i++){
			pName = "ranking_time_2_"+i;
			ranking_time_2[i] = dat.getLong(pName, 999999);
		}
		
	}
	
	/**
	 * Adds gn medals and caps the total at 999999999, the same cap set_ranking applies before
	 * saving.
	 */
	public void medal_add(int gn){
		get_medal = get_medal+gn;
		int medal_limit = 999999999;
		if(get_medal>medal_limit){get_medal = medal_limit;}
	}
	
	/**
	 * Cloud i is placed i screen heights above the top of the screen at a random x, which gives 30
	 * screens of sky.
	 */
	public void add_cloud(){
		container_cloud.clear();
		int i;
		float x;
		float y;
		for(i=0;i<30;i++){
			x = (float)(Math.random()*s_wh[0]);
			y = -(s_wh[1]*i);
			container_cloud.add(new obj_cloud(x,y,i));
		}
	}
	
	/**
	 * Item heights are in metres (character heights) and become pixel offsets through y =
	 * -(char_wh[1] * m). Only heights below top_m are added. Stars use m = 144i - 77 (-77, 67,
	 * 211, 355, 499), medals use 7i + 13 (13 up to 853) and blocks use 49i + 7 (7 up to 595).
	 */
	public void add_etc(){
		float dx = 0;
		float dy = 0;
		container_star.clear();
		int i;
		float x;
		float y;
		int m;
		int rn;
		for(i=0;i<=4;i++){
			rn = s_wh[0]-star_wh[0];
			// A random left edge within the width minus the item width, shifted by half the item
			// width, gives a centre between half an item width and the width minus half an item
			// width.
			x = (float)(Math.random()*rn);
			x = x+star_wh[2];
			m = (144*i)-77;
			if(m<top_m){
				y = -(char_wh[1]*m);
				container_star.add(new obj_star(x,y,dx,dy,i));
			}
		}
		
		container_medal.clear();
		for(i=0;i<=120;i++){
			rn = s_wh[0]-medal_wh[0];
			x = (float)(Math.random()*rn);
			x = x+medal_wh[2];
			// A medal centre that falls within the last medal width is moved one medal width to
			// the left.
			if(x>s_wh[0]-medal_wh[0]){
				x = x-medal_wh[0];
			}
			m = (7*i)+13;
			if(m<top_m){
				y = -(char_wh[1]*m);
				container_medal.add(new obj_medal(x,y,i));
			}
		}
		
		container_block.clear();
		for(i=0;i<=12;i++){
			rn = s_wh[0]-block_wh[0];
			x = (float)(Math.random()*rn);
			x = x+block_wh[2];
			m = (49*i)+7;
			if(m<top_m){
				y = -(char_wh[1]*m);
				container_block.add(new obj_block(x,y,dx,dy,i));
			}
		}
	}
	
	/**
	 * Hit test for the two buttons of the ranking screen. They sit at the screen centre plus or
	 * minus radius_ary[1], at the height where onEnterFrame draws them. The left one returns to
	 * the title and the right one posts the score. Returns 1 if either was hit.
	 */
	public int Touch_r(){
		int rx=0;
		float tr;
		float ab_x;
		float ab_y;
		int axy[] = new int[2];
		int ra = BasicLength[3];
		tr = BasicLength[6]+ra;
		axy[0] = s_wh[2];
		// For a 1080 x 1920 view the buttons are centred at y = 960 - 270 - 216 = 474 and x = 195
		// and 885, and the hit radius is 118.
		axy[1] = s_wh[3]-BasicLength[2]-(BasicLength[3]+ra);
		axy[0] = s_wh[2]-radius_ary[1];
		ab_x = touch_xy[0]-axy[0];
		ab_y = touch_xy[1]-axy[1];
		if((ab_x*ab_x+ab_y*ab_y)<(tr*tr)){
			title();
			rx=1;
		}
		axy[0] = s_wh[2]+radius_ary[1];
		ab_x = touch_xy[0]-axy[0];
		ab_y = touch_xy[1]-axy[1];
		if((ab_x*ab_x+ab_y*ab_y)<(tr*tr)){
			post_score();
			rx=1;
		}
		if(rx==1){
			play_se("count_end",0);
		}
		return rx;
	}
	
	/**
	 * Hit test for the three course circles: the centre one is course 1, the left one course 0 and
	 * the right one course 2. The hit radius is radius_ary[0] + BasicLength[6] and the centres are
	 * 2 * radius_ary[0] + BasicLength[5] apart. Since BasicLength[5] is at least 2 *
	 * BasicLength[6], the hit circles cannot overlap, so one touch starts at most one game.
	 */
	public void Touch_s(){
		float tr;
		float ab_x;
		float ab_y;
		int axy[] = new int[2];
		axy[0] = s_wh[2];
		axy[1] = s_wh[3]-BasicLength[3];
		ab_x = touch_xy[0]-axy[0];
		ab_y = touch_xy[1]-axy[1];
		tr = BasicLength[6]+radius_ary[0];
		if((ab_x*ab_x+ab_y*ab_y)<(tr*tr)){
			game_start(1);
		}
		axy[0] = s_wh[2]-radius_ary[1];
		ab_x = touch_xy[0]-axy[0];
		ab_y = touch_xy[1]-axy[1];
		if((ab_x*ab_x+ab_y*ab_y)<(tr*tr)){
			game_start(0);
		}
		axy[0] = s_wh[2]+radius_ary[1];
		ab_x = touch_xy[0]-axy[0];
		ab_y = touch_xy[1]-axy[1];
		if((ab_x*ab_x+ab_y*ab_y)<(tr*tr)){
			game_start(2);
		}
	}

	
	/**
	 * Formats milliseconds as seconds with three digits on each side. For example, 65043 gives
	 * 065.043 and 999999 gives 999.999; from 1000 s on the seconds take more digits.
	 */
	public String time_s(long time_in){
		int msec = (int)(time_in%1000);
		int sec = (int)(time_in/1000);
		String rs = ".";
		if(msec<10){
			rs+="00";
		}else if(msec<100){
			rs+="0";
		}
		if(sec<10){
			rs = "00" + sec + rs;
		}else if(sec<100){
			rs = "0" + sec + rs;
		}else{
			rs = sec + rs;
		}
		rs+=msec;
		return rs;
	}
	
	public synchronized void onEnterFrame() {
	  SurfaceHolder holder = getHolder();
	  // lockCanvas() gives null while no surface exists. The frame is then skipped. This runs on
	  // the timer thread as well as the caller's thread, under the view's lock, so
	  // surfaceDestroyed() waits for a frame in progress before it releases the sounds.
	  Canvas canvas = holder.lockCanvas();
	  if (canvas != null) {

    	paint.setStyle(Paint.Style.FILL);
    	paint.setColor(Color.BLACK);
    	// The sky colour, and therefore the look of the stage, depends on the selected course.
    	canvas.drawColor(color_sky[select_course]);
    	int ic;
    	int ib;
    	int is;
    	int im;
    	int i;
    	int size;
    	int pxy[] = new int[2];
    	int yadd;
    	int gh;
    	
    	// Each cloud is drawn twice, small and large, moving at 0.25 and 0.3 of the climb. This
    	// parallax makes the clouds scroll slower than the items, and only clouds near the visible
    	// area are drawn.
    	size = container_cloud.size();
    	for(ic=0;ic<size;ic++){
    		obj_cloud obj = container_cloud.get(ic);
    		pxy[0] = (int)(obj.x-cloud_wh[2]);
    		pxy[1] = (int)(obj.y-cloud_wh[3]+(jump_h*0.25f));
    		if(pxy[1]>-(cloud_wh[1]*2)){
        		if(pxy[1]<s_wh[1]){
        			canvas.drawBitmap(bmp_cloud[0],pxy[0],pxy[1],paint);
        		}
    		}
    		pxy[0] = (int)(obj.x-cloud_wh[0]);
    		pxy[1] = (int)(obj.y-cloud_wh[1]+(jump_h*0.3f));
    		if(pxy[1]>-(cloud_wh[1]*2)){
        		if(pxy[1]<s_wh[1]){
        			canvas.drawBitmap(bmp_cloud[1],pxy[0],pxy[1],paint);
        		}
    		}
    	}
		// The ground line moves down by jump_h as the character climbs. Pole i covers 5i to 5i + 6
		// character heights, so top_m / 5 poles form a column that reaches just above top_m
		// metres.
		gh = gh_base+jump_h;
		for(i = 0 ; i < totempole_num ; i++){
    		pxy[0] = s_wh[2]-char_wh[0];
    		pxy[1] = gh-(((char_wh[1]*5)*(i+1))+char_wh[1]);
    		canvas.drawBitmap(bmp_totempole[0],pxy[0],pxy[1],paint);
    	}
		paint.setColor(color_ground[0]);
    	canvas.drawRect(0,gh,getWidth(),getHeight(), paint);
			// cn selects the rising sprite (index 1) while upward push remains, and the standing
			// or falling sprite otherwise.
			int cn=0;
			if(jump_pow>0){cn=1;}
			// Each frame moves half of the remaining push into the height. A push of 405 adds 202,
			// then 101, then 51 and so on, until under 2 is left and the rest is added, so the
			// total climb equals the push.
			if((jump_pow)>0){
				if((jump_pow)>=2){	
					yadd = (int)(jump_pow*0.5);
					jump_pow = jump_pow-yadd;
					jump_h = jump_h+yadd;
				}else{
					jump_h = jump_h + jump_pow;
					jump_pow = 0;
				}
				// A translucent trail as long as the remaining push is drawn below the character,
				// twice with different widths.
				yadd = -(int)(jump_pow*0.2);
				pxy[0] = char_xy[0];
				pxy[1] = (char_xy[1]+char_wh[3]-BasicLength[5])+yadd;
				if(Screen=="Down"){pxy[1]=pxy[1]-BasicLength[2];}
				float pts[] = new float[4];
				pts[0] = pxy[0];
				pts[1] = pxy[1];
				pts[2] = pxy[0];
				pts[3] = pxy[1]+jump_pow;
				paint.setColor(Color.argb(128, 255, 255, 255));
				paint.setStrokeWidth(BasicLength[3]);
				canvas.drawLines(pts,paint);
				paint.setColor(Color.argb(128, 255, 255, 255));
				paint.setStrokeWidth(BasicLength[4]);
				canvas.drawLines(pts,paint);
				
				paint.setColor(Color.argb(64, 255, 255, 255));
				pxy[0] = char_xy[0]-char_wh[2];
				pxy[1] = char_xy[1]-char_wh[3]+jump_pow/2+yadd;
				if(Screen=="Down"){pxy[1]=pxy[1]-BasicLength[2];}
				canvas.drawBitmap(bmp_char[cn],pxy[0],pxy[1],paint);
				if(Screen=="Up"){
					// The height in metres is jump_h divided by the character height; reaching
					// top_m ends the climb and starts the descent.
					if((jump_h/char_wh[1])>=top_m){
						game_down();
					}
				}
				
			}else{
				// Once the push is used up, the fall speed grows by char_status[2] each frame
				// until it reaches char_status[1] plus any star bonus.
				int add_st = 0;
				if(Screen=="Down"){
					if(get_star[0]>0){
						// During the descent a star raises the speed limit along a parabola over
						// its frames. With a peak at 18, frame 1 gives 324 - 289 + 7 = 42, so the
						// limit is 150 + 42 = 192, and frame 18 gives 331, a limit of 481.
						add_st = (get_star[2]*get_star[2])-(get_star[2]-get_star[0])*(get_star[2]-get_star[0])+7;
						gravity_y = char_status[2];
						gravity_y = gravity_y*add_st;
					}
				}
				if(gravity_y<(char_status[1]+add_st)){
					gravity_y = gravity_y+char_status[2];
				}
				if(gravity_y>(char_status[1]+add_st)){gravity_y = (char_status[1]+add_st);}
				jump_h = jump_h-gravity_y;
				yadd = gravity_y;
				paint.setColor(Color.argb(64, 255, 255, 255));
				pxy[0] = char_xy[0]-char_wh[2];
				pxy[1] = (char_xy[1]-char_wh[3])-(gravity_y/7)+yadd;
				if(Screen=="Down"){pxy[1]=pxy[1]-BasicLength[2];}
				// The sprite is pushed up so it never sinks below the ground line.
				if((pxy[1]+char_wh[1])>gh){
					pxy[1] = gh - char_wh[1];
				}
				canvas.drawBitmap(bmp_char[cn],pxy[0],pxy[1],paint);
				// In the descent the sprite is drawn BasicLength[2] higher, so the goal is reached
				// when jump_h falls to -BasicLength[2]. The goal also needs at least one jump to
				// have been counted.
				if(Screen=="Down"){
					if(jump_h+BasicLength[2]<=0){
						if(jump_num!=0){
							play_se("kick",0);
							jump_num = 0;
							jump_h = 0;
							gravity_y = 0;
							goal();
						}
					}
				}else{
					// On the other screens a landing clamps the height to 0 and clears the fall
					// speed. The kick sound plays only if jumps were counted.
					if(jump_h<0){
						if(jump_num!=0){
							play_se("kick",0);
							jump_num = 0;
						}
						jump_h = 0;
						gravity_y = 0;
					}
				}
			}
			
	
			// While a finger is down the target x follows it, held half a character width away
			// from each edge. The character then moves toward it by char_status[3] per frame
			// without passing it; from 540 toward 600 with a step of 14 it goes 554, 568, 582,
			// 596, 600.
			if(touch_on==1){
				target_x = (int)touch_xy[0];
				if(target_x<char_wh[2]){
					target_x = char_wh[2];
				}
				if(target_x>(s_wh[0]-char_wh[2])){
					target_x = s_wh[0]-char_wh[2];
				}
			}
			if(char_xy[0]!=target_x){
				if(char_xy[0]>target_x){
					char_xy[0] = char_xy[0]-char_status[3];
					if(char_xy[0]<target_x){char_xy[0]=target_x;}
				}
				if(char_xy[0]<target_x){
					char_xy[0] = char_xy[0]+char_status[3];
					if(char_xy[0]>target_x){char_xy[0]=target_x;}
				}
			}

			paint.setColor(Color.WHITE);
	    	// Items are only drawn and tested while climbing or descending.
	    	if(Screen=="Up" || Screen=="Down"){
				// Each item loop runs from the end so that removing the current element does not
				// shift the ones still to visit.
				for(ib=(container_block.size()-1);ib>=0;ib--){
					obj_block obj = container_block.get(ib);
					// A count above 0 marks a block that was hit. It is drawn as a growing circle,
					// BasicLength[6] wider per frame, and removed when count reaches 10.
					if(obj.count>0){
						obj.count++;
						pxy[0] = (int)obj.x;
						pxy[1] = (int)(obj.y+jump_h);
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.argb(128, 255, 255, 255));
						canvas.drawCircle(pxy[0], pxy[1], BasicLength[4]+BasicLength[6]*obj.count, paint);
						if(obj.count==10){
							container_block.remove(ib);
						}
					}else{
						pxy[0] = (int)(obj.x-block_wh[2]);
						pxy[1] = (int)(obj.y-block_wh[3]+jump_h);
						if(pxy[1]>-(block_wh[1]*2)){
			        		if(pxy[1]<s_wh[1]){
	        					if(obj.count==0){
									paint.setColor(Color.WHITE);
					        		// The sprite index is num modulo (course + 1). Course 0 always
					        		// uses block 0, while course 2 cycles through blocks 0, 1 and
					        		// 2.
					        		canvas.drawBitmap(bmp_block[obj.num%(select_course+1)],pxy[0],pxy[1],paint);
	        					}
								// While a star effect runs, blocks are not tested, so the
								// character passes through them.
								if(get_star[0]==0){
									//キャラの領域
									paint.setStyle(Paint.Style.STROKE);
									paint.setStrokeWidth(StrokeWidth);
									int l,r,t,b;
									l = char_xy[0]-char_wh[2];
									r = l+char_wh[0];
									// The character box uses the same yadd as the sprite drawn
									// this frame.
									t = char_xy[1]-char_wh[3]+yadd;
									if(Screen=="Down"){t=t-BasicLength[2];}
									b = t+char_wh[1];
					        		RectF rectF_a = new RectF(l,t,r,b);
									paint.setColor(Color.argb(128, 255, 255, 255));
									// The block box is inset by BasicLength[6] on each side, so
									// the sprites must overlap by more than their edges.
									int margin = BasicLength[6];
									l = pxy[0]+margin;
									r = pxy[0]+block_wh[0]-margin;
									t = pxy[1]+margin;
									b = pxy[1]+block_wh[1]-margin;
					        		RectF rectF_b = new RectF(l,t,r,b);
									paint.setColor(Color.argb(128, 0, 0, 0));
					        		// Strict comparisons, so boxes that only touch do not count as
					        		// a hit.
					        		if (rectF_a.right > rectF_b.left && rectF_a.left < rectF_b.right) {
					            		if (rectF_a.bottom > rectF_b.top && rectF_a.top < rectF_b.bottom) {
					            			// A hit adds the normal jump push plus 2 to 4 px
					            			// depending on the block sprite, and clears the fall
					            			// speed so the bounce starts at once.
					            			jump_pow += char_status[0]+((obj.num%(select_course+1))+2);
					            			gravity_y = 0;
					            			play_se("block",0);
					            			obj.count=1;
											
					            		}
					        		}
								}
			        		}
						}
					}
				}
				
				for(im=(container_medal.size()-1);im>=0;im--){
					obj_medal obj = container_medal.get(im);
					pxy[0] = (int)(obj.x-medal_wh[2]);
					pxy[1] = (int)(obj.y-medal_wh[3]+jump_h);
					if(pxy[1]>-(medal_wh[1]*2)){
	        			if(pxy[1]<s_wh[1]){
	        				paint.setColor(Color.WHITE);
			        		canvas.drawBitmap(bmp_medal[0],pxy[0],pxy[1],paint);
		        			//キャラの領域
    						paint.setStyle(Paint.Style.STROKE);
    						paint.setStrokeWidth(StrokeWidth);
    						int l,r,t,b;
    						l = char_xy[0]-char_wh[2];
    						r = l+char_wh[0];
    						t = char_xy[1]-char_wh[3]+yadd;
    						if(Screen=="Down"){t=t-BasicLength[2];}
    						b = t+char_wh[1];
    		        		RectF rectF_a = new RectF(l,t,r,b);
    						paint.setColor(Color.argb(128, 255, 255, 255));
							// reserve_resource gives stars and medals the same size, so the
							// star_wh values also fit the medal sprite.
							int margin = BasicLength[5];
							l = pxy[0]+margin;
							r = pxy[0]+star_wh[0]-margin;
							t = pxy[1]+margin;
							b = pxy[1]+star_wh[1]-margin;
		    				RectF rectF_b = new RectF(l,t,r,b);
    						paint.setColor(Color.argb(128, 0, 0, 0));
		            		if (rectF_a.right > rectF_b.left && rectF_a.left < rectF_b.right) {
		                		if (rectF_a.bottom > rectF_b.top && rectF_a.top < rectF_b.bottom) {
	                    			play_se("get_medal",0);
	                    			container_medal.remove(im);
	                    			medal_add(1);
		                		}
		            		}
	        			}
					}
				}
				
				size = container_star.size();
				for(is=(size-1);is>=0;is--){
					obj_star obj = container_star.get(is);
					pxy[0] = (int)(obj.x-star_wh[2]);
					pxy[1] = (int)(obj.y-star_wh[3]+jump_h);
					if(pxy[1]>-(star_wh[1]*2)){
	        			if(pxy[1]<s_wh[1]){
	        				paint.setColor(Color.WHITE);
			        		canvas.drawBitmap(bmp_star[0],pxy[0],pxy[1],paint);
		        			//キャラの領域
    						paint.setStyle(Paint.Style.STROKE);
    						paint.setStrokeWidth(StrokeWidth);
    						int l,r,t,b;
    						l = char_xy[0]-char_wh[2];
    						r = l+char_wh[0];
    						t = char_xy[1]-char_wh[3]+yadd;
    						if(Screen=="Down"){t=t-BasicLength[2];}
    						b = t+char_wh[1];
    		        		RectF rectF_a = new RectF(l,t,r,b);
    						paint.setColor(Color.argb(128, 255, 255, 255));
							int margin = BasicLength[5];
							l = pxy[0]+margin;
							r = pxy[0]+star_wh[0]-margin;
							t = pxy[1]+margin;
							b = pxy[1]+star_wh[1]-margin;
		    				RectF rectF_b = new RectF(l,t,r,b);
    						paint.setColor(Color.argb(128, 0, 0, 0));
		            		if (rectF_a.right > rectF_b.left && rectF_a.left < rectF_b.right) {
		                		if (rectF_a.bottom > rectF_b.top && rectF_a.top < rectF_b.bottom) {
	                    			play_se("star",0);
	                    			container_star.remove(is);
	                    			// Setting the counter to 1 starts the star effect, which the
	                    			// block below advances each frame.
	                    			get_star[0] = 1;
		                		}
		            		}
	        			}
					}
				}
				
	    	}
	    	
	    	
			paint.setColor(Color.WHITE);
			// The effect lasts until the counter reaches get_star[1], 36 frames or about 1.2 s.
			// While climbing, each of these frames adds twice the jump push, 810 px for a push of
			// 405.
			if(get_star[0]>0){
	    		get_star[0]++;
	    		paint.setStyle(Paint.Style.STROKE);
	    		paint.setStrokeWidth(StrokeWidth);
	    		pxy[0] = char_xy[0];
	    		pxy[1] = char_xy[1]+yadd;
	    		if(Screen=="Down"){pxy[1]=pxy[1]-BasicLength[2];}
	        	canvas.drawCircle(pxy[0], pxy[1],radius_ary[0], paint);
	        	if(Screen=="Up"){jump_pow += char_status[0]*2;}
	        	if(get_star[0]>=get_star[1]){get_star[0]=0;}
			}
    		// The character is drawn again after the items so that it stays on top of them.
    		pxy[0] = char_xy[0]-char_wh[2];
    		pxy[1] = char_xy[1]-char_wh[3]+yadd;
    		if(Screen=="Down"){pxy[1]=pxy[1]-BasicLength[2];}
    		if((pxy[1]+char_wh[1])>gh){
    			pxy[1] = gh - char_wh[1];
    		}
    		canvas.drawBitmap(bmp_char[cn],pxy[0],pxy[1],paint);
	    	
	    	if(Screen=="T"){
	    		paint.setColor(Color.WHITE);
		    	pxy[0] = s_wh[2]-title_wh[0];
		    	pxy[1] = ad_top_h+BasicLength[3]+jump_h;
	        	canvas.drawBitmap(bmp_Title,pxy[0],pxy[1],paint);
	    	}
	    	int i1;
			// A press with state 1 causes one jump on the climb screen and is then marked 2. A
			// held finger therefore jumps only once, until its release in onTouchEvent sets it
			// back to 0.
			for(i1=0;i1<MULTI_TOUCH_MAX;i1++){
				if(!(points[i1].x<=0 && points[i1].y<=0)){
					if(tap_ary[i1]==1){
						if(points[i1].x>0 && points[i1].y>0){
							if(Screen=="Up"){			
								jump_pow += char_status[0];
								tap_ary[i1]=2;
								gravity_y = 0;
			            		play_se("jump",0);
								jump_num ++;
							}
						}
					}
				}
			}
	    	int l,r,t,b;
	    	int band_on;
			l = 0;
			r = s_wh[0];
			band_on = 0;
	    	pxy[0] = s_wh[2];
	    	pxy[1] = s_wh[3];
	    	String s_text= "";
    		// Each screen picks its caption and its height; band_on adds a light band behind the
    		// caption.
    		if(Screen=="T"){
    			pxy[1] = s_wh[3]+BasicLength[4];
    			s_text = "Tap to start !";
    			band_on = 1;
    		}
    		if(Screen=="SS"){
    			pxy[1] = s_wh[3]-(BasicLength[2]+BasicLength[3]);
    			s_text = "Stage selection";
    			band_on = 1;
    		}
    		if(Screen=="S"){
    			pxy[1] = s_wh[3]-BasicLength[1];
    			s_text = "Are you ready ?";
    			band_on = 1;
    		}
    		if(Screen=="Up"){
    			s_text = "Go to the top !";
    		}
    		if(Screen=="Down"){
    			s_text = "Go to the ground !";
    		}
    		if(Screen=="G"){
    			s_text = "Goal !";
    			band_on = 1;
    		}
    		if(band_on==1){
				t = pxy[1]-(text_size[3]+BasicLength[6]);
				b = pxy[1]+BasicLength[5]+BasicLength[6];
	    		RectF rectF_x = new RectF(l,t,r,b);
				paint.setStyle(Paint.Style.FILL);
		       	paint.setColor(Color.argb(128, 255, 255, 255));
	        	canvas.drawRect(rectF_x, paint);
    		}
        	// The caption is drawn twice, first as a stroked outline and then filled in white,
        	// which gives it a dark rim.
        	paint.setStyle(Paint.Style.STROKE);
    		paint.setStrokeWidth(StrokeWidth);
    		paint.setColor(color_sw[0]);
        	paint.setTextAlign(Paint.Align.CENTER);
        	paint.setTextSize(text_size[3]);
           	canvas.drawText(s_text, pxy[0],pxy[1],paint);
           	paint.setStyle(Paint.Style.FILL);
        	paint.setColor(Color.WHITE);
           	canvas.drawText(s_text, pxy[0],pxy[1],paint);
           	
           	if(Screen=="Up" || Screen=="Down"){
        		pxy[0] -= dir_wh[2];
        		pxy[1] -= BasicLength[3]*2;
			if(Screen=="Up"){		    		
				canvas.drawBitmap(bmp_dir[0],pxy[0],pxy[1],paint);
			}
			if(Screen=="Down"){		    		
				canvas.drawBitmap(bmp_dir[1],pxy[0],pxy[1],paint);
			}
           	}

           	// These circles are drawn at the same centres and radii that Touch_s tests: course 1
           	// in the middle, course 0 on the left and course 2 on the right.
           	if(Screen=="SS"){
           		int radd = BasicLength[6] + radius_ary[0];
        		pxy[1] += BasicLength[2];
        		paint.setStyle(Paint.Style.STROKE);
        		paint.setStrokeWidth(BasicLength[5]);
	        	paint.setColor(color_sw[1]);
	        	canvas.drawCircle(pxy[0], pxy[1],radd,paint);
	        	paint.setStyle(Paint.Style.FILL);
				paint.setColor(color_sky[1]);
	        	canvas.drawCircle(pxy[0], pxy[1],radius_ary[0],paint);
			    paint.setColor(color_txt[0]);
	    		paint.setTextSize(text_size[1]);
	        	canvas.drawText(stage_txt[1], pxy[0],pxy[1]-BasicLength[6],paint);
	    		paint.setTextSize(text_size[3]);
	        	canvas.drawText(stage_txt[4], pxy[0],pxy[1]+text_size[2],paint);
	        	paint.setStyle(Paint.Style.STROKE);
	        	paint.setStrokeWidth(BasicLength[5]);
	        	paint.setColor(color_sw[1]);
	        	canvas.drawCircle(pxy[0]-radius_ary[1], pxy[1],radd,paint);
	        	paint.setStyle(Paint.Style.FILL);
		       	paint.setColor(color_sky[0]);
	        	canvas.drawCircle(pxy[0]-radius_ary[1], pxy[1],radius_ary[0],paint);
			    paint.setColor(color_txt[0]);
	    		paint.setTextSize(text_size[1]);
	        	canvas.drawText(stage_txt[0], pxy[0]-radius_ary[1],pxy[1]-BasicLength[6],paint);
	    		paint.setTextSize(text_size[3]);
	        	canvas.drawText(stage_txt[3], pxy[0]-radius_ary[1],pxy[1]+text_size[2],paint);
	        	paint.setStyle(Paint.Style.STROKE);
	        	paint.setStrokeWidth(BasicLength[5]);
	        	paint.setColor(color_sw[1]);
	        	canvas.drawCircle(pxy[0]+radius_ary[1], pxy[1],radd,paint);
	        	paint.setStyle(Paint.Style.FILL);
		       	paint.setColor(color_sky[2]);
	        	canvas.drawCircle(pxy[0]+radius_ary[1], pxy[1],radius_ary[0],paint);
			    paint.setColor(color_txt[0]);
	    		paint.setTextSize(text_size[1]);
	        	canvas.drawText(stage_txt[2], pxy[0]+radius_ary[1],pxy[1]-BasicLength[6],paint);
	    		paint.setTextSize(text_size[3]);
	        	canvas.drawText(stage_txt[5], pxy[0]+radius_ary[1],pxy[1]+text_size[2],paint);
        	}
        	
           	if(Screen=="R"){
           		pxy[0] = s_wh[2];
           		pxy[1] = s_wh[3]-BasicLength[2];
        		paint.setStyle(Paint.Style.STROKE);
        		paint.setStrokeWidth(StrokeWidth);
	        	paint.setColor(color_sw[1]);
	        	canvas.drawCircle(pxy[0], pxy[1],radius_ary[0] * 2,paint);
	        	paint.setStyle(Paint.Style.FILL);
				paint.setColor(color_sky[select_course]);
	        	canvas.drawCircle(pxy[0], pxy[1],radius_ary[0] * 2,paint);
				// The two buttons are drawn at the centres that Touch_r tests: the icon for
				// returning to the title on the left and the icon for posting the score on the
				// right.
				int ra = BasicLength[3];
				pxy[1] = pxy[1] - (BasicLength[3]+ra);
	        	paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(BasicLength[6]);
				paint.setColor(color_txt[0]);
				canvas.drawCircle(pxy[0]-radius_ary[1],pxy[1] , ra,paint); 
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color_sw[1]);
				canvas.drawCircle(pxy[0]-radius_ary[1], pxy[1], ra,paint); 
				paint.setColor(color_txt[0]);
				canvas.drawBitmap(bmp_icon[0],pxy[0]-radius_ary[1]-icon_wh[2],pxy[1]-icon_wh[3],paint);
	        	paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(BasicLength[6]);
				paint.setColor(color_txt[0]);
				canvas.drawCircle(pxy[0]+radius_ary[1],pxy[1] , ra,paint); 
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(color_sw[1]);
				canvas.drawCircle(pxy[0]+radius_ary[1], pxy[1], ra,paint); 
				paint.setColor(color_txt[0]);
				canvas.drawBitmap(bmp_icon[1],pxy[0]+radius_ary[1]-icon_wh[2],pxy[1]-icon_wh[3],paint);
				
	    		s_text = "Ranking";
	    		pxy[0] = s_wh[2];
	    		pxy[1] = s_wh[3]-(BasicLength[2]+BasicLength[4]*3);
	    		paint.setStyle(Paint.Style.STROKE);
	    		paint.setStrokeWidth(StrokeWidth);
	    		paint.setColor(color_sw[0]);
	        	paint.setTextAlign(Paint.Align.CENTER);
	        	paint.setTextSize(text_size[3]);
	           	canvas.drawText(s_text, pxy[0],pxy[1],paint);
	           	paint.setStyle(Paint.Style.FILL);
	        	paint.setColor(Color.WHITE);
	           	canvas.drawText(s_text, pxy[0],pxy[1],paint);
				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(text_size[3]);
				String s_text1;
				// The rows list the selected course's times. The row at rank_in, set at the last
				// goal, uses the highlight colour.
				pxy[1] += BasicLength[4];
				for(i=0;i<ranking_time_0.length;i++){
					pxy[1] = pxy[1]+text_size[3]+BasicLength[6];
					s_text1 = ""+(i+1)+"   ";
					if(select_course==0){
						s_text1+=time_s(ranking_time_0[i]);
					}else if(select_course==1){
						s_text1+=time_s(ranking_time_1[i]);
					}else if(select_course==2){
						s_text1+=time_s(ranking_time_2[i]);
					}
					paint.setColor(color_txt[0]);
					if(i==rank_in){paint.setColor(color_txt[1]);}
					canvas.drawText(s_text1, pxy[0],pxy[1],paint);
				}
           	}
           	
           	
    		if(Screen=="Up" || Screen=="Down" || Screen=="G"){
				pxy[0] = text_size[2];
				pxy[1] = text_size[2]*2;
				paint.setStyle(Paint.Style.FILL);
    			paint.setColor(color_txt[0]);
    			paint.setTextAlign(Paint.Align.LEFT);
    			paint.setTextSize(text_size[1]);
    			s_text= "Medal";
    			canvas.drawText(s_text, pxy[0],pxy[1],paint);
    			pxy[1] += text_size[2];
    			paint.setTextSize(text_size[2]);
    			s_text= ""+get_medal;
    			canvas.drawText(s_text, pxy[0],pxy[1],paint);

    			pxy[1] += text_size[2]*2;
    			paint.setTextSize(text_size[1]);
    			s_text= "Time";
    			canvas.drawText(s_text, pxy[0],pxy[1],paint);
    			pxy[1] += text_size[2];
    			paint.setTextSize(text_size[2]);
    			// time_pause is refreshed each frame so the HUD shows a running time. goal()
    			// relies on this value as the descent time.
    			sc_pause();
    			// Climbing shows the running climb time. Descending shows the fixed climb time and
    			// the running descent. The goal screen shows climb, descent and their sum.
    			if(Screen=="Up"){
	    			s_text= ":"+time_s(time_pause);
	    			canvas.drawText(s_text, pxy[0],pxy[1],paint);
    			}else{
        			String s_text1;
        			s_text1= ":"+time_s(time_up);
        			canvas.drawText(s_text1, pxy[0],pxy[1],paint);
        			if(Screen=="Down"){
        				pxy[1] += text_size[2];
	        			s_text1= ":"+time_s(time_pause);
	           			canvas.drawText(s_text1, pxy[0],pxy[1],paint);
        			}else{
        				pxy[1] += text_size[2];
	        			s_text1= ":"+time_s(time_down);
	           			canvas.drawText(s_text1, pxy[0],pxy[1],paint);
        				pxy[1] += text_size[2];
	        			s_text1= ":"+time_s(time_goal);
	           			canvas.drawText(s_text1, pxy[0],pxy[1],paint);

        			}
    			}

        		paint.setTextAlign(Paint.Align.RIGHT);
        		pxy[0] = s_wh[0]-text_size[2];
				pxy[1] = text_size[2]*2;
				paint.setTextSize(text_size[1]);
    			s_text= "Height";
    			canvas.drawText(s_text, pxy[0],pxy[1],paint);
    			paint.setTextSize(text_size[2]);
    			pxy[1] += text_size[2];
    			s_text= ""+(jump_h/char_wh[1])+"m";
    			canvas.drawText(s_text, pxy[0],pxy[1],paint);

    			pxy[1] += text_size[2]*2;
    			paint.setTextSize(text_size[1]);
    			s_text= "Distance";
    			canvas.drawText(s_text, pxy[0],pxy[1],paint);
    			pxy[1] += text_size[2];
    			paint.setTextSize(text_size[2]);
    			if(Screen=="Up"){	
    				s_text= (jump_h/char_wh[1])+"m";
        			canvas.drawText(s_text, pxy[0],pxy[1],paint);
				}else{
					String s_text1;
					// The distance covered is twice top_m minus the height; with top_m 150 and a
					// height of 40 m it shows 260 m.
					s_text1= (top_m-(jump_h/char_wh[1])+top_m)+"m";
        			canvas.drawText(s_text1, pxy[0],pxy[1],paint);
				}
    		}
    		
	       	if(Screen=="S"){
	        	// The first frame after game_start only sets ini_on, so the countdown begins
	        	// drawing one frame later.
	        	if(ini_on==0){
	        		ini_on=1;
	        	}else{
    				sc_pause();
    				// Counts 3, 2, 1 and 0 over the first four seconds, then -1, which is shown as
    				// Go !. The circle rises two BasicLength[4] per remaining count. Since
    				// count_start starts at 0, the first value 3 already differs and plays the
    				// count sound.
    				int count_p = 3-(int)(time_pause/1000);
	    			pxy[0] = s_wh[2];
	    			pxy[1] = s_wh[3]-(BasicLength[5]+BasicLength[6])-(BasicLength[4]*2)*count_p;
	        		paint.setStyle(Paint.Style.STROKE);
	        		paint.setStrokeWidth(StrokeWidth);
					paint.setColor(color_sky[select_course]);
		        	canvas.drawCircle(pxy[0], pxy[1], BasicLength[4]*2,paint);
		        	paint.setStyle(Paint.Style.FILL);
	        		paint.setColor(color_circle[0]);
	        		canvas.drawCircle(pxy[0], pxy[1], BasicLength[4]*2,paint);
    				paint.setTextSize(text_size[3]);
			        paint.setColor(color_txt[0]);
			        pxy[1] += BasicLength[5]+BasicLength[6];
		    		String s_text1="";
			        s_text1=""+count_p;
	    			if(count_p<0){
	    				s_text1="Go !";
	    			}
			        canvas.drawText(s_text1, pxy[0],pxy[1],paint);
	    			if(count_start!=count_p){
	    				count_start = count_p;
	    				play_se("count",0);
	    			}
	    			
			        
			        // After 4 s the climb screen begins.
			        if(time_pause>4000){
	    				game_up();
				       }
	        	}
	       	}
	        
    		paint.setStyle(Paint.Style.FILL);
    		l = 0;
    		r = getWidth();
			// The banner slides by BasicLength[6] per frame. A 162 px banner with a 10 px step
			// takes 17 frames to come in or go out.
			if(Screen=="T" || Screen=="R"){
		    	if(ad_top_y<0){
    				ad_top_y = ad_top_y+BasicLength[6];
    				if(ad_top_y>0){ad_top_y=0;}
		    	}
			}else{
		    	if(ad_top_y>-ad_top_h){
    				ad_top_y = ad_top_y-BasicLength[6];
    				if(ad_top_y<-ad_top_h){ad_top_y=-ad_top_h;}
		    	}
			}
			paint.setColor(color_ad[0]);
    		t = ad_top_y;
    		b = t+ad_top_h;
    		RectF rectF_ad_top = new RectF(l,t,r,b);
        	canvas.drawRect(rectF_ad_top, paint);
        	pxy[0] = s_wh[2]-taqoo_wh[2];
        	pxy[1] = (ad_top_h/2)+t-taqoo_wh[3];
        	canvas.drawBitmap(bmp_taqoo,pxy[0],pxy[1],paint);
        	               
			paint.setColor(color_ad[0]);
    		b = getHeight();
    		t = b-ad_under_h;
    		RectF rectF_ad_under = new RectF(l,t,r,b);
        	canvas.drawRect(rectF_ad_under, paint);
	       	
	    	// pDebug is set to 0 in first(), so this overlay draws nothing unless that value is
	    	// changed.
	    	if (pDebug == 1) {
	    		paint.setStyle(Paint.Style.FILL);
	        	paint.setColor(Color.BLACK);
	        	paint.setTextAlign(Paint.Align.LEFT);
	        	paint.setTextSize(14.0f*Density);
				int typ = (int)(20.0f * Density);
				int tx = (int)(10.0f * Density);
				int ty = (int)(50.0f * Density);
				ty += typ;
				canvas.drawText("get_medal:" + get_medal, tx, ty, paint);
				ty += typ;
				canvas.drawText("Screen:" + Screen, tx, ty, paint);
				ty += typ;
				canvas.drawText("time_pause:" + time_pause, tx, ty, paint);
				ty += typ;
				canvas.drawText("size:" + size, tx, ty, paint);
				ty += typ;
				canvas.drawText("Density:" + Density + " - " + 
				getWidth()+" / "+getHeight(), tx, ty, paint);
				ty += typ;
				canvas.drawText("user_TouchEvent = " +user_TouchEvent, tx, ty, paint);
				ty += typ;
				canvas.drawText("touch:x = " +touch_xy[0], tx, ty, paint);
				ty += typ;
				canvas.drawText("touch:y = " +touch_xy[1], tx, ty, paint);
				ty += typ;
				canvas.drawText("Gesture = " +Gesture, tx, ty, paint);
				ty += typ;
				canvas.drawText("time_start = " +time_start, tx, ty, paint);
				ty += typ;
				canvas.drawText("time_pause = " +time_pause, tx, ty, paint);
				ty += typ;
				canvas.drawText("radius_ary = " +radius_ary[0]+" : "+radius_ary[1]+" : "+radius_ary[2], tx, ty, paint);
				ty += typ;
				canvas.drawText("jump_pow = " +jump_pow, tx, ty, paint);
				ty += typ;
				canvas.drawText("jump_h = " +jump_h, tx, ty, paint);
				for(i=0;i<gxyz.length;i++){
					ty += typ;
					canvas.drawText("gxyz["+i+"] = " +gxyz[i], tx, ty, paint);
				}
				for(i=0;i<ranking_time_0.length;i++){
					ty += typ;
					canvas.drawText("ranking_time_" + i + " = " +ranking_time_0[i], tx, ty, paint);
				}
	    	}
	  
	    	holder.unlockCanvasAndPost(canvas);
	  }
 }
	
	/**
	 * Rounds down to whole degrees; 1.0 rad gives 57.
	 */
	int radianToDegree(float rad) {
		  return (int)Math.floor(Math.toDegrees(rad));
	}

	private void vib(int vib_ms){
		Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(vib_ms);
	}
	
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		touch_xy[0] = event.getX();
		touch_xy[1] = event.getY();
		int action = event.getAction();
		int pointCount = event.getPointerCount();
		// The index of the pointer that the action refers to; the release code below uses it.
		int pos = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int idin;
		int i1;
		for (i1 = 0; i1 < pointCount; i1++) {
			idin = event.getPointerId(i1);
			if (tap_ary[idin] == 0) {
				tap_ary[idin] = 1;
				points[idin].x = event.getX(i1);
				points[idin].y = event.getY(i1);
			}
		}
		
		
		int touch_off = 0; 
		switch (action & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:
			boolean banner_touch = false;
			// On the title and ranking screens a touch inside the top banner opens a fixed web
			// address with an ACTION_VIEW intent, and no other handling takes place.
			if(Screen=="T" || Screen=="R"){
				if((touch_xy[0]>=0 && touch_xy[0]<=getWidth()) && (touch_xy[1]>=0 && touch_xy[1]<=ad_top_h)){
					Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					getContext().startActivity(i);
					banner_touch = true;
				}
			}
			if(banner_touch != true){
				touch_start_xy[0] = touch_xy[0];
				touch_start_xy[1] = touch_xy[1];
				user_TouchEvent = "タッチされた";
				touch_on = 1;
				// Each screen accepts taps only after a minimum stay, measured from its sc_start:
				// 500 ms on the title and stage selection, and 1000 ms on the goal and ranking
				// screens.
				if(Screen=="T"){
					sc_pause();
					if(time_pause>500){
						stage_selection();
					}
				}
				if(Screen=="SS"){
					sc_pause();
					if(time_pause>500){
						Touch_s();
					}
				}
				if(Screen=="G"){
					sc_pause();
					if(time_pause>1000){
						ranking();
					}
				}
				if(Screen=="R"){
					sc_pause();
					if(time_pause>1000){
						Touch_r();
					}
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			user_TouchEvent = "ACTION_POINTER_DOWN";
			break;
		case MotionEvent.ACTION_UP:
			user_TouchEvent = "指が離れた";
			touch_off = 1;
			// Releasing any finger clears touch_on, so sideways steering stops even if other
			// fingers remain down.
			touch_on = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			user_TouchEvent = "ACTION_POINTER_UP";
			touch_off = 1;
			touch_on = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			user_TouchEvent = "タッチ状態のまま指が動いた";
			break;
		case MotionEvent.ACTION_CANCEL:
			user_TouchEvent = "モーションがキャンセルされた";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			user_TouchEvent = "タッチ領域から外に指が動いた";
			break;
		default:

			break;
		}
		if(touch_off==1){
		     for (i1 = 0; i1 < pointCount; i1++) {
		    	  	idin = event.getPointerId(i1);
			
					// On a release, only the finger that lifted (index pos) is reset to free.
					if (i1 == pos && tap_ary[idin] != 0) {
						tap_ary[idin] = 0;
					}
		      }
		}
		
		// イベント確認用 
		Log.v("MotionEvent", "user_TouchEvent = " + user_TouchEvent + ", x = " + String.valueOf(event.getX()) + ", y = "
		               + String.valueOf(event.getY()));
		// The gesture detector only updates the Gesture text shown in the debug overlay.
		m_clGestureDetector.onTouchEvent(event);
		return true;
		
	 }
	
	/**
	 * Loads nine effects. play_se reaches indices 0 and 1 through its se argument and the others
	 * through fixed indices.
	 */
	private void set_sound(){
		
		soundP = new SoundPool(MAX_STREAMS,AudioManager.STREAM_MUSIC,0);
		//音源のロード
		Se_Sound[0] = soundP.load(getContext(), R.raw.se_game_start, 1);
		Se_Sound[1] = soundP.load(getContext(), R.raw.se_game_end, 1);
		Se_Sound[2] = soundP.load(getContext(), R.raw.se_jump, 1);
		Se_Sound[3] = soundP.load(getContext(), R.raw.count_a, 1);
		Se_Sound[4] = soundP.load(getContext(), R.raw.count_b, 1);
		Se_Sound[5] = soundP.load(getContext(), R.raw.se_star, 1);
		Se_Sound[6] = soundP.load(getContext(), R.raw.se_get_medal, 1);
		Se_Sound[7] = soundP.load(getContext(), R.raw.se_block, 1);
		Se_Sound[8] = soundP.load(getContext(), R.raw.se_kick, 1);
		
	}
	
	/**
	 * The pool is released and the field cleared; set_sound must run again before play_se can be
	 * used.
	 */
	private void release_sound(){
		soundP.release();
		soundP = null;
	}

	private void reset_sound(){
		release_sound();
		set_sound();
		mp_stop();
		mp = null;
	}
	
	/**
	 * Track 0 is the title music and track 1 the game music, and both loop.
	 */
	private void mp_play(int num){
		// Any playing music is stopped and its player released before the next track is created.
		mp_stop();
		if (mp != null) {
			mp.release();
		}
		if(num==0){
			mp = MediaPlayer.create(getContext(), R.raw.bgm_title);
			mp_loop = true;
		}
		if(num==1){
			mp = MediaPlayer.create(getContext(), R.raw.bgm_game);
			mp_loop = true;
		}
		
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mp.setLooping(mp_loop);
		mp.start();
	}
	
	private void mp_stop(){
		if (mp != null && mp.isPlaying()) {
			mp.stop();
		}
	}
	
	/**
	 * Only the start and end effects use the se argument as their sound index; the other names map
	 * to fixed indices. Each name also vibrates for 30, 60 or 120 ms.
	 */
	private void play_se(String str_se,int se){
		if(str_se=="start"){
			vib(60);
			soundP.play(Se_Sound[se],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="end"){
			soundP.play(Se_Sound[se],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="jump"){
			vib(60);
			soundP.play(Se_Sound[2],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="count"){
			vib(30);
			soundP.play(Se_Sound[3],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="count_end"){
			vib(120);
			soundP.play(Se_Sound[4],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="star"){
			vib(120);
			soundP.play(Se_Sound[5],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="get_medal"){
			vib(120);
			soundP.play(Se_Sound[6],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="block"){
			vib(60);
			soundP.play(Se_Sound[7],1.0f, 1.0f, 0, 0, 1.0f);
		}else if(str_se=="kick"){
			vib(60);
			soundP.play(Se_Sound[8],1.0f, 1.0f, 0, 0, 1.0f);
			
		}
	}
	
	/**
	 * Each bitmap is decoded and then scaled to a size derived from BasicLength. Entries 2 and 3
	 * of each size array hold half the width and height, used to centre sprites. For
	 * BasicLength[3] = 108 the character is 216 x 270 px, and a totem pole is two characters wide
	 * and six tall.
	 */
	private void reserve_resource(){
		Resources r = context.getResources();
		taqoo_wh[0] = BasicLength[3]*2;
		taqoo_wh[1] = BasicLength[3];
		taqoo_wh[2] = (taqoo_wh[0] / 2);
		taqoo_wh[3] = (taqoo_wh[1] / 2);
		bmp_taqoo = BitmapFactory.decodeResource(r, R.drawable.taqoo);
		bmp_taqoo = Bitmap.createScaledBitmap(bmp_taqoo, taqoo_wh[0],taqoo_wh[1], true);
		bmp_Title = BitmapFactory.decodeResource(r, R.drawable.title);
		bmp_Title = Bitmap.createScaledBitmap(bmp_Title, BasicLength[1], BasicLength[1], true);
		title_wh[0] = (bmp_Title.getWidth()/2);
		title_wh[1] = (bmp_Title.getHeight()/2);
		char_wh[0] = (BasicLength[3] * 2);
		char_wh[1] = (BasicLength[3] * 2)+BasicLength[4];
		char_wh[2] = (char_wh[0] / 2);
		char_wh[3] = (char_wh[1] / 2);
		bmp_char[0] = BitmapFactory.decodeResource(r, R.drawable.res00);
		bmp_char[0] = Bitmap.createScaledBitmap(bmp_char[0], char_wh[0],char_wh[1], true);
		bmp_char[1] = BitmapFactory.decodeResource(r, R.drawable.res01);
		bmp_char[1] = Bitmap.createScaledBitmap(bmp_char[1], char_wh[0],char_wh[1], true);
		cloud_wh[0] = (BasicLength[3] * 3);
		cloud_wh[1] = (BasicLength[4] * 3);
		cloud_wh[2] = (cloud_wh[0] / 2);
		cloud_wh[3] = (cloud_wh[1] / 2);
		bmp_cloud[0] = BitmapFactory.decodeResource(r, R.drawable.res10);
		bmp_cloud[0] = Bitmap.createScaledBitmap(bmp_cloud[0], cloud_wh[0],cloud_wh[1], true);
		// The second cloud is the first one scaled to twice its size rather than a separate image.
		bmp_cloud[1] = Bitmap.createScaledBitmap(bmp_cloud[0], cloud_wh[0]*2,cloud_wh[1]*2, true);
		bmp_totempole[0] = BitmapFactory.decodeResource(r, R.drawable.res20);
		bmp_totempole[0] = Bitmap.createScaledBitmap(bmp_totempole[0], char_wh[0]*2,char_wh[1]*6, true);
		star_wh[0] = (BasicLength[4] * 3);
		star_wh[1] = (BasicLength[4] * 3);
		star_wh[2] = (star_wh[0] / 2);
		star_wh[3] = (star_wh[1] / 2);
		bmp_star[0] = BitmapFactory.decodeResource(r, R.drawable.res30);
		bmp_star[0] = Bitmap.createScaledBitmap(bmp_star[0], star_wh[0],star_wh[1], true);
		medal_wh[0] = (BasicLength[4] * 3);
		medal_wh[1] = (BasicLength[4] * 3);
		medal_wh[2] = (medal_wh[0] / 2);
		medal_wh[3] = (medal_wh[1] / 2);
		bmp_medal[0] = BitmapFactory.decodeResource(r, R.drawable.res32);
		bmp_medal[0] = Bitmap.createScaledBitmap(bmp_medal[0], medal_wh[0],medal_wh[1], true);
		block_wh[0] = (BasicLength[4] * 3);
		block_wh[1] = (BasicLength[4] * 3);
		block_wh[2] = (block_wh[0] / 2);
		block_wh[3] = (block_wh[1] / 2);
		bmp_block[0] = BitmapFactory.decodeResource(r, R.drawable.res40);
		bmp_block[0] = Bitmap.createScaledBitmap(bmp_block[0], block_wh[0],block_wh[1], true);
		bmp_block[1] = BitmapFactory.decodeResource(r, R.drawable.res41);
		bmp_block[1] = Bitmap.createScaledBitmap(bmp_block[1], block_wh[0],block_wh[1], true);
		bmp_block[2] = BitmapFactory.decodeResource(r, R.drawable.res42);
		bmp_block[2] = Bitmap.createScaledBitmap(bmp_block[2], block_wh[0],block_wh[1], true);
		dir_wh[0] = (BasicLength[3] );
		dir_wh[1] = (BasicLength[3] );
		dir_wh[2] = (dir_wh[0] / 2);
		dir_wh[3] = (dir_wh[1] / 2);
		bmp_dir[0] = BitmapFactory.decodeResource(r, R.drawable.res50);
		bmp_dir[0] = Bitmap.createScaledBitmap(bmp_dir[0], dir_wh[0],dir_wh[1], true);
		bmp_dir[1] = BitmapFactory.decodeResource(r, R.drawable.res51);
		bmp_dir[1] = Bitmap.createScaledBitmap(bmp_dir[1], dir_wh[0],dir_wh[1], true);
		icon_wh[0] = (BasicLength[4] * 3);
		icon_wh[1] = (BasicLength[4] * 3);
		icon_wh[2] = (icon_wh[0] / 2);
		icon_wh[3] = (icon_wh[1] / 2);
		bmp_icon[0] = BitmapFactory.decodeResource(r, R.drawable.res60);
		bmp_icon[0] = Bitmap.createScaledBitmap(bmp_icon[0], icon_wh[0],icon_wh[1], true);
		bmp_icon[1] = BitmapFactory.decodeResource(r, R.drawable.res61);
		bmp_icon[1] = Bitmap.createScaledBitmap(bmp_icon[1], icon_wh[0],icon_wh[1], true);
	}
	
	public void setAcce(float sx,float sy,float sz){
		gxyz[0] = sx;
		gxyz[1] = sy;
		gxyz[2] = sz;
    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {     
		// Uses the first accelerometer the device reports, at the fastest rate; without one, no
		// listener is registered.
		sensorManager =
        	    (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);
		
		List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (list.size() > 0) accelerometer = list.get(0);
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
		}
	}
	
	@Override
	public void onSensorChanged(SensorEvent e) {
		if (e.sensor == accelerometer) {
			setAcce(e.values[0],e.values[1],e.values[2]);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
		// first() runs only while no timer exists. After surfaceDestroyed clears the timer, a new
		// surface runs the full setup again, including reloading resources and saved data.
		if(pTimer==null){
			first();
		}
	}


	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder arg0) {
		// Synchronized, so a frame in progress finishes before the timer is cancelled and the
		// sounds are released. The music is stopped but the player is kept.
		if (pTimer != null) {
			pTimer.cancel();
			pTimer = null;
		}
		sensorManager.unregisterListener(this); 
		release_sound();
		mp_stop();
	}
	
	
}
