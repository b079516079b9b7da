/*
 * Drives the main window through clicks, keys, drags and context menus, then checks the static
 * kit, pad and wave lists and the controls that show them. Most tests first copy the device folder
 * into a temporary directory and open it with the open helpers. The others check the window with
 * no folder open, or with a folder the test builds itself. The @Start method also routes
 * exceptions thrown on the JavaFX thread into a list, so an assertion sees a handler that fails
 * rather than it showing only in the log.
 */
package ch.galrorex.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.galrorex.Fixture;
import ch.galrorex.business.BCKit;
import ch.galrorex.business.BCPad;
import ch.galrorex.business.BCWave;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.TreeCell;
import javafx.scene.input.DragEvent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

import system.xml_writer;

// the jobs of the main window, driven through the view as Main shows it, on an opened folder
@ExtendWith(ApplicationExtension.class)
class MainViewTest {

	@TempDir
	Path dir;

	private Controller controller;
	/**
	 * The Roland folder of the last copy, kept so a test can open it again or check its files.
	 */
	private String path;
	// what the window's handlers throw, as JavaFX hands it to the application thread
	private final List<Throwable> thrown = new ArrayList<>();

	@Start
	void start(Stage stage) throws Exception {
		controller = Fixture.showMain(stage);
		// @Start runs on the JavaFX application thread, so this catches exceptions that escape the
		// window's event handlers.
		Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
	}

	private void open(FxRobot robot) throws Exception {
		path = Fixture.device(dir);
		open(robot, path);
	}

	private void open(FxRobot robot, String folder) {
		Fixture.open(robot, controller, folder);
	}

	// the wave list's row of the wave with that name
	private static Node wave(FxRobot robot, String name) {
		// Empty cells and cells not in a scene are skipped, and wave names are padded, so the
		// match is on the start of the text.
		return robot.lookup((Node node) -> node instanceof TreeCell && node.getScene() != null && ((TreeCell<?>) node).getItem() != null
				&& ((TreeCell<?>) node).getItem().toString().startsWith(name)).query();
	}

	private static Node kit(FxRobot robot, int index) {
		// Cells are matched by index, so index 1 is the second kit in the list.
		return robot.lookup((Node node) -> node instanceof ListCell && ((ListCell<?>) node).getIndex() == index).query();
	}

	// right-click on the node, then the entries of its menu; a submenu is entered sideways
	private void menu(FxRobot robot, Node node, String... items) {
		robot.rightClickOn(node);
		Node previous = null;
		for (String item : items) {
			// Only labels in a scene other than the main window's, with a showing window, are
			// taken, so a main-window control or a closed menu with the same text is never
			// clicked.
			Node entry = robot.lookup((Node label) -> label instanceof Labeled && item.equals(((Labeled) label).getText())
					&& label.getScene() != null && label.getScene() != controller.LabelWave.getScene()
					&& label.getScene().getWindow().isShowing()).queryAs(Node.class);
			if (previous != null) {
				Bounds to = entry.localToScreen(entry.getBoundsInLocal());
				Bounds from = previous.localToScreen(previous.getBoundsInLocal());
				// The pointer first moves along the row of the entry just clicked until it is
				// level with the submenu entry's X, so it doesn't cross the parent menu's other
				// entries on the way.
				robot.moveTo(new Point2D(to.getCenterX(), from.getCenterY()));
			}
			robot.clickOn(entry);
			previous = entry;
		}
	}

	@Test
	void mainWindowShowsItsFirstState() {
		assertEquals("1", controller.LabelActualKit.getText());
		assertEquals("v2.1.17", controller.LabelVersion.getText());
		assertEquals("No license found for this computer.", controller.LabelLicense.getText());
		// This checks only that a serial is shown, not its value.
		assertTrue(controller.TextFieldSerial.getText().length() > 4);
		assertEquals("120.0", controller.TextFieldKitTempo.getText());
	}

