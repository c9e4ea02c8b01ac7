/*
 * Checks how accuracy maps to stars: bands of 20 include their upper bound, so 0 to 100 gives one
 * to five stars, and anything above 100 falls back to one star.
 */
package com.evvarix.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrackbackItemTest {
	@Test
	public void accuracyStarsStepUpJustAboveEachBound() {
		double[] accuracies = {0, 0.5, 20, 20.5, 40, 40.5, 60, 60.5, 80, 80.5, 100, 100.5};
		String[] stars = {"★", "★", "★", "★★", "★★", "★★★", "★★★", "★★★★", "★★★★", "★★★★★", "★★★★★", "★"};
		TrackbackItem item = new TrackbackItem();
		for (int i = 0; i < accuracies.length; i++) {
			item.accuracy = accuracies[i];
			assertEquals("accuracy " + accuracies[i], stars[i], item.getAccuracyText());
		}
	}
}
