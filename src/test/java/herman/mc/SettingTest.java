/*
 * Checks the settings screen: its defaults, the plus and minus buttons with their bounds and
 * warning toasts, and that OK saves and returns to the calendar while Cancel discards edits. It
 * also checks that the calendar's alarm uses the saved interval and lead. The press helper runs
 * one button press from a given field text and checks the resulting text and any toast.
 */
package herman.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

	@Test
	public void okSavesTheSettingsAndCancelKeepsThem() {
		MenstrualCycle calendar = openCalendar();
		click(calendar, R.id.ibSet);
		MCSetting setting = follow(MCSetting.class);
		assertEquals("姐姐，我来了!", text(setting, R.id.etReminder));
		assertEquals("28", text(setting, R.id.etInterval));
		assertEquals("2", text(setting, R.id.etAlarm));
		((EditText) setting.findViewById(R.id.etReminder)).setText("该休息了");
		// Two interval steps take the default 28 to 30, and one alarm step takes the default 2 to
		// 3.
		click(setting, R.id.ibIntervalPlus);
		click(setting, R.id.ibIntervalPlus);
		click(setting, R.id.ibAlarmPlus);
		click(setting, R.id.ibOK);
		assertTrue(setting.isFinishing());
		calendar = follow(MenstrualCycle.class);
		click(calendar, R.id.ibSet);
		setting = follow(MCSetting.class);
		assertEquals("该休息了", text(setting, R.id.etReminder));
		assertEquals("30", text(setting, R.id.etInterval));
		assertEquals("3", text(setting, R.id.etAlarm));
		click(setting, R.id.ibIntervalMinus);
		// Cancel after a minus keeps the saved 30, as the fresh settings screen at the end shows.
		click(setting, R.id.ibCancel);
		assertTrue(setting.isFinishing());
		calendar = follow(MenstrualCycle.class);
		// the calendar forecasts with the saved interval and lead
		record(day(-1));
		click(calendar, R.id.ibExit);
		// Yesterday plus a 30-day interval minus a 3-day lead gives today plus 26.
		assertEquals(day(-1 + 30 - 3), alarmDay());
		setting = Robolectric.buildActivity(MCSetting.class).setup().get();
		assertEquals("30", text(setting, R.id.etInterval));
	}

	@Test
	public void plusAndMinusKeepTheirBoundsAndResetNonNumbers() {
		MCSetting setting = Robolectric.buildActivity(MCSetting.class).setup().get();
		// The interval stays within 20 to 40 and the lead within 0 to 7, with a toast at each
		// bound. Text that is not a number falls back to the default 28 or 2 without a toast.
		press(setting, R.id.etInterval, "39", R.id.ibIntervalPlus, "40", null);
		press(setting, R.id.etInterval, "40", R.id.ibIntervalPlus, "40", "周期最大只能为40！");
		press(setting, R.id.etInterval, "20", R.id.ibIntervalMinus, "20", "周期最小只能为20！");
		press(setting, R.id.etInterval, "abc", R.id.ibIntervalMinus, "28", null);
		press(setting, R.id.etAlarm, "7", R.id.ibAlarmPlus, "7", "预警时间最大只能为7天！");
		press(setting, R.id.etAlarm, "0", R.id.ibAlarmMinus, "0", "预警时间不能小于零！");
		press(setting, R.id.etAlarm, "", R.id.ibAlarmPlus, "2", null);
	}

	private static void press(MCSetting setting, int field, String before, int button, String after, String toast) {
		((EditText) setting.findViewById(field)).setText(before);
		// Clears the toasts from earlier presses, so the count and the latest toast belong to this
		// press.
		ShadowToast.reset();
		click(setting, button);
		assertEquals(after, text(setting, field));
		if (toast == null) {
			assertEquals(0, ShadowToast.shownToastCount());
		} else {
			assertEquals(toast, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText());
		}
	}
}
