/*
 * Holds the parameters of one wave, and as static state the list of all waves of the opened folder
 * together with the view settings of the wave list. Each wave has a name in twelve codes, string
 * fields set by name from the WvPrm element, a numeric waveID and a modified flag. The static
 * list, lastWaveID, the sort flag and the tag filter are shared by every caller. getWaves builds a
 * new filtered and optionally sorted list on each call and leaves the stored order alone, and
 * lookups by id search the stored list one by one. clear empties the list and resets lastWaveID.
 */
package ch.galrorex.business;

import ch.galrorex.presentation.WavTreeViewItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import system.function;

public class BCWave implements WavTreeViewItem {

	//Properties
	private String Nm0 = "";
	/**
	 * An empty code also yields no character, because getCharCode returns "" when it fails to
	 * parse, so a new wave's name is "".
	 */
	private String Nm1 = "";
	private String Nm2 = "";
	private String Nm3 = "";
	private String Nm4 = "";
	private String Nm5 = "";
	private String Nm6 = "";
	private String Nm7 = "";
	private String Nm8 = "";
	private String Nm9 = "";
	private String Nm10 = "";
	private String Nm11 = "";
	private String Tag = "";
	private String Tempo = "";
	private String Beat = "";
	private String Measure = "";
	private String Start = "";
	private String End = "";
	private String Path = "";
	private Integer waveID = -1;
	private boolean modified = false;

	// the waves of the opened folder, in the order they were read or imported
	private static final List<BCWave> waves = new ArrayList<BCWave>();
	/**
	 * Highest id read by xml_parser, or -1 when no wave was found.
	 */
	private static int lastWaveID = -1;
	private static boolean sorted = false;
	/**
	 * "" means no filter; otherwise it is the tag name a wave must have to be listed.
	 */
	private static String tagFilter = "";

	public static void saveWave(BCWave wave) {
		waves.add(wave);
	}

	public static void deleteWave(BCWave wave) {
		// remove uses equals, which BCWave doesn't override, so only this same object is removed.
		waves.remove(wave);
	}

	public static BCWave getWave(int index) {
		return waves.get(index);
	}

	public static int getWaveListSize() {
		return waves.size();
	}

	// the waves as the wave list shows them: sorted by name and filtered by tag when set
	public static List<BCWave> getWaves() {
		List<BCWave> list = new ArrayList<BCWave>();
		for (BCWave wave : waves) {
			// Compares tag names, not indexes: a wave whose Tag is not a valid index gets "" and
			// so appears only when no filter is set.
			if (tagFilter.equals("") || tagFilter.equals(getTagName(wave.getTag()))) {
				list.add(wave);
			}
		}
		if (sorted) {
			// Case-insensitive, so "kick" and "KICK" sort as equal; List.sort is stable, so equal
			// names keep their stored order.
			list.sort(Comparator.comparing(BCWave::getNm, String.CASE_INSENSITIVE_ORDER));
		}
		return list;
	}