	@Test
	void browseKits(FxRobot robot) throws Exception {
		open(robot);
		// The copied folder has two kits, Rock and Jazz.
		assertEquals(2, controller.ListViewKit.getItems().size());
		robot.clickOn(controller.BtnKitPlus);
		assertEquals("2", controller.LabelActualKit.getText());
		// Kit names are padded to eight characters.
		assertEquals("Jazz    ", controller.TextFieldKitName.getText());
		assertTrue(controller.LabelPad3.getText().startsWith("Clap"));
		robot.clickOn(controller.BtnKitPlus);
		// Plus on the last kit stays on kit 2 and doesn't wrap round to the first.
		assertEquals("2", controller.LabelActualKit.getText());
		robot.clickOn(controller.BtnKitMinus);
		assertEquals("Rock    ", controller.LabelKitName.getText());
		robot.clickOn(kit(robot, 1));
		assertEquals("2", controller.LabelActualKit.getText());
		robot.type(KeyCode.UP);
		assertEquals("1", controller.LabelActualKit.getText());
		// The first kit's tempo is stored as 1300 in tenths and shown as 130.0.
		assertEquals("130.0", controller.TextFieldKitTempo.getText());
	}

	@Test
	void editKit(FxRobot robot) throws Exception {
		open(robot);
		robot.interact(() -> controller.TextFieldKitName.clear());
		robot.clickOn(controller.TextFieldKitName).write("Metal");
		assertEquals("Metal", controller.LabelKitName.getText());
		robot.interact(() -> controller.TextFieldKitName.setText("Metal\u00e9"));
		robot.interact(() -> controller.TextFieldKitName.setText("Metal and more"));
		// The field reads Metal after both the accented name and the one longer than eight
		// characters, so neither was taken.
		assertEquals("Metal", controller.TextFieldKitName.getText());
		robot.interact(() -> {
			controller.TextFieldKitSubName.setText("Live at home");
			controller.TextFieldKitTempo.setText("260.1");
			controller.TextFieldKitTempo.setText("95.5");
			controller.SliderKitVolume.setValue(70);
			controller.ChoiceBoxPadLinkA.getSelectionModel().select("Pad 2");
			controller.ChoiceBoxPadLinkB.getSelectionModel().select("FS 1");
		});
		// The tempo slider holds tenths: 95.5 gives 955.
		assertEquals(955, controller.SliderKitTempo.getValue());
		// The click moves the volume slider to wherever it lands, so the level is checked against
		// the label and not against a fixed number.
		robot.clickOn(controller.SliderKitVolume);
		// Leaving the kit and coming back writes the edits into the kit and shows them again from
		// it.
		robot.clickOn(controller.BtnKitPlus).clickOn(controller.BtnKitMinus);
		assertEquals("Live at home", controller.TextFieldKitSubName.getText());
		assertEquals("95.5", controller.TextFieldKitTempo.getText());
		assertEquals("Pad 2", controller.ChoiceBoxPadLinkA.getValue());
		BCKit kit = BCKit.getKit(0);
		assertEquals("Metal", kit.getNm());
		assertEquals(controller.LabelKitVolume.getText(), kit.getLevel());
		assertEquals("955", kit.getTempo());
		assertEquals("1", kit.getLinkPad0());
		assertEquals("13", kit.getLinkPad1());
		// The list entry is the kit number, the name and the sub name.
		assertEquals("1 Metal Live at home", controller.ListViewKit.getItems().get(0));
	}

