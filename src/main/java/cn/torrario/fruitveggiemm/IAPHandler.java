/*
 * Shows the billing init result text as a short toast; messages with any other what code are
 * ignored.
 */
package cn.torrario.fruitveggiemm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

public class IAPHandler extends Handler {

	/** Sent by IAPListener.onInitFinish with the init result text as obj. */
	public static final int INIT_FINISH = 10000;

	private Context context;

	public IAPHandler(Context context) {
		// Binding to the main looper runs handleMessage on the UI thread, where Toast must be
		// shown, whichever thread sends the message.
		super(Looper.getMainLooper());
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == INIT_FINISH) {
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
