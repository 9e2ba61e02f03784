/*
 * Prints the month title and the seven weekday headers at width 4, then the adapter's 42 items as
 * six rows of seven at width 5. After that it prints the tip and the record button's text, or
 * "hidden" when the button is not visible. The picture is the decor view drawn onto a bitmap the
 * size of the laid-out window.
 */
package herman.mc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the launcher activity as Android does, prints what the calendar shows and
 * saves a picture of the window as target/screen.png. It asserts nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		MenstrualCycle activity = openCalendar();
		System.out.println(text(activity, R.id.myTextView1));
		int[] headers = {R.id.TextView01, R.id.TextView02, R.id.TextView03, R.id.TextView04,
				R.id.TextView05, R.id.TextView06, R.id.TextView07};
		StringBuilder line = new StringBuilder();
		for (int id : headers) {
			line.append(String.format("%4s", text(activity, id)));
		}
		System.out.println(line);
		GridView grid = grid(activity);
		for (int row = 0; row < 6; row++) {
			line.setLength(0);
			for (int col = 0; col < 7; col++) {
				// Row r, column c is item 7r + c, matching the grid's seven columns.
				line.append(String.format("%5s", grid.getAdapter().getItem(row * 7 + col)));
			}
			System.out.println(line);
		}
		System.out.println("tip: " + text(activity, R.id.tvTips));
		View button = activity.findViewById(R.id.btMC);
		System.out.println("button: " + (button.getVisibility() == View.VISIBLE ? text(activity, R.id.btMC) : "hidden"));
		View window = activity.getWindow().getDecorView();
		// Width and height come from the layout that setup already ran; a zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// FileOutputStream fails if the target directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}
}
