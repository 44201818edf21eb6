/*
 * Unit tests for the two time conversions, from seconds to words and from h/m/s text to seconds.
 */
package me.lorlenor.simplecountdown;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SimpleCountDownUtilsTest {

	@Test
	void timeInWords() {
		assertEquals("1 hour 1 minute and 1 second", SimpleCountDownUtils.getTimeAsString(3661));
		// 7400 = 2·3600 + 3·60 + 20. Plurals are used for counts above one.
		assertEquals("2 hours 3 minutes and 20 seconds", SimpleCountDownUtils.getTimeAsString(7400));
		assertEquals("45 seconds", SimpleCountDownUtils.getTimeAsString(45));
		assertEquals("", SimpleCountDownUtils.getTimeAsString(0));
	}

	@Test
	void timeTextToSeconds() {
		assertEquals(3723, SimpleCountDownUtils.convertStringToTime(" 1h2m3s "));
		assertEquals(7220, SimpleCountDownUtils.convertStringToTime("2h20s"));
		// Text with no unit letters gives 0.
		assertEquals(0, SimpleCountDownUtils.convertStringToTime("abc"));
	}
}
