package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;

import org.junit.Test;

public class SmokeTest extends ShopTestBase {
	@Test
	public void launcherOpensTheHomeTabWithTheCommunitysShops() {
		prefs("user").edit().putString("shequid", "1").commit();
		FristActivity launcher = start(FristActivity.class, new Intent());
		Intent main = nextStarted(launcher);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		start(MainActivity.class, main);
		waitFor("shops", () -> ShengHuoChengActivityGroup.totallist.size() > 0);
	}
}