	@Test
	void editPad(FxRobot robot) throws Exception {
		open(robot);
		// Pad button 2 shows and edits pad[1].
		robot.clickOn(controller.BtnPad2);
		assertEquals("Clap        ", controller.LabelWave.getText());
		assertEquals("Kick        ", controller.LabelSubWave.getText());
		assertEquals("2", controller.ChoiceBoxMuteGroup.getValue());
		robot.interact(() -> {
			controller.SliderPadVolume.setValue(55);
			// Each slider's handler is called here with a null event after its value is set, so
			// these handlers must not read the event.
			controller.PadVolume(null);
			controller.SliderPan.setValue(20);
			controller.Pan(null);
			controller.SliderPadSubVolume.setValue(33);
			controller.PadSubVolume(null);
			controller.SliderSubPan.setValue(0);
			controller.SubPan(null);
			controller.ChoiceBoxMuteGroup.getSelectionModel().select(4);
			controller.ChoiceBoxTempoSync.getSelectionModel().select("ON");
			controller.ChoiceBoxLoop.getSelectionModel().select("x2");
			controller.ChoiceBoxTriggerType.getSelectionModel().select("ALT");
			controller.ChoiceBoxDynamics.getSelectionModel().select("OFF");
			controller.ChoiceBoxPolyMono.getSelectionModel().select("MONO");
			controller.ChoiceBoxOutAsgn.getSelectionModel().select("SUB OUT");
			controller.ChoiceBoxPadCh.getSelectionModel().select("10");
			controller.ChoiceBoxMidiNote.getSelectionModel().select("A3");
			controller.ChoiceBoxExtCtrl.getSelectionModel().select("ON");
			controller.ChoiceBoxGate.getSelectionModel().select(BCPad.gate.get("4"));
		});
		// Pan labels take 15 as the centre: 20 shows R5 and, below, 0 shows L15.
		assertEquals("R5", controller.LabelPan.getText());
		// Switching to pad 1 and back writes the edits into pad[1].
		robot.clickOn(controller.BtnPad1).clickOn(controller.BtnPad2);
		BCPad pad = BCKit.getKit(0).pad[1];
		assertEquals("55", pad.getWvLevel());
		assertEquals("20", pad.getWvPan());
		assertEquals("33", pad.getSubWvLevel());
		assertEquals("0", pad.getSubWvPan());
		assertEquals("L15", controller.LabelSubPan.getText());
		assertEquals("4", pad.getMuteGrp());
		assertEquals("1", pad.getTempoSync());
		assertEquals("2", pad.getLoop());
		assertEquals("1", pad.getTrigType());
		assertEquals("0", pad.getDynamics());
		assertEquals("0", pad.getVoiceAsgn());
		assertEquals("3", pad.getOutAsgn());
		// The MIDI channel is stored one lower than shown, 10 as 9, and note A3 is stored as 57.
		assertEquals("9", pad.getPadMidiCh());
		assertEquals("57", pad.getNoteNum());
		assertEquals("1", pad.getMidiCtrl());
		assertEquals("4", pad.getGateTime());
		// The pad label holds the padded wave name with its id plus one, then the sub wave in
		// brackets, then the note.
		assertEquals("Clap         [2]\n(Kick         [1])\nA3", controller.LabelPad2.getText());
	}

	@Test
	void padContextMenu(FxRobot robot) throws Exception {
		open(robot);
		BCKit kit = BCKit.getKit(0);
		// the copy shortcut before any pad was clicked copies nothing
		robot.clickOn(controller.LabelActualKit).press(KeyCode.CONTROL).type(KeyCode.C).release(KeyCode.CONTROL);
		// No exception from the shortcut reached the JavaFX thread's handler.
		assertEquals(List.of(), thrown);
		menu(robot, controller.BtnPad2, "Copy");
		menu(robot, controller.BtnPad4, "Paste");
		// Paste copies the wave, sub wave and mute group of pad 2 onto pad 4.
		assertEquals("1", kit.pad[3].getWv());
		assertEquals("0", kit.pad[3].getSubWv());
		assertEquals("2", kit.pad[3].getMuteGrp());
		menu(robot, controller.BtnPad4, "Delete Wave");
		menu(robot, controller.BtnPad4, "Delete SubWave");
		assertEquals("-1", kit.pad[3].getWv());
		assertEquals("-1", kit.pad[3].getSubWv());
		// The keyboard shortcuts act on the pad last clicked.
		robot.clickOn(controller.BtnPad1).press(KeyCode.CONTROL).type(KeyCode.C).release(KeyCode.CONTROL);
		robot.clickOn(controller.BtnPad5).press(KeyCode.CONTROL).type(KeyCode.V).release(KeyCode.CONTROL);
		assertEquals("0", kit.pad[4].getWv());
		assertEquals("80", kit.pad[4].getWvLevel());
		menu(robot, controller.BtnPad5, "Template", "Loop");
		assertEquals("1", kit.pad[4].getLoop());
		assertEquals("1", kit.pad[4].getTrigType());
		menu(robot, controller.BtnPad5, "Template", "Phrase");
		assertEquals("0", kit.pad[4].getLoop());
		assertEquals("0", kit.pad[4].getVoiceAsgn());
		menu(robot, controller.BtnPad5, "Template", "Single");
		assertEquals("1", kit.pad[4].getDynamics());
		// Init Pad leaves no wave and sets the level to 100, undoing the copied level of 80.
		menu(robot, controller.BtnPad5, "Init Pad");
		assertEquals("-1", kit.pad[4].getWv());
		assertEquals("100", kit.pad[4].getWvLevel());
		menu(robot, controller.BtnPad2, "Show in list", "SubWave");
		// Kick, the sub wave of pad 2, is first in the unsorted list.
		assertEquals(0, BCWave.getWaves().indexOf(controller.TreeViewWav.getSelectionModel().getSelectedItem().getValue()));
		menu(robot, controller.BtnPad2, "Show in list", "Wave");
		assertEquals("Clap", ((BCWave) controller.TreeViewWav.getSelectionModel().getSelectedItem().getValue()).getNm().trim());
	}

