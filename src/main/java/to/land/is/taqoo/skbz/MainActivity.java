/*
 * Starts the app-c cloud SDK, keeps the screen on while the window is shown, and sets a
 * RelativeLayout holding a MainSurfaceView as the content view. The SDK handle mAppCCloud is
 * created only in onCreate and is then used by onResume, the Back key and finish, so those all
 * depend on onCreate having run first.
 */
package to.land.is.taqoo.skbz;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import net.app_c.cloud.sdk.AppCCloud;

public class MainActivity extends Activity
{
    private MainSurfaceView mSurfaceView;
    private Handler handler = new Handler();
    private AppCCloud mAppCCloudView;
	private AppCCloud mAppCCloud;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		RelativeLayout rlayout = new RelativeLayout(this);
		
		// app-c
		mAppCCloud = new AppCCloud(this).start();
	    
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ゲーム画面のSurfaceViewをレイアウトに追加
        mSurfaceView = new MainSurfaceView(this);
		rlayout.addView(mSurfaceView);
		
		setContentView(rlayout);
		
    }
    
    @Override
    public void onStart()
    {
    	super.onStart();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    	mAppCCloud.Ad.initCutin();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){  
        boolean result;
        // Back calls the SDK's cut-in finish and returns false without passing the key to super,
        // so the default Back handling is skipped here.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
    		mAppCCloud.Ad.callCutinFinish();
    		result = false;
        } else {
        	result = super.onKeyDown(keyCode, event);
        }
        return result;  
    }
    
    @Override  
    protected void onDestroy() {
       // ガーベジコレクタ呼び出し
       System.gc();
    	   
       super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
		// The SDK handle is finished before the activity itself, on every finish call.
		mAppCCloud.finish();
    	// スーパークラスを呼び出す
        super.finish();
    }

}
