/*
 * Drives a dialog that edits one wave entry: its name, tag, tempo and an optional start/end
 * section, alongside file details, a waveform chart and playback. initialize copies the shared
 * selected wave into the controls, reads the audio format for the info labels, decodes the whole
 * file into samples and opens a Clip on it. drawWaveChart renders the zoom and scroll window of
 * samples with the section markers and also sets increment, which the four marker buttons then use
 * as their step; each button, checkbox, zoom and scroll handler redraws after changing state. The
 * OK handler writes the edits back to the selected wave and closes the clip; Cancel only closes
 * it.
 */
package ch.galrorex.presentation;

import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.chart.CategoryAxis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.effect.BlendMode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import system.function;

public class WavEditController extends Controller implements Initializable {

	public TextField WavNameTextField;
	public ChoiceBox<String> WavTagChoiceBox;
	public Label WavFileNameLabel;
	public Label LabelId;
	public Label LabelTempo;
	public Label LabelDuration;
	public Label LabelChannels;
	public Label LabelBitRate;
	public Label LabelSampleRate;
	public Label LabelSize;
	public Label LabelTag;
	public TextField TextFieldWaveTempo;
	public Slider SliderWaveTempo;
	public Label ShowedStartTime;
	public Label ShowedEndTime;
	public Label StartTime;
	public Label EndTime;
	public Label StartTimeLabel;
	public Label EndTimeLabel;
	public Button StartTimeIncrese;
	public Button StartTimeDeincrese;
	public Button EndTimeIncrese;
	public Button EndTimeDeincrese;
	public Button playBtn;
	public Button stopBtn;
	
	public CheckBox CheckBoxStartEndTime;

	public Slider waveZoomSlider;
	public ScrollBar waveScrollBar;
	public CategoryAxis xAxis = new CategoryAxis();
	public NumberAxis yAxis = new NumberAxis();
	public LineChart<String, Number> waveLineChart = new LineChart<>(xAxis, yAxis);

	private BCWave wave;

	/**
	 * Divisor that maps a signed 16-bit sample to roughly -1 to 1.
	 */
	private static final double MAX_16_BIT = Short.MAX_VALUE;
	/**
	 * Windows larger than this are drawn with a step of size / SHOWED_FRAMES, so a draw plots
	 * fewer than twice this many points.
	 */
	private static final int SHOWED_FRAMES = 1500;

	private File source;
	private float sampleRate;
	private int channel;
	/**
	 * Interleaved samples of all channels, so frame n starts at sample index n * channel.
	 */
	private double[] samples;
	/**
	 * Section start and end in frames; -1 means the wave has no stored value.
	 */
	private Integer editstarttime = -1;
	private Integer editendtime = -1;
	/**
	 * Marker button step in frames, reset by every drawWaveChart call.
	 */
	private int increment = 1;
	
	/**
	 * Stays null when the file could not be read or getClip failed; the handlers check for this.
	 */
	private Clip clip;
	

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		symbols.setDecimalSeparator('.');
		dfTempo = new DecimalFormat("0.0", symbols);

