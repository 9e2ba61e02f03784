/*
 * Checks the calendar screen and MyCalendar against dates worked out here with java.time. The
 * tests cover the 42-cell grid that starts on a Monday, month paging and D-pad selection,
 * recording and cancelling a start, and the marks for recorded, forecast and ovulation days.
 * Starts are written to the database before the calendar opens, and cells are found by their
 * yyyy-mm-dd tags.
 */
package herman.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;

public class CalendarTest extends AppTest {

	@Test
	public void opensOnThisMonthFromTheMondayBeforeTheFirst() {
		MenstrualCycle activity = openCalendar();
		String today = day(0);
		assertEquals(title(today), text(activity, R.id.myTextView1));
		int[] headers = {R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
				R.id.TextView05, R.id.TextView06, R.id.TextView07};
		String[] names = {"一", "二", "三", "四", "五", "六", "日"};
		for (int i = 0; i < 7; i++) {
			assertEquals(names[i], text(activity, headers[i]));
		}
		GridView grid = grid(activity);
		assertEquals(7, grid.getNumColumns());
		assertEquals(42, grid.getAdapter().getCount());
		assertEquals(42, grid.getChildCount());
		// The first cell must be the Monday on or before the 1st, at most six days earlier; with
		// the 1st on a Thursday it is the 1st minus 3 days.
		String first = today.substring(0, 8) + "01";
		String date = (String) grid.getChildAt(0).getTag();
		assertEquals(DayOfWeek.MONDAY, LocalDate.parse(date).getDayOfWeek());
		assertTrue(date.compareTo(first) <= 0 && date.compareTo(addDays(first, -7)) > 0);
		for (int i = 0; i < 42; i++, date = addDays(date, 1)) {
			assertEquals(date, grid.getChildAt(i).getTag());
			boolean thisMonth = date.startsWith(today.substring(0, 8));
			// The selected cell is left out; every other cell must be black for the shown month
			// and grey for the neighbouring months.
			if (grid.getChildAt(i) != grid.getSelectedView()) {
				assertEquals(thisMonth ? Color.BLACK : Color.GRAY, cell(activity, date).getCurrentTextColor());
			}
		}
		assertEquals("安全期", text(activity, R.id.tvTips));
		// today is selected: one step right selects tomorrow
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
		assertEquals(day(1), grid.getSelectedView().getTag());
	}

	@Test
	public void theGridStartsOnMondayWhateverTheFirstDayIs() {
		MyCalendar calendar = new MyCalendar();
		// June 2026 begins on a Monday, February 2026 on a Sunday
		calendar.fillDataOfMonth(calendar.stringToDate("2026-06-15"));
		assertEquals("2026-06-01", calendar.getIndexToDate()[0]);
		calendar.fillDataOfMonth(calendar.stringToDate("2026-02-15"));
		// With 1 February on a Sunday, six January days fill the first row, so cell 0 is 26
		// January, cell 6 is the 1st and cell 41 is 8 March.
		assertEquals("2026-01-26", calendar.getIndexToDate()[0]);
		assertEquals("2026-03-08", calendar.getIndexToDate()[41]);
		assertEquals(Integer.valueOf(6), calendar.getDatetoIndexMap().get("2026-02-01"));
		assertEquals("1", calendar.getFilledDate()[6]);
	}

	@Test
	public void browsesMonthsWithRecordedAndForecastStarts() {
		String lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(10).toString();
		record(lastMonth);
		MenstrualCycle activity = openCalendar();
		click(activity, R.id.ibPreMonth);
		assertEquals(title(lastMonth), text(activity, R.id.myTextView1));
		assertEquals(R.drawable.encoder, mark(activity, lastMonth));
		click(activity, R.id.ibNextMonth);
		click(activity, R.id.ibNextMonth);
		String nextMonth = LocalDate.now().plusMonths(1).toString();
		assertEquals(title(nextMonth), text(activity, R.id.myTextView1));
		// the forecast starts after the 1st, a whole number of 28-day cycles from the start
		String first = nextMonth.substring(0, 8) + "01";
		int forecasts = 0;
		// For a start on 10 March viewed from April, the multiples of 28 days are 7 April and 5
		// May, so May expects the studio mark on the 5th only.
		for (String date = first; date.startsWith(first.substring(0, 8)); date = addDays(date, 1)) {
			long days = LocalDate.parse(date).toEpochDay() - LocalDate.parse(lastMonth).toEpochDay();
			boolean forecast = !date.equals(first) && days % 28 == 0;
			forecasts += forecast ? 1 : 0;
			assertEquals(date, forecast ? R.drawable.studio : 0, mark(activity, date));
		}
		assertTrue(forecasts >= 1);
	}

