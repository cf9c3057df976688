package BelmeVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Adobe Analytics report data: list views, report tables and the date range matching of report items. */
public class ReportDataTest
{
	private static ReportItem item(String dimension, String value)
	{
		return new ReportItem(new ReportColumn2(dimension, "C"), value, value, new String[0]);
	}

	private static boolean overlaps(String dim1, String value1, String dim2, String value2) throws Exception
	{
		return new DateRangeMatcher().overlaps(item("variables/daterange" + dim1, value1),
				item("variables/daterange" + dim2, value2));
	}

	@Test
	public void dateRangeMatcherOverlaps() throws Exception
	{
		// day, month, quarter and year values
		assertTrue(overlaps("day", "Jan 15, 2024", "month", "Jan 2024"));
		assertFalse(overlaps("day", "Jan 15, 2024", "month", "Feb 2024"));
		assertTrue(overlaps("quarter", "Apr 2024", "day", "May 2, 2024"));
		assertFalse(overlaps("quarter", "Apr 2024", "day", "Jul 1, 2024"));
		assertTrue(overlaps("year", "2024", "day", "Dec 31, 2024"));
		assertFalse(overlaps("year", "2023", "month", "Dec 2024"));
		// hour and minute values
		assertTrue(overlaps("hour", "13:00 2024-01-15", "day", "Jan 15, 2024"));
		assertTrue(overlaps("minute", "13:45 2024-01-15", "hour", "13:00 2024-01-15"));
		assertFalse(overlaps("minute", "13:45 2024-01-15", "hour", "14:00 2024-01-15"));
		// a week holds its start day and the six days after it
		assertTrue(overlaps("week", "Jan 8, 2024", "day", "Jan 14, 2024"));
		assertFalse(overlaps("week", "Jan 8, 2024", "day", "Jan 15, 2024"));
		// a week across a month end
		assertTrue(overlaps("week", "Jan 29, 2024", "month", "Feb 2024"));
		assertTrue(overlaps("day", "Feb 3, 2024", "week", "Jan 29, 2024"));
		assertFalse(overlaps("week", "Jan 29, 2024", "day", "Feb 5, 2024"));
		// a week across a year end
		assertTrue(overlaps("week", "Dec 30, 2024", "month", "Jan 2025"));
		assertTrue(overlaps("week", "Dec 30, 2024", "day", "Jan 4, 2025"));
		assertFalse(overlaps("week", "Dec 30, 2024", "day", "Jan 6, 2025"));
		// an item of another dimension, or without one, is not excluded
		assertTrue(overlaps("day", "Jan 1, 2024", "x", "anything"));
		assertTrue(new DateRangeMatcher().overlaps(new ReportItem(null, null, null, new String[0]),
				item("variables/daterangeday", "Jan 1, 2024")));
		// an invalid month raises
		ScriptException e = assertThrows(ScriptException.class, () -> overlaps("day", "Xyz 1, 2024", "month", "Jan 2024"));
		assertTrue(e.getMessage().contains("Invalid month"));
		assertThrows(ScriptException.class, () -> DateRangeMatcher.daysInMonth(2024, 13));
		assertEquals(29, DateRangeMatcher.daysInMonth(2024, 2));
	}
}
