package herman.mc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;

/** What the tests share: the app opened as Android opens it, and dates relative to today. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Runs the main looper's queued work, so posted UI updates and started activities take effect
	 * before anything is checked.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MenstrualCycle openCalendar() {
		MenstrualCycle activity = Robolectric.buildActivity(MenstrualCycle.class).setup().get();
		idle();
		return activity;
	}

	/** Starts the activity that the app asked for last, as Android would. */
	static <T extends Activity> T follow(Class<T> expected) {
		// Each call takes one started intent off the queue; with none left, the next line fails on
		// null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Today moved by the given number of days, as yyyy-mm-dd. */
	static String day(int fromToday) {
		return LocalDate.now().plusDays(fromToday).toString();
	}

	static String addDays(String date, int days) {
		return LocalDate.parse(date).plusDays(days).toString();
	}

	static String title(String date) {
		// The month loses its leading zero, as the title shows it: "2026-02-15" gives "2026年2月".
		return Integer.valueOf(date.substring(0, 4)) + "年" + Integer.valueOf(date.substring(5, 7)) + "月";
	}

	/** Stores a period start the way the calendar stores it. */
	static void record(String date) {
		// Year, month and day go in as separate zero-padded strings cut from yyyy-mm-dd.
		try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication())) {
			db.insert(date.substring(0, 4), date.substring(5, 7), date.substring(8, 10));
		}
	}

	static boolean recorded(String date) {
		try (DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
				Cursor rows = db.select(date.substring(0, 4), date.substring(5, 7), date.substring(8, 10))) {
			return rows.getCount() > 0;
		}
	}

	static void saveSettings(String reminder, int interval, int alarm) {
		try (DBSettingHelper db = new DBSettingHelper(RuntimeEnvironment.getApplication())) {
			db.insert(reminder, interval, alarm);
		}
	}

	static GridView grid(Activity activity) {
		return activity.findViewById(R.id.myGridView1);
	}

	static TextView cell(Activity activity, String date) {
		// Cells carry their yyyy-mm-dd date as tag; a date outside the grid gives null.
		return (TextView) grid(activity).findViewWithTag(date);
	}

	/** Taps the grid's cell at the given index and returns its date. */
	static String tap(Activity activity, int index) {
		View cell = grid(activity).getChildAt(index);
		// Both position and id are the index.
		grid(activity).performItemClick(cell, index, index);
		idle();
		return (String) cell.getTag();
	}

	/** The drawable resource behind a day's background, or 0 for none. */
	static int mark(Activity activity, String date) {
		View cell = cell(activity, date);
		return cell.getBackground() == null ? 0 : shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	static List<ScheduledAlarm> alarms() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The day of the one alarm set, checked to be at 19:00. */
	static String alarmDay() {
		List<ScheduledAlarm> alarms = alarms();
		assertEquals(1, alarms.size());
		// Read in the default zone, the same one LocalDate.now uses in day().
		LocalDateTime at = LocalDateTime.ofInstant(Instant.ofEpochMilli(alarms.get(0).triggerAtTime), ZoneId.systemDefault());
		// Only the sub-second part is dropped, so the seconds must still be zero.
		assertEquals(LocalTime.of(19, 0), at.toLocalTime().withNano(0));
		return at.toLocalDate().toString();
	}
}