	@Test
	public void dpadMovesTheSelectionAcrossMonths() {
		MenstrualCycle activity = openCalendar();
		// Codes 19 to 22 are the D-pad up, down, left and right keys: a week back, a week on, a
		// day back and a day on. Six ups reach today minus 42 and twelve downs reach today plus
		// 42; a left and two rights then end at plus 43, so the selection crosses months in both
		// directions.
		int[] keys = {19, 19, 19, 19, 19, 19, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 21, 22, 22};
		int[] steps = {-7, -7, -7, -7, -7, -7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, -1, 1, 1};
		int offset = 0;
		for (int i = 0; i < keys.length; i++) {
			offset += steps[i];
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keys[i]));
			idle();
			String expected = day(offset);
			assertEquals(expected, grid(activity).getSelectedView().getTag());
			assertEquals(title(expected), text(activity, R.id.myTextView1));
			assertEquals("安全期", text(activity, R.id.tvTips));
			if (offset != 0) {
				assertEquals(offset < 0, activity.findViewById(R.id.btMC).getVisibility() == View.VISIBLE);
			}
		}
	}

	@Test
	public void recordsAndCancelsAPastStart() {
		MenstrualCycle activity = openCalendar();
		click(activity, R.id.ibPreMonth);
		// Cell 15 is day 10 to 16 of the shown month, because the grid starts 0 to 6 days before
		// the 1st, so it is always a past day of last month.
		String date = tap(activity, 15);
		assertTrue(recorded(date));
		assertEquals(R.drawable.encoder, mark(activity, date));
		assertEquals("月经第1天", text(activity, R.id.tvTips));
		assertEquals("取消", text(activity, R.id.btMC));
		click(activity, R.id.btMC);
		assertFalse(recorded(date));
		assertEquals(0, mark(activity, date));
		assertEquals("安全期", text(activity, R.id.tvTips));
		assertEquals("行经", text(activity, R.id.btMC));
	}

	@Test
	public void futureDaysAndOtherMonthsDaysAreIgnored() {
		MenstrualCycle activity = openCalendar();
		click(activity, R.id.ibNextMonth);
		String future = tap(activity, 15);
		// Three steps back show the month before last; its cell 41 is 35 to 41 days after that
		// month's 1st, so it lies in last month.
		click(activity, R.id.ibPreMonth);
		click(activity, R.id.ibPreMonth);
		click(activity, R.id.ibPreMonth);
		// the last cell always belongs to the following month, here a past one
		String otherMonth = tap(activity, 41);
		assertFalse(recorded(future));
		assertFalse(recorded(otherMonth));
		assertEquals(0, mark(activity, otherMonth));
	}

	@Test
	public void aStartPaintsPeriodOvulationAndForecastInThisMonth() {
		String start = day(-7);
		String forecast = day(21);
		record(start);
		MenstrualCycle activity = openCalendar();
		boolean startShown = cell(activity, start) != null;
		boolean forecastShown = cell(activity, forecast) != null;
		String month = day(0).substring(0, 8);
		for (int i = 0; i < 42; i++) {
			String date = (String) grid(activity).getChildAt(i).getTag();
			// Marks go in priority order: first the ovulation window, 19 to 10 days before a shown
			// start or forecast, then the seven days from the start, then the forecast day. A
			// start at today minus 7 gives a window from today minus 26 to today minus 17.
			int expected = 0;
			if (startShown && within(date, addDays(start, -19), addDays(start, -10))
					|| forecastShown && within(date, addDays(forecast, -19), addDays(forecast, -10))) {
				expected = R.drawable.web;
			} else if (startShown && within(date, start, addDays(start, 6))) {
				expected = R.drawable.encoder;
			} else if (forecastShown && date.equals(forecast)) {
				expected = R.drawable.studio;
			}
			assertEquals(date, date.startsWith(month) ? expected : 0, mark(activity, date));
		}
	}

	/**
	 * The range is inclusive, and yyyy-mm-dd strings compare in date order.
	 */
	private static boolean within(String date, String from, String to) {
		return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
	}
}