	@Test
	void dragWavesAndPads(FxRobot robot) throws Exception {
		open(robot);
		BCKit kit = BCKit.getKit(0);
		robot.drag(wave(robot, "Clap"), MouseButton.PRIMARY).dropTo(controller.BtnPad3);
		assertEquals("1", kit.pad[2].getWv());
		// Holding Shift makes the drop set the sub wave and leave the wave as it was.
		robot.press(KeyCode.SHIFT);
		robot.drag(wave(robot, "Kick"), MouseButton.PRIMARY).dropTo(controller.BtnPad3);
		robot.release(KeyCode.SHIFT);
		assertEquals("0", kit.pad[2].getSubWv());
		assertEquals("1", kit.pad[2].getWv());
		BCPad first = kit.pad[0];
		robot.drag(controller.BtnPad1, MouseButton.PRIMARY).dropTo(controller.BtnPad9);
		// The pad moves to slot 8, and slot 0 gets an empty pad with wave -1.
		assertEquals(first, kit.pad[8]);
		assertEquals("-1", kit.pad[0].getWv());
	}

	@Test
	void kitList(FxRobot robot) throws Exception {
		open(robot);
		robot.interact(() -> controller.TextFieldKitName.setText("Punk"));
		// Add first writes the name field into the selected kit, then appends a new kit as the
		// third.
		robot.clickOn("Add");
		assertEquals(3, BCKit.getKitListSize());
		assertEquals("Punk", BCKit.getKit(0).getNm());
		assertEquals("3 New Kit ", controller.ListViewKit.getItems().get(2));
		robot.clickOn(kit(robot, 1));
		robot.interact(() -> controller.TextFieldKitName.setText("Swing"));
		// Duplicate on the second kit, which the field has just renamed Swing, appends a copy with
		// its pads as the fourth kit.
		robot.clickOn("Duplicate");
		assertEquals(4, BCKit.getKitListSize());
		assertEquals("Swing", BCKit.getKit(1).getNm());
		assertEquals("Swing", BCKit.getKit(3).getNm());
		assertEquals("1", BCKit.getKit(3).pad[2].getWv());
		robot.clickOn(kit(robot, 1)).clickOn("Init");
		assertEquals("New Kit", BCKit.getKit(1).getNm());
		assertEquals("-1", BCKit.getKit(1).pad[2].getWv());
		// Up moves Swing from the fourth place to the third, and the shown kit number follows it.
		robot.clickOn(kit(robot, 3)).clickOn(controller.BtnKitEditUp);
		assertEquals("Swing", BCKit.getKit(2).getNm());
		assertEquals("3", controller.LabelActualKit.getText());
		robot.clickOn(controller.BtnKitEditDown);
		assertEquals("Swing", BCKit.getKit(3).getNm());
		// Dropping the fourth kit on the first moves it to the front and shifts the others down by
		// one.
		robot.drag(kit(robot, 3), MouseButton.PRIMARY).dropTo(kit(robot, 0));
		assertEquals("Swing", BCKit.getKit(0).getNm());
		assertEquals("Punk", BCKit.getKit(1).getNm());
		assertEquals("1", controller.LabelActualKit.getText());
		robot.clickOn(kit(robot, 1)).clickOn("Delete");
		assertEquals(3, BCKit.getKitListSize());
		assertEquals("New Kit", BCKit.getKit(1).getNm());
	}

