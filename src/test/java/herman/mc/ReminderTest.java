/*
 * Checks the alarm that the calendar's exit button sets and the alert it leads to. With no
 * recorded start there is no alarm; otherwise there is one alarm at 19:00 on the forecast start
 * minus the lead days.
 */
package herman.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

public class ReminderTest extends AppTest {

	@Test
	public void exitSetsTheAlarmBeforeTheNextStart() {
		MenstrualCycle calendar = openCalendar();
		click(calendar, R.id.ibExit);
		assertTrue(calendar.isFinishing());
		assertEquals(0, alarms().size());
		record(day(-42));
		record(day(-18));
		calendar = openCalendar();
		click(calendar, R.id.ibExit);
		assertTrue(calendar.isFinishing());
		// the calendar forecasts the next start 28 days after the latest, 10 days from today
		assertEquals(day(8), alarmDay());
		Intent broadcast = shadowOf(alarms().get(0).operation).getSavedIntent();
		assertEquals("herman.MC", broadcast.getAction());
		assertEquals(CallAlarm.class.getName(), broadcast.getComponent().getClassName());
	}

	@Test
	public void aLeadLongerThanTheCycleLeavesTheAlarmOnTheStart() {
		saveSettings("姐姐，我来了!", 5, 7);
		record(day(-1));
		click(openCalendar(), R.id.ibExit);
		// A 5-day cycle from yesterday forecasts today plus 4; a 7-day lead would give today minus
		// 3, yet the alarm stays on the start.
		assertEquals(day(4), alarmDay());
	}

	@Test
	public void theAlarmShowsTheReminderAndTheNextStart() throws Exception {
		saveSettings("该休息了", 28, 2);
		record(day(-42));
		record(day(-18));
		click(openCalendar(), R.id.ibExit);
		// Firing the pending broadcast runs CallAlarm, which starts AlarmAlert in a new task.
		alarms().get(0).operation.send();
		idle();
		AlarmAlert alert = follow(AlarmAlert.class);
		assertTrue((alert.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("粉红密友温馨提示", shadowOf(dialog).getTitle());
		LocalDate next = LocalDate.now().plusDays(10);
		// The month and day in the message carry no zero padding.
		assertEquals("该休息了\n下次月经：" + next.getYear() + "-" + next.getMonthValue() + "-" + next.getDayOfMonth(),
				shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(alert.isFinishing());
	}
}
