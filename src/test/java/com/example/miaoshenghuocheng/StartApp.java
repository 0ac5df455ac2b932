/*
 * Starts the app as its launcher would, with community 1 chosen, waits for the home tab's shops,
 * lets the pictures arrive and saves the screen as a PNG under target/. It runs as a test only to
 * produce that picture, and it asserts nothing beyond its waits.
 */
package com.example.miaoshenghuocheng;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test (mvn -q test -Dtest=StartApp): starts stubs/shop-api, opens the app from its
 * launcher under Robolectric with a community chosen, follows it to MainActivity and writes the screen shown to
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ShopTestBase {
	@Test
	public void start() throws Exception {
		prefs("user").edit().putString("shequid", "1").putString("shequname", "阳光花园社区").commit();
		FristActivity launcher = start(FristActivity.class, new Intent());
		// The launcher queues MainActivity, which is then started from that queued intent.
		MainActivity main = start(MainActivity.class, nextStarted(launcher));
		waitFor("shops", () -> ShengHuoChengActivityGroup.totallist.size() > 0);
		// pictures arrive from other threads; each frame is drawn 16 ms after a change
		for (int k = 0; k < 20; k++) {
			// The sleep gives the picture threads real time, and idleFor moves the looper clock on
			// by 100 ms so that frames due after a change get drawn; 20 rounds give two seconds of
			// each.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		View screen = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the w360dp-h640dp-xhdpi
		// qualifiers fix.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] the app's first screen: target/start-screen.png");
	}
}