	@Test
	void saveWritesBackWhatWasEdited(FxRobot robot) throws Exception {
		open(robot);
		robot.interact(() -> {
			controller.TextFieldKitName.setText("Saved");
			controller.SliderPadVolume.setValue(64);
			controller.PadVolume(null);
		});
		// what Save runs behind the licence check
		robot.interact(() -> {
			// Both write the controls into the kit list; the writer then saves that list to the
			// folder, and the second open reads it back.
			controller.SavePadData();
			controller.SaveKitData();
		});
		new xml_writer().exportConfiguration(Controller.DirectoryFilesPath);
		open(robot, path);
		assertEquals("Saved", controller.TextFieldKitName.getText());
		assertEquals("64", controller.LabelPadVolume.getText());
	}

	@Test
	void openingAFolderStartsAtItsFirstKit(FxRobot robot) throws Exception {
		open(robot);
		// The second kit is selected first, so the open must bring the selection back to the first
		// kit of the new folder.
		robot.clickOn(kit(robot, 1));
		Path other = Files.createDirectories(dir.resolve("other"));
		String folder = Fixture.device(other);
		// Removing the second kit's file leaves the other folder with a single kit.
		Files.delete(other.resolve("Roland/SPD-SX/KIT/kit001.spd"));
		open(robot, folder);
		assertEquals(1, controller.ListViewKit.getItems().size());
		assertEquals("1", controller.LabelActualKit.getText());
		assertEquals(folder, controller.LabelDirectory.getText());
	}

	@Test
	void openRefusesAFolderWithoutConfiguration(FxRobot robot) throws Exception {
		// dir is still empty here, since this test copies no device folder.
		open(robot, dir.toString());
		assertEquals("No configuration found.", controller.LabelDirectory.getText());
		Files.createDirectories(dir.resolve("SPD-SX/KIT"));
		Files.writeString(dir.resolve("SPD-SX/KIT/kit000.spd"), "<KitPrm>");
		open(robot, dir.toString());
		// A folder whose kit file holds only an opening tag gets the longer message asking to open
		// the device.
		assertEquals("No configuration found. Please click on the Open button and select your SPD-SX.", controller.LabelDirectory.getText());
	}

	@Test
	void waveList(FxRobot robot) throws Exception {
		open(robot);
		menu(robot, wave(robot, "Clap"), "Sort list by Name");
		// Sorting by name puts Clap, id 1, ahead of Kick.
		assertEquals(BCWave.getWaveById(1), controller.TreeViewWav.getRoot().getChildren().get(0).getValue());
		robot.clickOn(wave(robot, "Clap")).type(KeyCode.DOWN);
		assertEquals(BCWave.getWaveById(0), controller.TreeViewWav.getSelectionModel().getSelectedItem().getValue());
		menu(robot, controller.BtnPad2, "Show in list", "Wave");
		assertEquals(BCWave.getWaveById(1), controller.TreeViewWav.getSelectionModel().getSelectedItem().getValue());
		menu(robot, wave(robot, "Kick"), "Tag Filter", "DRUMS");
		// Only Clap carries tag 1, DRUMS, so one row is left.
		assertEquals(1, controller.TreeViewWav.getRoot().getChildren().size());
		menu(robot, wave(robot, "Clap"), "Tag Filter", "No Tag Filter");
		assertEquals(2, controller.TreeViewWav.getRoot().getChildren().size());
		robot.clickOn(wave(robot, "Kick")).clickOn(wave(robot, "Clap"));
		// Clicking a wave shows its tag in the tag box.
		assertEquals("DRUMS", controller.ChoiceBoxTag.getValue());
		assertEquals(BCWave.getWaveById(1), controller.TreeViewWav.getSelectionModel().getSelectedItem().getValue());
		robot.interact(() -> controller.ChoiceBoxTag.getSelectionModel().select("DEFAULT"));
		// Choosing a tag sets the selected wave's tag index and marks the wave modified.
		assertEquals("0", BCWave.getWaveById(1).getTag());
		assertTrue(BCWave.getWaveById(1).isModified());
		// The wave's menu lists where the wave is used; Kick is the sub wave of kit 1, pad 2, and
		// choosing that entry shows the pad.
		menu(robot, wave(robot, "Kick"), "Kit 1, Pad 2");
		assertEquals("1", controller.LabelActualKit.getText());
		assertEquals("Kick        ", controller.LabelSubWave.getText());
		robot.clickOn(wave(robot, "Kick")).type(KeyCode.DELETE);
		assertNotNull(BCWave.getWaveById(1));
		// Ids are not renumbered: deleting Kick, id 0, leaves Clap at id 1.
		assertEquals(null, BCWave.getWaveById(0));
		assertFalse(new File(path + "/SPD-SX/WAVE/DATA/00/kick.wav").exists());
		robot.clickOn(wave(robot, "Clap")).clickOn(controller.BtnDeletWav);
		assertEquals(0, BCWave.getWaveListSize());
		// Delete also removes the wave's parameter file, 01.spd for id 1.
		assertFalse(new File(path + "/SPD-SX/WAVE/PRM/00/01.spd").exists());
	}

