/*
 * Holds one kit chain of sysparam.spd: a name stored as ten character codes and an array of kit
 * indexes, one per step. The static list keeps the chains in file order. xml_parser fills it, and
 * EditKitChainController edits the chains in place and sets hasChanges. Names convert as in
 * BCTagList, but with ten codes instead of twelve.
 */
package ch.galrorex.business;

import java.util.ArrayList;
import java.util.List;

import system.function;

public class KitChain {

	// set when a chain was edited, so that the next save writes sysparam.spd
	public static boolean hasChanges = false;

	// the kit chains of sysparam.spd, in file order
	private static final List<KitChain> kitChainList = new ArrayList<KitChain>();

	//Properties
	private String Nm0 = "0";
	private String Nm1 = "0";
	private String Nm2 = "0";
	private String Nm3 = "0";
	private String Nm4 = "0";
	private String Nm5 = "0";
	private String Nm6 = "0";
	private String Nm7 = "0";
	private String Nm8 = "0";
	private String Nm9 = "0";
	// kit index of each step, -1 for an empty step
	private int[] steps = new int[0];

	public static List<KitChain> getKitChainList() {
		return kitChainList;
	}

	public String getNm() {
		return function.getText(Nm0, Nm1, Nm2, Nm3, Nm4, Nm5, Nm6, Nm7, Nm8, Nm9);
	}

	// text longer than 10 characters is cut off, shorter text is padded with "0"
	public void setNm(String value) {
		String[] Nm = function.getCodes(value, 10);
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
	}

	public int[] getSteps() {
		// Returns the stored array itself, so a caller that writes into it changes the chain.
		return steps;
	}
	public void setSteps(int[] value) {
		this.steps = value;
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
}
