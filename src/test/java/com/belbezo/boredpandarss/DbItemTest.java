/*
 * Exercises DbItem on the database of the application Robolectric builds for each test, so ids
 * start at 1 in every test. Items made by item() are added, updated, read back, counted and
 * deleted, and lists are compared by the titles they carry. Each item's address comes from its
 * title, so a repeated title counts as a duplicate.
 */
package com.belbezo.boredpandarss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DbItemTest {

	private final DbItem db = new DbItem(RuntimeEnvironment.getApplication());

	private Beanfile item(String title) {
		Beanfile item = new Beanfile();
		item.setTitle(title);
		item.setDescription(title + " text");
		item.setImagepath(title + ".png");
		// The address is the unique key: a second "a" gets -1 from addItem.
		item.setAddress("http://example.com/" + title);
		item.setDate("2026-12-01");
		item.setUnixTimestamp(1764547200L);
		item.setMode(2);
		return item;
	}

	/**
	 * Joins titles in list order, so "cba" means c came first; an empty list gives "".
	 */
	private String titles(List<Beanfile> items) {
		StringBuilder result = new StringBuilder();
		for (Beanfile item : items) {
			result.append(item.getTitle());
		}
		return result.toString();
	}

	@Test
	public void storesItemsWithUniqueAddresses() {
		assertEquals(1, db.addItem(item("a")));
		assertEquals(2, db.addItem(item("b")));
		// A duplicate address returns -1 and stores nothing, so count stays at 2.
		assertEquals(-1, db.addItem(item("a")));
		assertEquals(2, db.count());
	}

	@Test
	public void updatesAnItemButKeepsItsImageAndDate() {
		long id = db.addItem(item("a"));
		Beanfile changed = item("b");
		changed.setDate("2026-12-02");
		changed.setMode(3);
		changed.setTags("t");
		changed.setCategory("c");
		changed.setFeatures("f");

		assertEquals(1, db.updateItem(changed, id));
		Beanfile stored = db.getItem(id);
		assertEquals("b", stored.getTitle());
		assertEquals("b text", stored.getDescription());
		assertEquals("http://example.com/b", stored.getAddress());
		assertEquals(3, stored.getMode());
		assertEquals("t", stored.getTags());
		assertEquals("c", stored.getCategory());
		assertEquals("f", stored.getFeatures());
		assertEquals("a.png", stored.getImagepath());
		assertEquals("2026-12-01", stored.getDate());
		assertEquals(1764547200L, stored.getUnixTimestamp());
	}

	@Test
	public void deletesOneOrAll() {
		long a = db.addItem(item("a"));
		db.addItem(item("b"));
		db.addItem(item("c"));

		assertEquals(1, db.deleteitem(a));
		// The row is already gone, so a second delete removes nothing and returns 0.
		assertEquals(0, db.deleteitem(a));
		assertNull(db.getItem(a));
		assertEquals(2, db.deleteAll());
		assertEquals(0, db.count());
	}

	@Test
	public void readsItemsBack() {
		assertNull(db.getLastItem());
		db.addItem(item("a"));
		db.addItem(item("b"));
		long c = db.addItem(item("c"));

		assertEquals("c", db.getItem(c).getTitle());
		assertNull(db.getItem(c + 1));
		assertEquals("c", db.getLastItem().getTitle());
		// A limit of 0 or -1 returns every row; a limit of 2 keeps the first two in the chosen
		// order, oldest first when ascending.
		assertEquals("abc", titles(db.getAllItems(true, 0)));
		assertEquals("cba", titles(db.getAllItems(false, -1)));
		assertEquals("ab", titles(db.getAllItems(true, 2)));
		assertEquals("cb", titles(db.getAllItems(false, 2)));
		assertEquals("cba", titles(db.getAllitemsDesc()));
		assertEquals(Arrays.asList("1", "2", "3"), db.getAllId());
	}

	@Test
	public void countsItemsByInsertionTime() {
		db.addItem(item("a"));
		db.addItem(item("b"));
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		day.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Both date queries go by when the rows were inserted, in UTC, not by the date field,
		// which item() sets to a fixed day.
		String today = day.format(new Date());

		assertEquals(2, db.count());
		assertEquals(2, db.countItemsOnDate(today));
		assertEquals(0, db.countItemsOnDate("2000-01-01"));
		assertEquals("ab", titles(db.getItemsBetweenDates(today + " 00:00:00", today + " 23:59:59")));
		assertEquals("", titles(db.getItemsBetweenDates("2000-01-01 00:00:00", "2000-01-01 23:59:59")));
	}
}
