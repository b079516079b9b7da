/*
 * Copies the device folder into a temporary directory and parses it before each test. Each test
 * then checks what parsing fills into the static kit, wave, tag and chain lists. Writing,
 * importing, deleting and exporting are checked for how they change both those lists and the
 * files. Parsing again after a write shows what reached the disk.
 */
package system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.galrorex.Fixture;
import ch.galrorex.business.BCKit;
import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;
import ch.galrorex.business.KitChain;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// open, save, import, delete and export on a device folder; saving and importing are behind the
// licence check in the program, so these call the code behind it
class ConfigurationTest {

	@TempDir
	Path dir;

	private String path;

	@BeforeEach
	void open() throws Exception {
		path = Fixture.device(dir);
		// parseConfiguration takes the Roland folder that device returns.
		new xml_parser().parseConfiguration(path);
	}

	@Test
	void openReadsKitsPadsWavesTagsAndChains() throws Exception {
		assertEquals(2, BCKit.getKitListSize());
		BCKit kit = BCKit.getKit(0);
		// Names come back padded: kit names to eight characters, sub names to sixteen, chain names
		// to ten.
		assertEquals("Rock    ", kit.getNm());
		assertEquals("Live set        ", kit.getSubNm());
		assertEquals("90", kit.getLevel());
		// Kit tempo is kept in tenths, 1300 for 130.0.
		assertEquals("1300", kit.getTempo());
		assertEquals("2", kit.getLinkPad0());
		assertEquals("0", kit.pad[0].getWv());
		assertEquals("80", kit.pad[0].getWvLevel());
		assertEquals("0", kit.pad[1].getSubWv());
		assertEquals("74", kit.pad[14].getNoteNum());
		assertEquals("1", BCKit.getKit(1).pad[2].getWv());
		assertEquals(2, BCWave.getWaveListSize());
		assertEquals(1, BCWave.getLastWaveID());
		assertEquals("00/clap.wav", BCWave.getWaveById(1).getPath());
		assertEquals("1", BCWave.getWaveById(1).getTag());
		assertEquals("DRUMS", BCTagList.getTag(1).getNm());
		assertEquals(1, KitChain.getKitChainList().size());
		assertEquals("Show      ", KitChain.getKitChainList().get(0).getNm());
		// Chain steps are zero-based kit indices, which the chain dialog shows one higher.
		assertArrayEquals(new int[] {0, 1, 0}, KitChain.getKitChainList().get(0).getSteps());

		// Parsing the same folder again leaves the counts as they were, so a parse replaces the
		// lists rather than adding to them.
		new xml_parser().parseConfiguration(path);
		assertEquals(2, BCKit.getKitListSize());
		assertEquals(2, BCTagList.getTagListSize());
		assertEquals(1, KitChain.getKitChainList().size());
	}

	@Test
	void saveAndOpenAgainGivesTheEdits() throws Exception {
		BCKit.getKit(0).setNm("Metal");
		BCKit.getKit(0).pad[3].setWv("1");
		BCKit.getKit(0).pad[3].setWvLevel("42");
		BCWave.getWaveById(0).setTag("1");
		// The tag is set with the wave marked modified, and the parse below shows it reached the
		// files.
		BCWave.getWaveById(0).setModified(true);
		BCKit.deleteKit(1);
		KitChain.getKitChainList().get(0).setNm("Gig");
		KitChain.getKitChainList().get(0).setSteps(new int[] {0, 0, 0});
		KitChain.hasChanges = true;

		new xml_writer().exportConfiguration(path);
		new xml_parser().parseConfiguration(path);

		assertEquals(1, BCKit.getKitListSize());
		// Deleting the second kit from the list makes the writer remove its file.
		assertFalse(new File(path + "/SPD-SX/KIT/kit001.spd").exists());
		assertEquals("Metal", BCKit.getKit(0).getNm());
		assertEquals("1", BCKit.getKit(0).pad[3].getWv());
		assertEquals("42", BCKit.getKit(0).pad[3].getWvLevel());
		assertEquals("1", BCWave.getWaveById(0).getTag());
		// The wave name is read back padded to twelve characters.
		assertEquals("Kick        ", BCWave.getWaveById(0).getNm());
		assertEquals("Gig", KitChain.getKitChainList().get(0).getNm());
		assertArrayEquals(new int[] {0, 0, 0}, KitChain.getKitChainList().get(0).getSteps());
		String sysparam = Files.readString(Paths.get(path, "SPD-SX/SYSTEM/sysparam.spd"));
		assertFalse(sysparam.contains("<sys>"));
		assertTrue(sysparam.contains("<MasterLevel>100</MasterLevel>"));
	}

	@Test
	void import24BitWaveGives16BitAndDeleteRemovesIt() throws Exception {
		File tom = dir.resolve("Tom with a long name.wav").toFile();
		Fixture.writeWav(tom, 24, 1000);

		assertTrue(audio.ImportAudio(tom, path));

		// The new wave takes the id after the last one, 2.
		assertEquals(2, BCWave.getLastWaveID());
		BCWave wave = BCWave.getWaveById(2);
		// The name is cut to its first twelve characters.
		assertEquals("Tom with a l", wave.getNm());
		File data = new File(path + "/SPD-SX/WAVE/DATA/" + wave.getPath());
		assertEquals(16, AudioSystem.getAudioFileFormat(data).getFormat().getSampleSizeInBits());
		// The 16-bit copy keeps all 1000 frames.
		assertEquals(1000, AudioSystem.getAudioFileFormat(data).getFrameLength());
		new xml_parser().parseConfiguration(path);
		// Parsing again finds the imported wave at the same path, so the import wrote what open
		// reads.
		assertEquals(wave.getPath(), BCWave.getWaveById(2).getPath());

		audio.DeleteAudio(2, path);

		assertFalse(data.exists());
		assertFalse(new File(path + "/SPD-SX/WAVE/PRM/00/02.spd").exists());
		// Deleting the highest id lowers the last id back to 1 and leaves the two device waves.
		assertEquals(1, BCWave.getLastWaveID());
		assertEquals(2, BCWave.getWaveListSize());
	}

	@Test
	void exportWaveCopiesTheAudio() throws Exception {
		File target = dir.resolve("export.wav").toFile();
		audio.exportWave(1, path, target);
		// The exported file is a byte-for-byte copy of clap.wav, the audio of id 1.
		assertArrayEquals(Files.readAllBytes(Paths.get(path, "SPD-SX/WAVE/DATA/00/clap.wav")), Files.readAllBytes(target.toPath()));
	}
}
