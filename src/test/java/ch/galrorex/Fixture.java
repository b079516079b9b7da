package ch.galrorex;

import ch.galrorex.application.Main;
import ch.galrorex.business.BCWave;
import ch.galrorex.presentation.Controller;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javafx.stage.Stage;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.testfx.api.FxRobot;

// test helpers: a device folder copied from src/test/resources/device, and the main window
public class Fixture {

	// copies the device folder into dir, writes the audio of its two waves and returns the Roland
	// folder; the wave list's order and filter start as in a new program
	public static String device(Path dir) throws IOException, URISyntaxException {
		// Wave order and tag filter are static and outlive a test, so each folder starts unsorted
		// and unfiltered.
		BCWave.setSorted(false);
		BCWave.setTagFilter("");
		Path source = Paths.get(Fixture.class.getResource("/device").toURI());
		try (Stream<Path> paths = Files.walk(source)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				// Resolving by string, not by Path, lets the resource's file system differ from
				// dir's, which Path.resolve(Path) would refuse.
				Path target = dir.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(target);
				} else {
					// Files.copy without REPLACE_EXISTING fails on an existing file, so dir must
					// not already hold a copy.
					Files.copy(path, target);
				}
			}
		}
		Path data = Files.createDirectories(dir.resolve("Roland/SPD-SX/WAVE/DATA/00"));
		// 4410 frames at 44.1 kHz is 0.1 s; MainViewTest expects this frame count from the played
		// clip.
		writeWav(data.resolve("kick.wav").toFile(), 16, 4410);
		writeWav(data.resolve("clap.wav").toFile(), 16, 2205);
		return dir.resolve("Roland").toString();
	}

	// a stereo 44.1 kHz WAV of the given sample size and length, filled with a ramp
	public static void writeWav(File file, int bits, int frames) throws IOException {
		AudioFormat format = new AudioFormat(44100, bits, 2, true, false);
		// Frame size is channels times bytes per sample: 16 bits give 4 bytes, so 4410 frames take
		// 17640 bytes; 24 bits give 6.
		byte[] bytes = new byte[frames * format.getFrameSize()];
		for (int i = 0; i < bytes.length; i++) {
			// A repeating 0..96 pattern keeps the audio non-silent.
			bytes[i] = (byte) (i % 97);
		}
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes), format, frames), AudioFileFormat.Type.WAVE, file);
	}

	// the main window as Main shows it, on the stage that TestFX hands in
	public static Controller showMain(Stage stage) throws Exception {
		new Main().start(stage);
		return Controller.instance;
	}

	// what Open does once the folder is chosen (the directory chooser is a native dialog)
	public static void open(FxRobot robot, Controller controller, String path) {
		// interact runs the call on the JavaFX thread and waits; the lambda can't throw checked
		// exceptions, so they are wrapped.
		robot.interact(() -> {
			try {
				Method openConfig = Controller.class.getDeclaredMethod("openConfig", String.class);
				openConfig.setAccessible(true);
				openConfig.invoke(controller, path);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
	}
}