		WavNameTextField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Edits longer than 12 characters, or that fail the allowed-characters check, are
				// reverted; lengths 0 and 1 skip the check, so the field can be emptied or
				// started.
				if (newValue.length() > 12 || (!function.checkCodeAllowed(newValue) && newValue.length() > 1)) {
					WavNameTextField.setText(oldValue);
				}
			}
		});

		wave = selectedwave;

		for (BCTagList tag : BCTagList.getTagList()) {
			WavTagChoiceBox.getItems().add(tag.getNm());
		}

		// The stored tag is an index into the tag list, matching the order of the items just
		// added.
		WavTagChoiceBox.getSelectionModel().select(Integer.parseInt(wave.getTag()));

		String tag = BCTagList.getTag(Integer.parseInt(wave.getTag())).getNm();
		LabelTag.setText(tag);
		WavNameTextField.setText(wave.getNm());
		// The shown id is one-based.
		LabelId.setText(Integer.toString(wave.getWaveID() + 1));

		// Tempo is stored in tenths, e.g. "1200" shows as 120.0.
		if (!(wave.getTempo().equals("")))
			LabelTempo.setText(dfTempo.format(Double.parseDouble(wave.getTempo()) / 10));
		WavFileNameLabel.setText(wave.getPath());

		source = new File(DirectoryFilesPath + "/SPD-SX/WAVE/DATA/" + wave.getPath());
		System.out.println("Edit wave: " + source);

		AudioInputStream audioInputStream = null;
		try {
			audioInputStream = AudioSystem.getAudioInputStream(source);
			// only its format and length are read below, and both stay after closing
			audioInputStream.close();
		} catch (UnsupportedAudioFileException | IOException e) {
			e.printStackTrace();
		}

		if (audioInputStream != null) {

			AudioFormat format = audioInputStream.getFormat();

			long frames = audioInputStream.getFrameLength();
			double durationInSeconds = (frames + 0.0) / format.getFrameRate();

			df = new DecimalFormat("0.###");
			LabelDuration.setText(df.format(durationInSeconds) + "s");
			// Past a minute the label switches to minutes and seconds, e.g. 75.4 s shows as "01min
			// 15s".
			if (durationInSeconds > 60) {
				df = new DecimalFormat("00");
				double sec = durationInSeconds % 60;
				double min = Math.floor(durationInSeconds / 60);
				LabelDuration.setText(df.format(min) + "min " + df.format(sec) + "s");
			}

			channel = format.getChannels();
			if (channel == 2) {
				LabelChannels.setText("Stereo");
			} else if (channel == 1) {
				LabelChannels.setText("Mono");
			} else {
				LabelChannels.setText(Integer.toString(channel));
			}

			sampleRate = format.getSampleRate();
			df = new DecimalFormat("0.#");
			// E.g. 44100 Hz shows as "44.1kHz".
			LabelSampleRate.setText(df.format(sampleRate / 1000) + "kHz");

			LabelBitRate.setText(Integer.toString(format.getSampleSizeInBits()) + "bit");
			LabelSize.setText(function.convertToStringRepresentation(source.length()));


			if(!wave.getStart().equals("")) 
				editstarttime = Integer.parseInt(wave.getStart());
			if(!wave.getEnd().equals("")) 
				editendtime = Integer.parseInt(wave.getEnd());
			
			// Both -1 (nothing stored) and both 0 (what the OK handler writes for no section) mean
			// no section.
			if ((editstarttime == -1 && editendtime == -1) || (editstarttime == 0 && editendtime == 0)) {
				setStartEndTimeVisible(false);
				CheckBoxStartEndTime.setSelected(false);
			} else {
				setStartEndTimeVisible(true);
				CheckBoxStartEndTime.setSelected(true);
			}

			waveLineChart.setLegendVisible(false);
			waveLineChart.setCreateSymbols(false);
			waveLineChart.setVerticalGridLinesVisible(false);

			// Throws a RuntimeException if the file cannot be read again.
			samples = read(source);

			drawWaveChart(0, 0);

			// With fewer samples than one chart's worth, the view already shows every sample.
			if (samples.length < SHOWED_FRAMES) {
				waveZoomSlider.setVisible(false);
			}

			// No blend mode on play and EXCLUSION on stop marks the stopped state; PlayWav and
			// StopWav swap the two.
			playBtn.setBlendMode(null);
			stopBtn.setBlendMode(BlendMode.EXCLUSION);
			
			try {			
				clip = AudioSystem.getClip();	
				if (!(clip.isOpen())) {
					// A fresh stream is opened because the first one is already closed.
					try (AudioInputStream inputStream = AudioSystem.getAudioInputStream(source)) {
						clip.open(inputStream);
					}
				}
			} catch (LineUnavailableException e) {
				System.err.println(e.getMessage());
				e.printStackTrace();
			} catch (UnsupportedAudioFileException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		TextFieldWaveTempo.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				try {
					if (!newValue.equals("")) {
						// Text is in BPM and the slider in tenths, so "95.5" becomes 955. In-range
						// values move the slider and get one decimal, values over 260 are refused,
						// and values under 20 are kept as typed so a number can still be entered
						// digit by digit.
						Double tempo = Double.parseDouble(newValue) * 10;
						if (tempo >= 200 && tempo <= 2600) {
							SliderWaveTempo.setValue(tempo);
							newValue = dfTempo.format(tempo / 10);
						} else if (tempo > 2600) {
							newValue = oldValue;
						}
					}
					// This fires the listener again; formatted text formats to itself, so the
					// second pass changes nothing.
					TextFieldWaveTempo.setText(newValue);
				} catch (NumberFormatException e) {
					TextFieldWaveTempo.setText(oldValue);
				}
			}
		});

		// A wave without tempo starts at 1200, i.e. 120.0 BPM.
		if (wave.getTempo().equals(""))
			wave.setTempo("1200");

		// The range is set before the value: the slider's default range is 0 to 100, so a stored
		// tempo would be clamped if the value were set before the maximum is raised.
		SliderWaveTempo.setMin(200);
		SliderWaveTempo.setMax(2600);
		SliderWaveTempo.setValue(Integer.parseInt(wave.getTempo()));
		TextFieldWaveTempo.setText(dfTempo.format(SliderWaveTempo.getValue() / 10));
	}

	public void WaveTempo(MouseEvent event) {
		TextFieldWaveTempo.setText(dfTempo.format(SliderWaveTempo.getValue() / 10));
	}

	public void WaveTempoKey(KeyEvent event) {
		// Alt toggles the slider's block increment between 10 (1.0 BPM) and 1 (0.1 BPM).
		if (event.isAltDown()) {
			if (SliderWaveTempo.getBlockIncrement() < 10)
				SliderWaveTempo.setBlockIncrement(10);
			else
				SliderWaveTempo.setBlockIncrement(1);
		}
		TextFieldWaveTempo.setText(dfTempo.format(SliderWaveTempo.getValue() / 10));
	}

	private void drawWaveChart(final int startframe, final int endframe) {

		System.out.println("startframe: " + startframe + ", endframe" + endframe);
		System.out.println("editstarttime: " + editstarttime + ", editendtime" + editendtime);

		XYChart.Series series = new XYChart.Series();
		XYChart.Series seriesStart = new XYChart.Series();
		XYChart.Series seriesmarked = new XYChart.Series();

		int endframe0 = endframe;
		// The endframe argument is the zoom slider value, used as a percentage of samples. With
		// samples.length 10000 and a zoom of 30, the window spans 100*30 = 3000 samples. A zoom of 0
		// or one at least as large as samples shows everything.
		if (endframe0 > 0 && samples.length > endframe0) {
			endframe0 = (samples.length / 100) * endframe0;
		} else {
			endframe0 = samples.length;
		}

		int startframe0 = startframe;
		if (endframe0 > startframe0) {
			// The scroll value places the window within the remaining samples: with 10000 samples
			// and a 3000 window, a scroll of 50 gives (7000/100)*50 = 3500, so samples 3500 to
			// 6500 are drawn.
			startframe0 = ((samples.length - endframe0) / 100) * startframe0;
		} else {
			startframe0 = 0;
		}

		endframe0 = endframe0 + startframe0;

		df = new DecimalFormat("0.0000");
		Double t = -1d;
		String time = null;

		int size = endframe0 - startframe0;
		if (size > SHOWED_FRAMES) {
			// E.g. a 3000-sample window gives a step of 2; at zoom 30 the marker buttons then move
			// 2 * 15 = 30 frames.
			increment = size / SHOWED_FRAMES;
		} else {
			increment = 1;
		}

		for (int i = startframe0; i <= endframe0; i += increment) {

			t = (double) i / sampleRate;
			time = df.format(t) + "s";

			try {
				// A point within one step of the start marker's sample index becomes a vertical
				// line from -10 to 10 in seriesStart, and the wave gets 0 at that point.
				if ((i - increment) < (editstarttime * channel) && (i + increment) > (editstarttime * channel)) {
					seriesStart.getData().add(new XYChart.Data<>(time, -10.0));
					seriesStart.getData().add(new XYChart.Data<>(time, 10.0));
					series.getData().add(new XYChart.Data<>(time, 0));
				} else if ((i - increment) < (editendtime * channel) && (i + increment) > (editendtime * channel)) {
					seriesStart.getData().add(new XYChart.Data<>(time, 10.0));
					seriesStart.getData().add(new XYChart.Data<>(time, -10.0));
					series.getData().add(new XYChart.Data<>(time, 0));
				} else {
					// Without a section every sample goes to seriesmarked; with one, samples
					// strictly between the markers go to both series and the rest only to series.
					if (!CheckBoxStartEndTime.isSelected()) {
						seriesmarked.getData().add(new XYChart.Data<>(time, samples[i]));
					} else {
						if (i > (editstarttime * channel) && i < (editendtime * channel)) {
							seriesmarked.getData().add(new XYChart.Data<>(time, samples[i]));
							series.getData().add(new XYChart.Data<>(time, samples[i]));
						} else
							series.getData().add(new XYChart.Data<>(time, samples[i]));
					}
				}
			} catch (Exception e) {
			}
		}

		// t is the time of the last plotted sample; dividing by channel turns interleaved sample
		// time into playback time.
		time = function.getTimeFromSec((t / channel), "0.0000");

		ShowedStartTime.setText(function.getTimeFromSec((((double) startframe0 / sampleRate) / channel), "0.0000"));
		ShowedEndTime.setText(time);

		// Multiplying and dividing by channel cancel, so these show frame / sampleRate, e.g. frame
		// 22050 at 44100 Hz is 0.5 s.
		StartTime.setText(function
				.getTimeFromSec(((((double) editstarttime * channel) / sampleRate) / channel), "0.0000"));
		EndTime.setText(function.getTimeFromSec(((((double) editendtime * channel) / sampleRate) / channel), "0.0000"));

		// Old series are removed so the chart holds only the current window.
		if (waveLineChart.getData().size() > 0) {
			waveLineChart.getData().clear();
		}
		waveLineChart.getData().add(series);
		waveLineChart.getData().add(seriesmarked);
		waveLineChart.getData().add(seriesStart);
		
		
		// After a redraw the step is scaled by half the zoom value, and by at least 1. This is the
		// value the marker buttons use to step editstarttime and editendtime.
		increment *= Math.max(1, ((int) waveZoomSlider.getValue() / 2));
	}

	public void EditWavOkBtn(ActionEvent event) throws IOException {
		// The tempo below is saved even when the name is empty.
		if (WavNameTextField.getText().length() > 0) {
			selectedwave.setNm(WavNameTextField.getText());

			if (CheckBoxStartEndTime.isSelected()) {
				// A negative marker is not written, so the stored value for it is kept.
				if (editstarttime >= 0)
					selectedwave.setStart(editstarttime.toString());
				if (editendtime >= 0)
					selectedwave.setEnd(editendtime.toString());
			} else {
				// 0 and 0 is what initialize reads as no section.
				selectedwave.setStart("0");
				selectedwave.setEnd("0");
			}
		}

		try {

			// Saved as a whole number of tenths, e.g. a slider at 1205 stores "1205"; any fraction
			// is rounded.
			selectedwave.setTempo(new DecimalFormat("0").format(SliderWaveTempo.getValue()));

		} catch (Exception e) {
			System.out.println("Save Wave Tempo: " + e);
		}

		// clip is null if no audio stream could be opened
		if (clip != null) {
			clip.stop();
			clip.close();
		}
		
		((Node) event.getSource()).getScene().getWindow().hide();
	}

	public void EditWavCancelBtn(ActionEvent event) throws IOException {
		if (clip != null) {
			clip.stop();
			clip.close();
		}
		((Node) event.getSource()).getScene().getWindow().hide();
	}

	/**
	 * Treats every two bytes as one little-endian signed 16-bit value, whatever the file's sample
	 * size; channels stay interleaved and an odd last byte is dropped.
	 */
	public static double[] read(File filename) {

		byte data[] = readByte(filename);
		int N = data.length;
		double samples[] = new double[N / 2];
		for (int i = 0; i < N / 2; i++) {
			// Low byte first, then the cast to short restores the sign: bytes 0x34, 0x12 give
			// 4660, about 0.142, while 0x00, 0x80 give -32768, about -1.00003.
			samples[i] = (((short) (((data[2 * i + 1] & 0xFF) << 8) + (data[2 * i] & 0xFF))) / MAX_16_BIT);
		}
		return samples;
	}

	/**
	 * The buffer is sized by available() and filled by a single read; any failure becomes a
	 * RuntimeException naming the file.
	 */
	private static byte[] readByte(File filename) {
		byte data[] = null;
		try (AudioInputStream ais = AudioSystem.getAudioInputStream(filename)) {
			data = new byte[ais.available()];
			ais.read(data);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new RuntimeException("Could not read " + filename);
		}
		return data;
	}

	public void waveZoomMouseReleased(MouseEvent event) {
		// Zoom redraws animate, while scroll and marker redraws turn animation off.
		waveLineChart.setAnimated(true);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
		// The scroll bar thumb is sized to the zoom value.
		waveScrollBar.setVisibleAmount(waveZoomSlider.getValue());
	}

	public void waveZoomKeyReleased(KeyEvent event) {
		waveLineChart.setAnimated(true);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
		waveScrollBar.setVisibleAmount(waveZoomSlider.getValue());
	}

	public void waveScroll(MouseEvent event) {
		// Redraws on each drag without animation.
		waveLineChart.setAnimated(false);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	public void waveScrollFinished(ScrollEvent event) {
		waveLineChart.setAnimated(false);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	public void PlayWav(MouseEvent event) {
		if (clip == null)
			return;
		
		// Swaps the button styles to mark the playing state.
		playBtn.setBlendMode(BlendMode.EXCLUSION);
		stopBtn.setBlendMode(null);
		
		// stops the clip once the marked section has been played
		Thread stopwav = new Thread() {
			@Override
			public void run() {
			    try {
			        // Sleeps for the section length: the frame difference times channel goes
			        // through getTimeOfFrames, which divides by channel again, e.g. 44100 frames
			        // at 44100 Hz sleep 1000 ms; a negative length sleeps 0.
			        Thread.sleep(Math.max(0, getTimeOfFrames((editendtime.intValue() - editstarttime.intValue()) * channel)));
			        clip.stop();
			        // The button styles are changed on the JavaFX application thread, since this
			        // code runs on its own thread.
			        Platform.runLater(new Runnable() {
			        	@Override
			        	public void run() {
			        		playBtn.setBlendMode(null);
			        		stopBtn.setBlendMode(BlendMode.EXCLUSION);
			        	}
			        });
			    } catch (InterruptedException e) {
			         e.printStackTrace();
			    }
			}
		};
		
		// Clip positions count frames, so editstarttime is used as it is.
		if(CheckBoxStartEndTime.isSelected())
			clip.setFramePosition(editstarttime);
		else
			clip.setFramePosition(0);
		
		clip.start();
		
		// The stop thread runs only for a section; otherwise the clip plays to its end.
		if(CheckBoxStartEndTime.isSelected())
			stopwav.start();
	}

	public void StopWav(MouseEvent event) {
		if (clip == null)
			return;
		
		clip.stop();
		
		playBtn.setBlendMode(null);
		stopBtn.setBlendMode(BlendMode.EXCLUSION);
	}

	public void CheckBoxStartEndTimeAction(ActionEvent e) {
		if (CheckBoxStartEndTime.isSelected()) {
			setStartEndTimeVisible(true);
		} else {
			setStartEndTimeVisible(false);
		}
		
		waveLineChart.setAnimated(false);
		// The checkbox decides which samples drawWaveChart marks, so the chart is redrawn.
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	public void StartTimeIncreseAction(ActionEvent e) {

		// Keeps the start no later than the end and within the frame count (samples.length /
		// channel). If no end is set yet, the end jumps to the last frame.
		if (editstarttime + increment <= samples.length / channel && editstarttime + increment <= editendtime) {
			editstarttime += increment;
		} else if (editendtime <= 0) {
			editstarttime += increment;
			editendtime = samples.length / channel;
		} else {
			// E.g. with end 5000, start 4990 and step 30, the start becomes 5000.
			editstarttime = editendtime;
		}

		waveLineChart.setAnimated(false);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	public void StartTimeDeincreseAction(ActionEvent e) {

		// Clamps the start at frame 0.
		if (editstarttime - increment >= 0) {
			editstarttime += -increment;
		} else {
			editstarttime = 0;
		}

		waveLineChart.setAnimated(false);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	public void EndTimeIncreseAction(ActionEvent e) {

		// Clamps the end at the frame count, samples.length / channel.
		if (editendtime + increment <= samples.length / channel) {
			editendtime += increment;
		} else {
			editendtime = samples.length / channel;
		}

		waveLineChart.setAnimated(false);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	public void EndTimeDeincreseAction(ActionEvent e) {

		// Unlike the start buttons, a step that would pass the start or 0 leaves the end
		// unchanged.
		if (editendtime - increment >= 0 && editendtime - increment >= editstarttime) {
			editendtime += -increment;
		}

		waveLineChart.setAnimated(false);
		drawWaveChart((int) waveScrollBar.getValue(), (int) waveZoomSlider.getValue());
	}

	/**
	 * Enables the marker labels and buttons when visible is true and disables them otherwise; they
	 * stay shown either way.
	 */
	private void setStartEndTimeVisible(boolean visible) {
		if (visible == false) {
			StartTime.setDisable(true);
			EndTime.setDisable(true);
			StartTimeIncrese.setDisable(true);
			StartTimeDeincrese.setDisable(true);
			EndTimeIncrese.setDisable(true);
			EndTimeDeincrese.setDisable(true);

			StartTimeLabel.setDisable(true);
			EndTimeLabel.setDisable(true);
		} else {
			StartTime.setDisable(false);
			EndTime.setDisable(false);
			StartTimeIncrese.setDisable(false);
			StartTimeDeincrese.setDisable(false);
			EndTimeIncrese.setDisable(false);
			EndTimeDeincrese.setDisable(false);

			StartTimeLabel.setDisable(false);
			EndTimeLabel.setDisable(false);
		}
	}
	
	private int getTimeOfFrames(int frame) {
		// Takes a sample count (frames times channel) and returns milliseconds, truncated, e.g.
		// 88200 stereo samples at 44100 Hz give 1000.
		return (int) ((((double) frame / sampleRate) / channel) * 1000);
	}
}
