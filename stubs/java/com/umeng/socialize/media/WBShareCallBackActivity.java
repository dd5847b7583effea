/* Stand-in for Umeng share's WBShareCallBackActivity: the Activity Sina Weibo returns a share to; no Weibo here. */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