	private static String getTagName(String tag) {
		try {
			// parseInt fails on "" or non-numeric text and getTag fails on an index out of range;
			// both throw RuntimeExceptions, so both give "".
			return BCTagList.getTag(Integer.parseInt(tag)).getNm();
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static BCWave getWaveById(int waveID) {
		// Returns the first wave with this id; ids are not checked for uniqueness here.
		for (BCWave wave : waves) {
			if (wave.getWaveID() == waveID) {
				return wave;
			}
		}
		return null;
	}

	// name of the wave with this id, "" for -1 or an unknown id
	public static String getName(String waveID) {
		try {
			// A non-numeric id gives "" through the catch, and an id with no wave gives "" through
			// the null check.
			BCWave wave = getWaveById(Integer.parseInt(waveID));
			return wave == null ? "" : wave.getNm();
		} catch (NumberFormatException e) {
			return "";
		}
	}

	public static int getLastWaveID() {
		return lastWaveID;
	}

	public static void setLastWaveID(int waveID) {
		lastWaveID = waveID;
	}

	public static boolean isSorted() {
		return sorted;
	}

	public static void setSorted(boolean value) {
		sorted = value;
	}

	public static String getTagFilter() {
		return tagFilter;
	}

	public static void setTagFilter(String value) {
		tagFilter = value;
	}

	public static void clear() {
		waves.clear();
		// sorted and tagFilter are not reset, so the wave list keeps them after a new folder is
		// read.
		lastWaveID = -1;
	}

	@Override
	public String toString() {
		// Shows waveID + 1, so id 0 appears as "[1]" and the default id -1 as "[0]".
		return getNm() + " [" + (waveID + 1) + "]";
	}

	public String getNm() {
		return function.getText(Nm0, Nm1, Nm2, Nm3, Nm4, Nm5, Nm6, Nm7, Nm8, Nm9, Nm10, Nm11);
	}

	// text longer than 12 characters is cut off, shorter text is padded with "0"
	public void setNm(String value) {
		String[] Nm = function.getCodes(value, 12);
		this.Nm0 = Nm[0];
		this.Nm1 = Nm[1];
		this.Nm2 = Nm[2];
		this.Nm3 = Nm[3];
		this.Nm4 = Nm[4];
		this.Nm5 = Nm[5];
		this.Nm6 = Nm[6];
		this.Nm7 = Nm[7];
		this.Nm8 = Nm[8];
		this.Nm9 = Nm[9];
		this.Nm10 = Nm[10];
		this.Nm11 = Nm[11];
	}

	public Integer getWaveID() {
		return waveID;
	}
	public void setWaveID(Integer value) {
		this.waveID = value;
	}
	public boolean isModified() {
		return modified;
	}
	public void setModified(boolean value) {
		this.modified = value;
	}
	public String getNm0() {
		return Nm0;
	}
	public void setNm0(String value) {
		this.Nm0 = value;
	}
	public String getNm1() {
		return Nm1;
	}
	public void setNm1(String value) {
		this.Nm1 = value;
	}
	public String getNm2() {
		return Nm2;
	}
	public void setNm2(String value) {
		this.Nm2 = value;
	}
	public String getNm3() {
		return Nm3;
	}
	public void setNm3(String value) {
		this.Nm3 = value;
	}
	public String getNm4() {
		return Nm4;
	}
	public void setNm4(String value) {
		this.Nm4 = value;
	}
	public String getNm5() {
		return Nm5;
	}
	public void setNm5(String value) {
		this.Nm5 = value;
	}
	public String getNm6() {
		return Nm6;
	}
	public void setNm6(String value) {
		this.Nm6 = value;
	}
	public String getNm7() {
		return Nm7;
	}
	public void setNm7(String value) {
		this.Nm7 = value;
	}
	public String getNm8() {
		return Nm8;
	}
	public void setNm8(String value) {
		this.Nm8 = value;
	}
	public String getNm9() {
		return Nm9;
	}
	public void setNm9(String value) {
		this.Nm9 = value;
	}
	public String getNm10() {
		return Nm10;
	}
	public void setNm10(String value) {
		this.Nm10 = value;
	}
	public String getNm11() {
		return Nm11;
	}
	public void setNm11(String value) {
		this.Nm11 = value;
	}
	public String getTag() {
		return Tag;
	}
	public void setTag(String value) {
		this.Tag = value;
	}
	public String getTempo() {
		return Tempo;
	}
	public void setTempo(String value) {
		this.Tempo = value;
	}
	public String getBeat() {
		return Beat;
	}
	public void setBeat(String value) {
		this.Beat = value;
	}
	public String getMeasure() {
		return Measure;
	}
	public void setMeasure(String value) {
		this.Measure = value;
	}
	public String getStart() {
		return Start;
	}
	public void setStart(String value) {
		this.Start = value;
	}
	public String getEnd() {
		return End;
	}
	public void setEnd(String value) {
		this.End = value;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String value) {
		this.Path = value;
	}
}
