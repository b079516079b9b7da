/*
 * Checks, on the static kit and wave lists, that swapping and range rotation give the kit order
 * the kit list shows, and that the wave list sorts by name, filters by tag name and looks names up
 * by id.
 */
package ch.galrorex.business;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// kit reordering as the kit list calls it, and the wave list as the wave pane shows it
class BCKitTest {

	@BeforeEach
	void kits() {
		// The kit list is static, so it is emptied before each test to start again from A, B, C,
		// D.
		BCKit.clear();
		for (String name : new String[] {"A", "B", "C", "D"}) {
			BCKit kit = new BCKit();
			kit.setNm(name);
			BCKit.saveKit(kit);
		}
	}

	private static String names() {
		String names = "";
		for (int i = 0; i < BCKit.getKitListSize(); i++) {
			names += BCKit.getKit(i).getNm();
		}
		return names;
	}

	@Test
	void changePlacesAndRotate() {
		BCKit.changePlaces(1, 2);
		assertEquals("ACBD", names());
		BCKit.changePlaces(3, 3);
		assertEquals("ACBD", names());
		// dragged from 3 and dropped on 1
		BCKit.rotate(1, 4, 1);
		// rotate(1, 4, 1) turns indices 1 to 3 one step right: C, B, D becomes D, C, B, giving
		// ADCB.
		assertEquals("ADCB", names());
		// dragged from 0 and dropped on 2
		BCKit.rotate(0, 3, -1);
		// rotate(0, 3, -1) turns indices 0 to 2 one step left: A, D, C becomes D, C, A, giving
		// DCAB.
		assertEquals("DCAB", names());
	}

	@Test
	void wavesSortedAndFilteredByTag() {
		BCWave.clear();
		BCWave.setSorted(false);
		BCTagList.getTagList().clear();
		for (String name : new String[] {"DEFAULT", "LOOPS"}) {
			BCTagList tag = new BCTagList();
			tag.setNm(name);
			BCTagList.saveTagList(tag);
		}
		String[][] waves = {{"snare", "0"}, {"Beat", "1"}, {"kick", "0"}};
		for (int i = 0; i < waves.length; i++) {
			BCWave wave = new BCWave();
			wave.setNm(waves[i][0]);
			wave.setTag(waves[i][1]);
			wave.setWaveID(i);
			BCWave.saveWave(wave);
		}
		assertEquals("[snare [1], Beat [2], kick [3]]", BCWave.getWaves().toString());
		BCWave.setSorted(true);
		assertEquals("[Beat [2], kick [3], snare [1]]", BCWave.getWaves().toString());
		BCWave.setTagFilter("DEFAULT");
		List<BCWave> filtered = BCWave.getWaves();
		BCWave.setSorted(false);
		BCWave.setTagFilter("");
		assertEquals("[kick [3], snare [1]]", filtered.toString());
		assertEquals("", BCWave.getName("-1"));
		assertEquals("kick", BCWave.getName("2"));
	}
}
