/*
 * A transparent activity that both WeChat and the app launch. onCreate refreshes the shared IWXAPI
 * and lets it dispatch any WeChat callback in the intent to onReq or onResp. It then copies the
 * share extras into ShareParams, starts a ShareTask thread and finishes at once. ShareTask relies
 * on the package-private api and context fields and on the static thumbnail helpers here, while
 * onResp turns WeChat's result code into a toast.
 */
package com.bravilia.xinwowalletsalesman.wxapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.bravilia.xinwowalletsalesman.R;
import com.bravilia.xinwowalletsalesman.activity.BaseActivity;

import java.io.ByteArrayOutputStream;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	/**
	 * ShareTask reads this on its worker thread to send the request.
	 */
	IWXAPI api = null;
	/**
	 * Set to this in onCreate; ShareTask uses it to load resources.
	 */
	Context context;
	private ShareParams shareParams = null;

	/**
	 * Scales the bitmap down when its JPEG encoding is larger than about 20 KB.
	 */
	static Bitmap compressThumbnail(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// Integer division floors the size to whole KB before it becomes a double: 20,479 bytes
		// gives 19, and 20,480 to 21,503 bytes give 20, so none of these sizes gets scaled.
		double imagelen = out.toByteArray().length / 1024;
		if (imagelen > 20.0) {
			// Dividing each side by the square root of the ratio cuts the pixel count by that
			// ratio: 45 KB gives a ratio of 2.25 and a square root of 1.5, so 150x150 becomes
			// 100x100.
			double value = imagelen / 20.0;
			double newWidth = bitmap.getWidth() / Math.sqrt(value);
			double newHeight = bitmap.getHeight() / Math.sqrt(value);
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			Matrix matrix = new Matrix();
			matrix.postScale((float) newWidth / width, (float) newHeight / height);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
		}
		return bitmap;
	}

	static String buildTransaction(String type) {
		// Appends the millisecond clock to the type, so two calls within the same millisecond
		// return the same id.
		return type + System.currentTimeMillis();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundColor(Color.TRANSPARENT);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(params);
		setContentView(relativeLayout);
		context = this;
		shareParams = new ShareParams();

		// createApi makes and registers a new api on every launch and getApi then returns it;
		// handleIntent afterwards routes a WeChat callback intent to onReq or onResp.
		WXApiHolder.getInstance(this).createApi();
		api = WXApiHolder.getInstance(this).getApi();

        if (api != null) {
            api.handleIntent(getIntent(), this);
        }
        
        Intent intent = getIntent();
		if (intent != null) {
			String shareMarker = intent.getStringExtra("wxs");
			// The wxs extra marks a share request; without it, every parameter keeps its default
			// of null or false.
			if (shareMarker != null) {
				shareParams.setContent(intent.getStringExtra("content"));
				shareParams.setImgUrl(intent.getStringExtra("imgUrl"));
				shareParams.setMusic(intent.getStringExtra("music"));
				shareParams.setContentUrl(intent.getStringExtra("contentUrl"));
				shareParams.setSendToGroup(intent.getBooleanExtra("isSendToGroup", false));
				shareParams.setFilePath(intent.getStringExtra("filePath"));
				shareParams.setSendLocalImageAndText(intent.getStringExtra("sendLocalImageAndText"));
				shareParams.setSendRemoteImageAndText(intent.getStringExtra("sendRemoteImageAndText"));
				shareParams.setSendText(intent.getStringExtra("sendText"));
				shareParams.setSendMusicAndText(intent.getStringExtra("sendMusicAndText"));
				shareParams.setSendVideo(intent.getStringExtra("sendVideo"));
				shareParams.setVideoUrl(intent.getStringExtra("videoUrl"));
				shareParams.setSendImage(intent.getStringExtra("sendImage"));
				shareParams.setImageBytes(intent.getByteArrayExtra("imageByte"));
				shareParams.setTitleOfGroup(intent.getStringExtra("titleOfGroup"));
				shareParams.setJsonShareRead(intent.getStringExtra("jsonShareRead"));
				shareParams.setShareSourceId(intent.getStringExtra("shareSourceID"));
			}
		}

       
        String content = shareParams.getContent();
		String imgUrl = shareParams.getImgUrl();
		String contentUrl = shareParams.getContentUrl();
		boolean sendToGroup = shareParams.isSendToGroup();

        // The task reads this activity's fields from its own thread, while finish() below closes
        // the screen right away.
        new Thread(new ShareTask(this, contentUrl, content, sendToGroup, imgUrl)).start();
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent() returns the latest one.
		setIntent(intent);
		// Builds an api only if none exists, whereas onCreate always rebuilds it.
		if (api == null) {
			WXApiHolder.getInstance(this).createApi();
			api = WXApiHolder.getInstance(this).getApi();
		}
		api.handleIntent(intent, this);
	}

	
	static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Recycles the caller's bitmap after encoding it, so callers must not use that bitmap
        // again.
        bitmap.recycle();
        byte[] bytes = out.toByteArray();
        try {
	        out.close();
        } catch (Exception e) {
	        e.printStackTrace();
        }
        return bytes;
     }
	
	
	@Override
	public void onReq(BaseReq req) {
		// Both message commands from WeChat simply close the activity; other request types are
		// ignored.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			finish();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		RespQueue queue = RespQueue.getInstance();
		// Empties the queue held by the RespQueue singleton on every response, before any result
		// code is handled.
		queue.queue.clear();

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, R.string.wx_errcode_success, Toast.LENGTH_SHORT).show();
				if (!this.isFinishing())
					finish();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, R.string.wx_errcode_cancel, Toast.LENGTH_SHORT).show();
				if (!this.isFinishing())
					finish();
				break;
			// Denied and unknown codes only show a toast and leave the activity open, unlike
			// success and cancel.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, R.string.wx_errcode_deny, Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(this, R.string.wx_errcode_unknown, Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
