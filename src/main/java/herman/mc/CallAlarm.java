package herman.mc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收提醒闹钟广播(herman.MC)，打开提醒对话框
 */
public class CallAlarm extends BroadcastReceiver {

	/**
	 * Every broadcast reaching this receiver opens the alert; the intent's action and extras are
	 * not read.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A receiver has no activity of its own, so the alert starts in a new task.
		Intent alert = new Intent(context, AlarmAlert.class);
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
