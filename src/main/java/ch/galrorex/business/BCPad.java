/*
 * Holds the settings of one pad as strings of their stored numbers, plus static tables that turn
 * some of those numbers into choice-box text. The constructor fills every field through initPad,
 * so a new pad has no null fields; the getters and setters only store and return. In each table
 * the key is the stored value as text, and the entries keep insertion order with "-1" first.
 */
package ch.galrorex.business;

import java.util.LinkedHashMap;
import java.util.Map;

public class BCPad {

	//Properties
	private String Wv;
	private String WvLevel;
	private String WvPan;
	private String MuteGrp;
	private String TempoSync;
	private String Loop;
	private String TrigType;
	private String Dynamics;
	private String PlayMode;
	private String MidiCtrl;
	private String GateTime;
	private String OutAsgn;
	private String NoteNum;
	private String PadMidiCh;
	private String Reverse;
	private String VoiceAsgn;
	private String SubWv;
	private String SubWvLevel;
	private String SubWvPan;

	// choice box texts keyed by the stored value; the first entry is the one for -1
	public static final Map<String, String> padMidiCh = new LinkedHashMap<String, String>();
	public static final Map<String, String> gate = new LinkedHashMap<String, String>();
	public static final Map<String, String> midiNotes = new LinkedHashMap<String, String>();

	static {
		final String[] noteNames = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
		padMidiCh.put("-1", "KIT CH");
		// Channels are stored 0-based and shown 1-based: stored "0" is shown as "1" and "15" as
		// "16".
		for (int i = 0; i < 16; i++) {
			padMidiCh.put(Integer.toString(i), Integer.toString(i + 1));
		}
		gate.put("-1", "OFF");
		for (int i = 0; i < 80; i++) {
			// Stored value i stands for (i + 1) tenths of a second: i = 0 gives "0.1 s", i = 14
			// gives "1.5 s" and i = 79 gives "8.0 s".
			gate.put(Integer.toString(i), String.format("%d.%d s", (i + 1) / 10, (i + 1) % 10));
		}
		midiNotes.put("-1", "OFF");
		for (int i = 0; i < 128; i++) {
			// The octave is i / 12 - 1 with integer division, so note 0 is "C-1", 60 is "C4" and
			// 127 is "G9".
			midiNotes.put(Integer.toString(i), noteNames[i % 12] + (i / 12 - 1));
		}
	}

	public BCPad() {
		initPad();
	}

	//initialize a pad with the values of the new-kit template; a pad does not know its note
	public void initPad() {
		// -1 is no wave: BCWave.getName returns "" for an id that no wave has.
		setWv("-1");
		setWvLevel("100");
		// 15 is the pan centre, which function.getPadPanText shows as "CENTER"; SubWvPan below
		// uses the same value.
		setWvPan("15");
		setPlayMode("0");
		setOutAsgn("0");
		setMuteGrp("0");
		setTempoSync("0");
		// -1 matches the first entries of padMidiCh and midiNotes, shown as "KIT CH" and "OFF".
		setPadMidiCh("-1");
		setNoteNum("-1");
		setMidiCtrl("0");
		setLoop("0");
		setTrigType("0");
		// -1 is the "OFF" entry of gate.
		setGateTime("-1");
		setDynamics("1");
		setVoiceAsgn("1");
		setReverse("0");
		setSubWv("-1");
		setSubWvLevel("100");
		setSubWvPan("15");
	}

	//Getter und Setter
	public String getWv() {
		return Wv;
	}
	public void setWv(String value) {
		this.Wv = value;
	}
	public String getWvLevel() {
		return WvLevel;
	}
	public void setWvLevel(String value) {
		this.WvLevel = value;
	}
	public String getWvPan() {
		return WvPan;
	}
	public void setWvPan(String value) {
		this.WvPan = value;
	}
	public String getMuteGrp() {
		return MuteGrp;
	}
	public void setMuteGrp(String value) {
		this.MuteGrp = value;
	}
	public String getTempoSync() {
		return TempoSync;
	}
	public void setTempoSync(String value) {
		this.TempoSync = value;
	}
	public String getLoop() {
		return Loop;
	}
	public void setLoop(String value) {
		this.Loop = value;
	}
	public String getTrigType() {
		return TrigType;
	}
	public void setTrigType(String value) {
		this.TrigType = value;
	}
	public String getDynamics() {
		return Dynamics;
	}
	public void setDynamics(String value) {
		this.Dynamics = value;
	}
	public String getPlayMode() {
		return PlayMode;
	}
	public void setPlayMode(String value) {
		this.PlayMode = value;
	}
	public String getMidiCtrl() {
		return MidiCtrl;
	}
	public void setMidiCtrl(String value) {
		this.MidiCtrl = value;
	}
	public String getGateTime() {
		return GateTime;
	}
	public void setGateTime(String value) {
		this.GateTime = value;
	}
	public String getOutAsgn() {
		return OutAsgn;
	}
	public void setOutAsgn(String value) {
		this.OutAsgn = value;
	}
	public String getNoteNum() {
		return NoteNum;
	}
	public void setNoteNum(String value) {
		this.NoteNum = value;
	}
	public String getPadMidiCh() {
		return PadMidiCh;
	}
	public void setPadMidiCh(String value) {
		this.PadMidiCh = value;
	}
	public String getReverse() {
		return Reverse;
	}
	public void setReverse(String value) {
		this.Reverse = value;
	}
	public String getVoiceAsgn() {
		return VoiceAsgn;
	}
	public void setVoiceAsgn(String value) {
		this.VoiceAsgn = value;
	}
	public String getSubWv() {
		return SubWv;
	}
	public void setSubWv(String value) {
		this.SubWv = value;
	}
	public String getSubWvLevel() {
		return SubWvLevel;
	}
	public void setSubWvLevel(String value) {
		this.SubWvLevel = value;
	}
	public String getSubWvPan() {
		return SubWvPan;
	}
	public void setSubWvPan(String value) {
		this.SubWvPan = value;
	}
}
