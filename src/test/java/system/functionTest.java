/*
 * Three independent JUnit tests pin exact outputs, so changing a name width, the pan range or the
 * version ordering makes one of them fail.
 */
package system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.galrorex.business.BCKit;
import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;

import org.junit.jupiter.api.Test;

// the rules of the kit, wave and tag files' character codes and of the pan and version texts
class functionTest {

	@Test
	void namesRoundTripThroughTheirCodes() {
		BCKit kit = new BCKit();
		assertEquals("New Kit", kit.getNm());
		// Kit names are cut to 8 characters, so "Rock and Roll" keeps only "Rock and". The
		// sub-name below keeps 16 characters and the wave name keeps 12.
		kit.setNm("Rock and Roll");
		assertEquals("Rock and", kit.getNm());
		assertEquals("82", kit.getNm0());
		kit.setSubNm("Live at the Roxy 1979");
		assertEquals("Live at the Roxy", kit.getSubNm());
		kit.setNm("Pop");
		// Setting the shorter "Pop" over "Rock and" must leave getNm7 at "0". getCharCode of "0"
		// is expected to give an empty string.
		assertEquals("0", kit.getNm7());
		assertEquals("Pop", kit.getNm());
		BCWave wave = new BCWave();
		wave.setNm("Snare rimshot 2");
		assertEquals("Snare rimsho", wave.getNm());
		BCTagList tag = new BCTagList();
		tag.setNm("Percussion");
		assertEquals("Percussion", tag.getNm());
		assertTrue(function.checkCodeAllowed("Kit #1 (A-Z)"));
		assertFalse(function.checkCodeAllowed("Caf\u00e9"));
		assertEquals("", function.getCharCode("0"));
	}

	@Test
	void panTextBothWays() {
		// Pan runs from 0 to 30 with 15 as the centre, so the ends read L15 and R15.
		assertEquals("L15", function.getPadPanText("0"));
		assertEquals("CENTER", function.getPadPanText("15"));
		assertEquals("R15", function.getPadPanText("30"));
		assertEquals("0", function.getPadPanValue("L15"));
		assertEquals("15", function.getPadPanValue("CENTER"));
		assertEquals("30", function.getPadPanValue("R15"));
	}

	@Test
	void versionCompare() {
		assertTrue(function.versionCompare("v2.1.17", "v2.1.18") < 0);
		// The parts compare as numbers, so 9 is below 17, and v2.2 is above v2.1.17 even though it
		// has fewer parts.
		assertTrue(function.versionCompare("v2.1.9", "v2.1.17") < 0);
		assertEquals(0, function.versionCompare("v2.1.17", "v2.1.17"));
		assertTrue(function.versionCompare("v2.2", "v2.1.17") > 0);
	}
}
