/*
 * Checks that Version splits "1.2.3" into three numbers and gives "3.7" a patch of zero.
 */
package com.app.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionTest
{
	@Test
	void parsesMajorMinorPatchAndDefaultsMissingPatchToZero()
	{
		Version full = new Version("1.2.3");
		assertEquals(1, full.major);
		assertEquals(2, full.minor);
		assertEquals(3, full.patch);

		Version twoParts = new Version("3.7");
		assertEquals(3, twoParts.major);
		assertEquals(7, twoParts.minor);
		assertEquals(0, twoParts.patch);
	}
}