	@Test
	void playAndStopWave(FxRobot robot) throws Exception {
		open(robot);
		// a status message in the label beside Save leaves the folder as it was
		robot.clickOn(controller.BtnImportWav);
		assertEquals("No license found for this computer.", controller.LabelDirectory.getText());
		robot.clickOn(wave(robot, "Kick")).clickOn(controller.BtnPlayWav);
		// The playing clip is the private field wav, read by reflection.
		Field field = Controller.class.getDeclaredField("wav");
		field.setAccessible(true);
		Clip clip = (Clip) field.get(controller);
		// 4410 frames is the length Fixture wrote for kick.wav.
		assertEquals(4410, clip.getFrameLength());
		assertTrue(clip.isRunning());
		robot.clickOn(controller.BtnStopWav);
		assertFalse(clip.isRunning());
		// playing again lets go of the clip played before
		robot.clickOn(controller.BtnPlayWav);
		// The old clip is closed, not only stopped.
		assertFalse(clip.isOpen());
		assertTrue(((Clip) field.get(controller)).isRunning());
	}

	@Test
	void spacePlaysTheClickedWaveAndKeepsItSelected(FxRobot robot) throws Exception {
		open(robot);
		robot.clickOn(wave(robot, "Kick")).type(KeyCode.SPACE);
		assertEquals("Kick", ((BCWave) controller.TreeViewWav.getSelectionModel().getSelectedItem().getValue()).getNm().trim());
		Field field = Controller.class.getDeclaredField("wav");
		field.setAccessible(true);
		Clip clip = (Clip) field.get(controller);
		assertEquals(4410, clip.getFrameLength());
		assertTrue(clip.isRunning());
	}

	@Test
	void licenceBoxRefusesAndLocksTheLicensedJobs(FxRobot robot) throws Exception {
		open(robot);
		// A key shaped like a UUID and one shaped like an e-mail address are both refused, and the
		// activate button stays visible.
		robot.clickOn(controller.TextFieldKey).write("123e4567-e89b-12d3-a456-426614174000").clickOn(controller.BtnLicenseActivate);
		robot.interact(() -> controller.TextFieldKey.setText("someone@example.com"));
		robot.clickOn(controller.BtnLicenseActivate);
		assertEquals("No license found for this computer.", controller.LabelLicense.getText());
		assertTrue(controller.BtnLicenseActivate.isVisible());
		robot.clickOn(controller.BtnExportFiles);
		assertEquals("No license found for this computer.", controller.LabelDirectory.getText());
		// Each licensed job writes its refusal into the directory label, so the label is reset to
		// the path before the next job to show which job wrote the message.
		robot.interact(() -> controller.LabelDirectory.setText(path));
		robot.clickOn(controller.BtnImportWav);
		assertEquals("No license found for this computer.", controller.LabelDirectory.getText());
		robot.interact(() -> controller.LabelDirectory.setText(path));
		menu(robot, wave(robot, "Kick"), "Export Wave");
		assertEquals("No license found for this computer.", controller.LabelDirectory.getText());
		robot.interact(() -> controller.LabelDirectory.setText(path));
		// a file dropped from outside the program onto a pad (the headless toolkit makes no such drag)
		robot.interact(() -> {
			try {
				// With no gesture source, the drop counts as coming from outside the program; the
				// dragboard is null, and the wave count staying at 2 shows nothing was imported.
				controller.DragDroppedPad(new DragEvent(controller.BtnPad1, controller.BtnPad1, DragEvent.DRAG_DROPPED, null,
						0, 0, 0, 0, TransferMode.COPY, null, controller.BtnPad1, null));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals("No license found for this computer.", controller.LabelDirectory.getText());
		assertEquals(2, BCWave.getWaveListSize());
	}
}
