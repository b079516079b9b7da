/*
 * Opens each dialog from its control in the main window and checks that its OK or Close writes the
 * edits into the static wave, tag and kit chain lists. The @Start method shows the main window,
 * and the @BeforeEach method then copies the device folder into a temporary directory and opens it
 * there. The lists therefore start from the copied files in each test.
 */
package ch.galrorex.presentation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.galrorex.Fixture;
import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;
import ch.galrorex.business.KitChain;

import java.io.File;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.effect.BlendMode;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

// the three dialogs, each opened from its control in the main window on an opened folder
@ExtendWith(ApplicationExtension.class)
class DialogsTest {

	@TempDir
	Path dir;

	private Controller controller;

	@Start
	void start(Stage stage) throws Exception {
		controller = Fixture.showMain(stage);
	}

	@BeforeEach
	void open(FxRobot robot) throws Exception {
		Fixture.open(robot, controller, Fixture.device(dir));
	}

	private static Node wave(FxRobot robot, String name) {
		// Only cells in a scene count, and an empty cell gives "null" through String.valueOf, so
		// it never matches a wave name.
		return robot.lookup((Node node) -> node instanceof TreeCell && node.getScene() != null
				&& String.valueOf(((TreeCell<?>) node).getItem()).startsWith(name)).query();
	}

	private static TextField field(FxRobot robot, String id) {
		return robot.lookup(id).queryAs(TextField.class);
	}

	@Test
	void editWave(FxRobot robot) {
		robot.doubleClickOn(wave(robot, "Kick"));
		// The dialog shows the id one higher than the stored wave id 0.
		assertEquals("1", robot.lookup("#LabelId").queryLabeled().getText());
		assertEquals("Stereo", robot.lookup("#LabelChannels").queryLabeled().getText());
		assertEquals("120.0", field(robot, "#TextFieldWaveTempo").getText());
		Node playBtn = robot.lookup("#playBtn").query();
		robot.clickOn(playBtn);
		assertEquals(BlendMode.EXCLUSION, playBtn.getBlendMode());
		robot.clickOn("#stopBtn");
		assertEquals(null, playBtn.getBlendMode());
		robot.interact(() -> field(robot, "#WavNameTextField").setText("Boom"));
		robot.interact(() -> field(robot, "#TextFieldWaveTempo").setText("98.5"));
		robot.clickOn("#CheckBoxStartEndTime").clickOn("#EndTimeIncrese").clickOn("#EndTimeIncrese").clickOn("#StartTimeIncrese");
		// at the smallest zoom the markers still move, by one frame
		robot.clickOn("#waveZoomSlider").type(KeyCode.HOME).clickOn("#StartTimeIncrese");
		robot.clickOn("OK");

		BCWave wave = BCWave.getWaveById(0);
		assertEquals("Boom", wave.getNm().trim());
		// Tempos are kept in tenths, so 98.5 is stored as 985.
		assertEquals("985", wave.getTempo());
		assertEquals("251", wave.getStart());
		assertEquals("500", wave.getEnd());
		assertTrue(wave.isModified());

		// a wave whose audio can't be read still opens, and OK saves its name and closes
		assertTrue(new File(Controller.DirectoryFilesPath + "/SPD-SX/WAVE/DATA/" + BCWave.getWaveById(1).getPath()).delete());
		robot.doubleClickOn(wave(robot, "Clap"));
		robot.interact(() -> field(robot, "#WavNameTextField").setText("Snap"));
		robot.clickOn("OK");
		assertFalse(controller.EditWavStage.isShowing());
		assertEquals("Snap", BCWave.getWaveById(1).getNm().trim());
	}

	@Test
	void editTagList(FxRobot robot) {
		robot.clickOn("Edit Tags");
		// The dialog's root is the lookup scope, so Add, DEFAULT, Rename and Close are found in
		// the tag dialog and not in the main window, which has its own Add button.
		Node dialog = field(robot, "#TagNameTextField").getScene().getRoot();
		robot.clickOn("#TagNameTextField").write("LOOPS").clickOn(robot.from(dialog).lookup("Add").queryButton());
		robot.clickOn(robot.from(dialog).lookup("DEFAULT").queryAs(Node.class));
		// The assertions below expect the name set after this one, so the overlong name must not
		// be what stays.
		robot.interact(() -> field(robot, "#TagNameTextField").setText("A name too long"));
		robot.interact(() -> field(robot, "#TagNameTextField").setText("ONE SHOTS"));
		robot.clickOn(robot.from(dialog).lookup("Rename").queryButton()).clickOn(robot.from(dialog).lookup("Close").queryButton());

		assertEquals(3, BCTagList.getTagListSize());
		assertEquals("ONE SHOTS", BCTagList.getTag(0).getNm());
		// LOOPS was added as the third tag, and its order equals its place, 2.
		assertEquals("2", BCTagList.getTag(2).getOrder());
		// The main window's tag box is refreshed with the renamed tag and the added one.
		assertEquals("[ONE SHOTS, DRUMS, LOOPS]", controller.ChoiceBoxTag.getItems().toString());
	}

	@Test
	void editKitChain(FxRobot robot) {
		// Cleared first, so the last assertion shows that OK on a valid chain sets it.
		KitChain.hasChanges = false;
		robot.clickOn(controller.KitChainEditBtn);
		// Steps are shown one-based, while the stored steps read from the folder are 0, 1, 0.
		assertEquals("1, 2, 1", field(robot, "#TextFieldChainSteps").getText());
		robot.interact(() -> field(robot, "#TextFieldChainSteps").setText("2, 2"));
		robot.clickOn("OK");
		// Two steps for a three-step chain are refused with this message.
		assertEquals("The chain has 3 steps.", robot.lookup("#LabelChainMessage").queryLabeled().getText());
		// A step of 9 names a kit the two-kit folder doesn't have, and the dialog stays open for
		// the next entry.
		robot.interact(() -> field(robot, "#TextFieldChainSteps").setText("2, 2, 9"));
		robot.clickOn("OK");
		robot.interact(() -> {
			field(robot, "#TextFieldChainName").setText("Encore");
			field(robot, "#TextFieldChainSteps").setText("2, 2, 1");
		});
		robot.clickOn("OK");

		KitChain kitChain = KitChain.getKitChainList().get(0);
		assertEquals("Encore", kitChain.getNm());
		// Each shown step is stored one lower, so 2, 2, 1 becomes 1, 1, 0.
		assertArrayEquals(new int[] {1, 1, 0}, kitChain.getSteps());
		assertTrue(KitChain.hasChanges);
	}
}
