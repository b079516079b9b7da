/*
 * Serves one shared mixer whose only line type is a Clip. Each getLine call builds a new
 * SilentClip, which keeps the bytes and frame count it was opened with but never moves any audio.
 */
package sound;

import java.io.IOException;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stand-in for a sound device, for machines that have none (a build or test machine). It hands
 * out Clips that read their audio and keep the state their callers use (open, position, running),
 * but make no sound. It is registered through META-INF/services; the JDK's own mixers are asked
 * first, so on a machine with a sound device the real device plays.
 */
public class SilentMixerProvider extends MixerProvider {

	private static final Mixer.Info INFO = new Mixer.Info("Silent Mixer", "project stand-in", "Mixer without a sound device", "1.0") {
	};
	private static final SilentMixer MIXER = new SilentMixer();

	@Override
	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] {INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info == null || info == INFO) {
			return MIXER;
		}
		throw new IllegalArgumentException("Mixer not supported: " + info);
	}

	// what a mixer and its clips have in common: open or closed, and no controls
	abstract static class SilentLine implements Line {

		protected boolean open;

		@Override
		public void open() {
			open = true;
		}

		@Override
		public void close() {
			open = false;
		}

		@Override
		public boolean isOpen() {
			return open;
		}

		@Override
		public Control[] getControls() {
			return new Control[0];
		}

		@Override
		public boolean isControlSupported(Control.Type control) {
			return false;
		}

		@Override
		public Control getControl(Control.Type control) {
			throw new IllegalArgumentException("Control not supported: " + control);
		}

		/**
		 * Listeners are dropped, so unlike a real Clip, no START or STOP LineEvent ever reaches a
		 * caller waiting for one.
		 */
		@Override
		public void addLineListener(LineListener listener) {
		}

		@Override
		public void removeLineListener(LineListener listener) {
		}
	}

	static class SilentMixer extends SilentLine implements Mixer {

		@Override
		public Mixer.Info getMixerInfo() {
			return INFO;
		}

		@Override
		public Line.Info[] getSourceLineInfo() {
			return new Line.Info[] {new DataLine.Info(Clip.class, (AudioFormat) null)};
		}

		@Override
		public Line.Info[] getTargetLineInfo() {
			return new Line.Info[0];
		}

		@Override
		public Line.Info[] getSourceLineInfo(Line.Info info) {
			return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0];
		}

		@Override
		public Line.Info[] getTargetLineInfo(Line.Info info) {
			return new Line.Info[0];
		}

		@Override
		public boolean isLineSupported(Line.Info info) {
			return info.getLineClass().isAssignableFrom(SilentClip.class);
		}

		@Override
		public Line getLine(Line.Info info) {
			if (!isLineSupported(info)) {
				throw new IllegalArgumentException("Line not supported: " + info);
			}
			return new SilentClip();
		}

		@Override
		public int getMaxLines(Line.Info info) {
			return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
		}

		@Override
		public Line[] getSourceLines() {
			return new Line[0];
		}

		@Override
		public Line[] getTargetLines() {
			return new Line[0];
		}

		@Override
		public void synchronize(Line[] lines, boolean maintainSync) {
			throw new IllegalArgumentException("Synchronization not supported");
		}

		@Override
		public void unsynchronize(Line[] lines) {
			throw new IllegalArgumentException("Synchronization not supported");
		}

		@Override
		public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
			return false;
		}

		@Override
		public Line.Info getLineInfo() {
			return new Line.Info(Mixer.class);
		}
	}

	static class SilentClip extends SilentLine implements Clip {

		private AudioFormat format;
		private byte[] data = new byte[0];
		private int frameLength;
		private int framePosition;
		private boolean running;

		@Override
		public void open(AudioFormat format, byte[] data, int offset, int bufferSize) {
			this.format = format;
			this.data = Arrays.copyOfRange(data, offset, offset + bufferSize);
			this.frameLength = bufferSize / format.getFrameSize();
			this.framePosition = 0;
			this.open = true;
		}

		@Override
		public void open(AudioInputStream stream) throws IOException {
			byte[] bytes = stream.readAllBytes();
			open(stream.getFormat(), bytes, 0, bytes.length);
		}

		@Override
		public int getFrameLength() {
			return open ? frameLength : AudioSystem.NOT_SPECIFIED;
		}

		@Override
		public long getMicrosecondLength() {
			return open ? (long) (frameLength * 1000000.0 / format.getFrameRate()) : AudioSystem.NOT_SPECIFIED;
		}

		@Override
		public void setFramePosition(int frames) {
			framePosition = Math.max(0, Math.min(frames, frameLength));
		}

		@Override
		public void setMicrosecondPosition(long microseconds) {
			setFramePosition((int) (microseconds * format.getFrameRate() / 1000000.0));
		}

		@Override
		public void setLoopPoints(int start, int end) {
		}

		@Override
		public void loop(int count) {
			running = open;
		}

		/**
		 * Returns at once, whereas a real Clip's drain blocks until its buffered audio has played.
		 */
		@Override
		public void drain() {
		}

		@Override
		public void flush() {
		}

		/**
		 * The frame position never advances while running, unlike a real Clip. The clip never
		 * reaches its end and stays running until stop or close.
		 */
		@Override
		public void start() {
			running = open;
		}

		@Override
		public void stop() {
			running = false;
		}

		@Override
		public boolean isRunning() {
			return running;
		}

		@Override
		public boolean isActive() {
			return running;
		}

		@Override
		public AudioFormat getFormat() {
			return format;
		}

		@Override
		public int getBufferSize() {
			return data.length;
		}

		@Override
		public int available() {
			return 0;
		}

		@Override
		public int getFramePosition() {
			return framePosition;
		}

		@Override
		public long getLongFramePosition() {
			return framePosition;
		}

		@Override
		public long getMicrosecondPosition() {
			return format == null ? 0 : (long) (framePosition * 1000000.0 / format.getFrameRate());
		}

		@Override
		public float getLevel() {
			return AudioSystem.NOT_SPECIFIED;
		}

		@Override
		public Line.Info getLineInfo() {
			return new DataLine.Info(Clip.class, format);
		}

		@Override
		public void close() {
			super.close();
			running = false;
			data = new byte[0];
		}
	}
}
