/*
 * Holds one kit as a flat set of string-valued settings plus fifteen BCPad objects. Through its
 * static methods it also manages one KitDAOMock store of kits, shared by the whole program. A new
 * kit first has its pad references placed in the pad array and then gets its defaults from
 * initKit; pad defaults come only from a separate initPads call. The name and sub-name are stored
 * as per-character code strings: setNm and setSubNm convert text through function on the way in,
 * and getNm and getSubNm convert back on the way out. kitDuplicate copies values one field at a
 * time from one kit into another, and changePlaces and rotate reorder the store by reading kits
 * first and then deleting and inserting by index.
 */
package ch.galrorex.business;

import ch.galrorex.persitence.KitDAOMock;

import system.function;

public class BCKit {
	
	//Properties
	private String Level;
	private String Tempo;
	/**
	 * Nm0 to Nm7 each hold the code string for one name position. setNm writes them and getNm
	 * reads them back together; an unused position holds "0".
	 */
	private String Nm0;
	private String Nm1;
	private String Nm2;
	private String Nm3;
	private String Nm4;
	private String Nm5;
	private String Nm6;
	private String Nm7;
	/**
	 * SubNm0 to SubNm15 work like the Nm fields, for the sixteen sub-name positions handled by
	 * setSubNm and getSubNm.
	 */
	private String SubNm0;
	private String SubNm1;
	private String SubNm2;
	private String SubNm3;
	private String SubNm4;
	private String SubNm5;
	private String SubNm6;
	private String SubNm7;
	private String SubNm8;
	private String SubNm9;
	private String SubNm10;
	private String SubNm11;
	private String SubNm12;
	private String SubNm13;
	private String SubNm14;
	private String SubNm15;
	private String Fx2Asgn;
	private String LinkPad0;
	private String LinkPad1;
	/**
	 * Each of the two effect groups has a switch, a type and twenty parameter slots numbered 0 to
	 * 19, and kitDuplicate copies each of them one by one.
	 */
	private String Fx1Sw;
	private String Fx1Type;
	private String Fx1Prm0;
	private String Fx1Prm1;
	private String Fx1Prm2;
	private String Fx1Prm3;
	private String Fx1Prm4;
	private String Fx1Prm5;
	private String Fx1Prm6;
	private String Fx1Prm7;
	private String Fx1Prm8;
	private String Fx1Prm9;
	private String Fx1Prm10;
	private String Fx1Prm11;
	private String Fx1Prm12;
	private String Fx1Prm13;
	private String Fx1Prm14;
	private String Fx1Prm15;
	private String Fx1Prm16;
	private String Fx1Prm17;
	private String Fx1Prm18;
	private String Fx1Prm19;
	private String Fx2Sw;
	private String Fx2Type;
	private String Fx2Prm0;
	private String Fx2Prm1;
	private String Fx2Prm2;
	private String Fx2Prm3;
	private String Fx2Prm4;
	private String Fx2Prm5;
	private String Fx2Prm6;
	private String Fx2Prm7;
	private String Fx2Prm8;
	private String Fx2Prm9;
	private String Fx2Prm10;
	private String Fx2Prm11;
	private String Fx2Prm12;
	private String Fx2Prm13;
	private String Fx2Prm14;
	private String Fx2Prm15;
	private String Fx2Prm16;
	private String Fx2Prm17;
	private String Fx2Prm18;
	private String Fx2Prm19;
	
	/**
	 * Stays 0 for a new kit, because neither the constructor nor initKit sets it; kitDuplicate
	 * does not copy it either.
	 */
	private int kitID;
		
	//internal constants for readability
	private final int _NM_LENGTH = 8;		
	private final int _SUBNM_LENGTH = 16;
	private final int _MAX_ANZ_PAD = 15;

	//the 15 pad-objects, also reachable through the pad array
	public BCPad pad1 = new BCPad();
	public BCPad pad2 = new BCPad();
	public BCPad pad3 = new BCPad();
	public BCPad pad4 = new BCPad();
	public BCPad pad5 = new BCPad();
	public BCPad pad6 = new BCPad();
	public BCPad pad7 = new BCPad();
	public BCPad pad8 = new BCPad(); 
	public BCPad pad9 = new BCPad();
	public BCPad pad10 = new BCPad();  
	public BCPad pad11 = new BCPad();
	public BCPad pad12 = new BCPad();
	public BCPad pad13 = new BCPad();
	public BCPad pad14 = new BCPad();
	public BCPad pad15 = new BCPad();
	
	/**
	 * Starts with fifteen null slots that the constructor fills. Code that replaces an element
	 * here breaks its link with the matching padN field.
	 */
	public BCPad[] pad = new BCPad[_MAX_ANZ_PAD];
		
	/**
	 * Fills the pad array before initKit runs. initKit touches only kit-level fields and initPads
	 * is not called here, so the pads keep whatever state BCPad's own constructor gives them.
	 */
	public BCKit() {
		pad[0] = pad1;
		pad[1] = pad2;
		pad[2] = pad3;
		pad[3] = pad4;
		pad[4] = pad5;
		pad[5] = pad6;
		pad[6] = pad7;
		pad[7] = pad8; 
		pad[8] = pad9;
		pad[9] = pad10; 
		pad[10] = pad11;
		pad[11] = pad12;
		pad[12] = pad13;
		pad[13] = pad14;
		pad[14] = pad15;
		
		initKit();
	}	
	
  /**
   * Static, so every BCKit and every static method below works on one store shared across the
   * program, not one store per kit.
   */
  private static KitDAOMock UCKitDataAccessMock = new KitDAOMock();

	// write/read/delete kits in the data store
	public static void saveKit(BCKit kit) {
		UCKitDataAccessMock.insertKit(kit);
	}
	public static void deleteKit(BCKit kit){
		UCKitDataAccessMock.deleteKit(kit);
	}
	
	/**
	 * Overload that removes a kit by position, where the one above passes the kit object itself.
	 */
	public static void deleteKit(int index){
		UCKitDataAccessMock.deleteKit(index);
	}
	
	public static BCKit getKit(int index) {
		return UCKitDataAccessMock.selectKit(index);
	}
	/**
	 * Gives the count reported by the store's sizeof, which callers can use as the upper bound
	 * when choosing indexes for getKit, changePlaces and rotate.
	 */
	public static int getKitListSize() {
		return UCKitDataAccessMock.sizeof();
	}
	
	/**
	 * Empties the shared store for every user of BCKit, since the store is static.
	 */
	public static void clear() {
		UCKitDataAccessMock.clear();
	}
	
	/**
	 * Swaps the kits at two positions by replacing one position at a time.
	 */
	public static void changePlaces(int kitindexA, int kitindexB) {
		// Both kits are fetched before anything is deleted, so each reference is still held after
		// its slot is emptied. For example, with kit X at 1 and kit Y at 4, slot 1 is refilled
		// with Y and then slot 4 with X.
		BCKit kitA = getKit(kitindexA);
		BCKit kitB = getKit(kitindexB);
		
		// Each delete is followed by an insert at the same index, so that slot takes the other
		// kit.
		UCKitDataAccessMock.deleteKit(kitindexA);
		UCKitDataAccessMock.insertKit(kitindexA, kitB);
		
		UCKitDataAccessMock.deleteKit(kitindexB);
		UCKitDataAccessMock.insertKit(kitindexB, kitA);
		
	}

	/**
	 * Turns the kits in [start, end) round by direction places: 1 brings the last one to the
	 * front, -1 sends the first one to the back.
	 */
	public static void rotate(int start, int end, int direction) {
		// The loop runs once per unit of direction's magnitude: a direction of 3 makes three
		// single-place moves, and a direction of 0 changes nothing.
		for (int i = 0; i < Math.abs(direction); i++) {
			if (direction > 0) {
				// The last kit in the range is read before it is deleted so its reference can be
				// inserted again at start; end is exclusive, hence end - 1.
				BCKit kit = getKit(end - 1);
				UCKitDataAccessMock.deleteKit(end - 1);
				UCKitDataAccessMock.insertKit(start, kit);
			} else {
				// Mirror case: the kit at start is read, removed and inserted again at end - 1.
				BCKit kit = getKit(start);
				UCKitDataAccessMock.deleteKit(start);
				UCKitDataAccessMock.insertKit(end - 1, kit);
			}
		}
	}
	
	//initialize a kit
	public void initKit() {
		// Sets the kit-level defaults. The eight Nm codes follow the layout setNm writes, and the
		// last position is "0", the value setNm uses to fill unused places.
		setLevel("100");
		setTempo("1200");
		setNm0("78");
		setNm1("101");
		setNm2("119");
		setNm3("32");
		setNm4("75");
		setNm5("105");
		setNm6("116");
		setNm7("0");
		setSubNm0("0");
		setSubNm1("0");
		setSubNm2("0");
		setSubNm3("0");
		setSubNm4("0");
		setSubNm5("0");
		setSubNm6("0");
		setSubNm7("0");
		setSubNm8("0");
		setSubNm9("0");
		setSubNm10("0");
		setSubNm11("0");
		setSubNm12("0");
		setSubNm13("0");
		setSubNm14("0");
		setSubNm15("0");
		setFx2Asgn("0");
		// Both link fields start at "-1", unlike most other settings here, which start at "0".
		setLinkPad0("-1");
		setLinkPad1("-1");
		setFx1Sw("1");
		setFx1Type("0");
		// Fx1Prm0 starts at "9", while every other parameter slot of both effect groups starts at
		// "0".
		setFx1Prm0("9");
		setFx1Prm1("0");
		setFx1Prm2("0");
		setFx1Prm3("0");
		setFx1Prm4("0");
		setFx1Prm5("0");
		setFx1Prm6("0");
		setFx1Prm7("0");
		setFx1Prm8("0");
		setFx1Prm9("0");
		setFx1Prm10("0");
		setFx1Prm11("0");
		setFx1Prm12("0");
		setFx1Prm13("0");
		setFx1Prm14("0");
		setFx1Prm15("0");
		setFx1Prm16("0");
		setFx1Prm17("0");
		setFx1Prm18("0");
		setFx1Prm19("0");
		setFx2Sw("1");
		setFx2Type("0");
		// Fx2Prm1 is set before Fx2Prm0 here. Each setter assigns only its own field, so the order
		// has no effect.
		setFx2Prm1("0");
		setFx2Prm0("0");
		setFx2Prm2("0");
		setFx2Prm3("0");
		setFx2Prm4("0");
		setFx2Prm5("0");
		setFx2Prm6("0");
		setFx2Prm7("0");
		setFx2Prm8("0");
		setFx2Prm9("0");
		setFx2Prm10("0");
		setFx2Prm11("0");
		setFx2Prm12("0");
		setFx2Prm13("0");
		setFx2Prm14("0");
		setFx2Prm15("0");
		setFx2Prm16("0");
		setFx2Prm17("0");
		setFx2Prm18("0");
		setFx2Prm19("0");
		
	}

	//initialize all pads
	public void initPads() {
		// Resets each of the fifteen pads through BCPad's initPad. Neither the constructor nor
		// initKit calls this, so callers must call it themselves when they need pad defaults.
		for(int i=0; i<_MAX_ANZ_PAD; i++){	pad[i].initPad(); }
	}
	
	//copies all pad and kit values of contextKit into newKit
	public static BCKit kitDuplicate(BCKit contextKit, BCKit newKit) {
	
	int padIndex = 0;
	
	// padIndex follows the loop position, so pad i of the source is always written to pad i of
	// the target.
	for(BCPad pad : contextKit.pad)
	{	
		// Nineteen pad settings are copied here. A setting added to BCPad also needs a line here,
		// or duplicates keep the target's old value for it.
		newKit.pad[padIndex].setWv(pad.getWv());
		newKit.pad[padIndex].setWvLevel(pad.getWvLevel());
		newKit.pad[padIndex].setWvPan(pad.getWvPan());
		newKit.pad[padIndex].setMuteGrp(pad.getMuteGrp());
		newKit.pad[padIndex].setTempoSync(pad.getTempoSync());
		newKit.pad[padIndex].setLoop(pad.getLoop());
		newKit.pad[padIndex].setTrigType(pad.getTrigType());
		newKit.pad[padIndex].setDynamics(pad.getDynamics());
		newKit.pad[padIndex].setPlayMode(pad.getPlayMode());
		newKit.pad[padIndex].setMidiCtrl(pad.getMidiCtrl());
		newKit.pad[padIndex].setGateTime(pad.getGateTime());
		newKit.pad[padIndex].setOutAsgn(pad.getOutAsgn());
		newKit.pad[padIndex].setNoteNum(pad.getNoteNum());
		newKit.pad[padIndex].setPadMidiCh(pad.getPadMidiCh());
		newKit.pad[padIndex].setReverse(pad.getReverse());
		newKit.pad[padIndex].setVoiceAsgn(pad.getVoiceAsgn());
		newKit.pad[padIndex].setSubWv(pad.getSubWv());
		newKit.pad[padIndex].setSubWvLevel(pad.getSubWvLevel());
		newKit.pad[padIndex].setSubWvPan(pad.getSubWvPan());
		
		padIndex++;
	 }
				
	// The kit-level settings follow. The kit ID is not among them, so newKit keeps its own ID.
	newKit.setLevel(contextKit.getLevel());
	newKit.setTempo(contextKit.getTempo());
	// Nm and SubNm codes are copied as stored, one field at a time, without going through setNm or
	// getNm, so no conversion through function takes place.
	newKit.setNm0(contextKit.getNm0());
	newKit.setNm1(contextKit.getNm1());
	newKit.setNm2(contextKit.getNm2());
	newKit.setNm3(contextKit.getNm3());
	newKit.setNm4(contextKit.getNm4());
	newKit.setNm5(contextKit.getNm5());
	newKit.setNm6(contextKit.getNm6());
	newKit.setNm7(contextKit.getNm7());
	newKit.setSubNm0(contextKit.getSubNm0());
	newKit.setSubNm1(contextKit.getSubNm1());
	newKit.setSubNm2(contextKit.getSubNm2());
	newKit.setSubNm3(contextKit.getSubNm3());
	newKit.setSubNm4(contextKit.getSubNm4());
	newKit.setSubNm5(contextKit.getSubNm5());
	newKit.setSubNm6(contextKit.getSubNm6());
	newKit.setSubNm7(contextKit.getSubNm7());
	newKit.setSubNm8(contextKit.getSubNm8());
	newKit.setSubNm9(contextKit.getSubNm9());
	newKit.setSubNm10(contextKit.getSubNm10());
	newKit.setSubNm11(contextKit.getSubNm11());
	newKit.setSubNm12(contextKit.getSubNm12());
	newKit.setSubNm13(contextKit.getSubNm13());
	newKit.setSubNm14(contextKit.getSubNm14());
	newKit.setSubNm15(contextKit.getSubNm15());
	newKit.setFx2Asgn(contextKit.getFx2Asgn());
	newKit.setLinkPad0(contextKit.getLinkPad0());
	newKit.setLinkPad1(contextKit.getLinkPad1());
	newKit.setFx1Sw(contextKit.getFx1Sw());
	newKit.setFx1Type(contextKit.getFx1Type());
	newKit.setFx1Prm0(contextKit.getFx1Prm0());
	newKit.setFx1Prm1(contextKit.getFx1Prm1());
	newKit.setFx1Prm2(contextKit.getFx1Prm2());
	newKit.setFx1Prm3(contextKit.getFx1Prm3());
	newKit.setFx1Prm4(contextKit.getFx1Prm4());
	newKit.setFx1Prm5(contextKit.getFx1Prm5());
	newKit.setFx1Prm6(contextKit.getFx1Prm6());
	newKit.setFx1Prm7(contextKit.getFx1Prm7());
	newKit.setFx1Prm8(contextKit.getFx1Prm8());
	newKit.setFx1Prm9(contextKit.getFx1Prm9());
	newKit.setFx1Prm10(contextKit.getFx1Prm10());
	newKit.setFx1Prm11(contextKit.getFx1Prm11());
	newKit.setFx1Prm12(contextKit.getFx1Prm12());
	newKit.setFx1Prm13(contextKit.getFx1Prm13());
	newKit.setFx1Prm14(contextKit.getFx1Prm14());
	newKit.setFx1Prm15(contextKit.getFx1Prm15());
	newKit.setFx1Prm16(contextKit.getFx1Prm16());
	newKit.setFx1Prm17(contextKit.getFx1Prm17());
	newKit.setFx1Prm18(contextKit.getFx1Prm18());
	newKit.setFx1Prm19(contextKit.getFx1Prm19());
	newKit.setFx2Sw(contextKit.getFx2Sw());
	newKit.setFx2Type(contextKit.getFx2Type());
	newKit.setFx2Prm0(contextKit.getFx2Prm0());
	newKit.setFx2Prm1(contextKit.getFx2Prm1());
	newKit.setFx2Prm2(contextKit.getFx2Prm2());
	newKit.setFx2Prm3(contextKit.getFx2Prm3());
	newKit.setFx2Prm4(contextKit.getFx2Prm4());
	newKit.setFx2Prm5(contextKit.getFx2Prm5());
	newKit.setFx2Prm6(contextKit.getFx2Prm6());
	newKit.setFx2Prm7(contextKit.getFx2Prm7());
	newKit.setFx2Prm8(contextKit.getFx2Prm8());
	newKit.setFx2Prm9(contextKit.getFx2Prm9());
	newKit.setFx2Prm10(contextKit.getFx2Prm10());
	newKit.setFx2Prm11(contextKit.getFx2Prm11());
	newKit.setFx2Prm12(contextKit.getFx2Prm12());
	newKit.setFx2Prm13(contextKit.getFx2Prm13());
	newKit.setFx2Prm14(contextKit.getFx2Prm14());
	newKit.setFx2Prm15(contextKit.getFx2Prm15());
	newKit.setFx2Prm16(contextKit.getFx2Prm16());
	newKit.setFx2Prm17(contextKit.getFx2Prm17());
	newKit.setFx2Prm18(contextKit.getFx2Prm18());
	newKit.setFx2Prm19(contextKit.getFx2Prm19());
	
	// Returns newKit itself, so a call can be written as BCKit copy = kitDuplicate(source, new
	// BCKit()).
	return newKit;
	
	}


	//Getter und Setter////////////////////////////////////////////////////////////////////////////////////////////////
	public int getKitId() {
		return kitID;
	}

	public void setKitId(int kitId) {
		this.kitID = kitId;
	}
	
	/**
	 * Builds the name by passing each of the eight stored codes back through function.getCharCode
	 * and joining the results in order from Nm0 to Nm7.
	 */
	public String getNm() {
		return
				function.getCharCode(this.Nm0) + 
				function.getCharCode(this.Nm1) + 
				function.getCharCode(this.Nm2) + 
				function.getCharCode(this.Nm3) + 
				function.getCharCode(this.Nm4) + 
				function.getCharCode(this.Nm5) + 
				function.getCharCode(this.Nm6) + 
				function.getCharCode(this.Nm7);
	}

	public void setNm(String value) {
		// A null value throws a NullPointerException at value.length() before any field changes,
		// because all codes are gathered in this array before the fields are assigned.
		String[] Nm = new String[_NM_LENGTH];
		
		// Only the first eight characters of value are used; a longer text is cut off, and an
		// empty text sets all eight positions to "0". For example, "Ab" gives Nm0 from
		// getCode("A"), Nm1 from getCode("b"), and "0" for Nm2 through Nm7.
		for(int i=0; i<_NM_LENGTH; i++){
			//positions beyond the given text are filled up with "0"
			if(i < value.length()) {  
				// Each character is turned into a one-character string and passed to
				// function.getCode, and its result is stored unchanged.
				Nm[i] = function.getCode(Character.toString((value.charAt(i)))); 
			}
			else Nm[i] = "0";
		}
		
		this.Nm0 = Nm[0];
		this.Nm1 = Nm[1];
		this.Nm2 = Nm[2];
		this.Nm3 = Nm[3];
		this.Nm4 = Nm[4];
		this.Nm5 = Nm[5];
		this.Nm6 = Nm[6];
		this.Nm7 = Nm[7];
	}
		
	/**
	 * Same scheme as getNm, over the sixteen SubNm fields starting with SubNm0.
	 */
	public String getSubNm() {
		return
				function.getCharCode(this.SubNm0) + 
				function.getCharCode(this.SubNm1) + 
				function.getCharCode(this.SubNm2) + 
				function.getCharCode(this.SubNm3) + 
				function.getCharCode(this.SubNm4) +
				function.getCharCode(this.SubNm5) + 
				function.getCharCode(this.SubNm6) + 
				function.getCharCode(this.SubNm7) + 
				function.getCharCode(this.SubNm8) + 
				function.getCharCode(this.SubNm9) +
				function.getCharCode(this.SubNm10) + 
				function.getCharCode(this.SubNm11) + 
				function.getCharCode(this.SubNm12) + 
				function.getCharCode(this.SubNm13) + 
				function.getCharCode(this.SubNm14) +
				function.getCharCode(this.SubNm15);
	}

	public void setSubNm(String value) {
		// Works like setNm but with sixteen positions. For example, a 20-character text keeps only
		// characters 0 to 15, and a 3-character text leaves positions 3 to 15 at "0".
		String[] SubNm = new String[_SUBNM_LENGTH];
		
		for(int i=0; i<_SUBNM_LENGTH; i++){
			//positions beyond the given text are filled up with "0"
			if(i < value.length()) {  
				SubNm[i] = function.getCode(Character.toString((value.charAt(i)))); 
			}
			else SubNm[i] = "0";
		}
		
		this.SubNm0 = SubNm[0];
		this.SubNm1 = SubNm[1]; 
		this.SubNm2 = SubNm[2]; 
		this.SubNm3 = SubNm[3]; 
		this.SubNm4 = SubNm[4]; 
		this.SubNm5 = SubNm[5]; 
		this.SubNm6 = SubNm[6]; 
		this.SubNm7 = SubNm[7]; 
		this.SubNm8 = SubNm[8]; 
		this.SubNm9 = SubNm[9]; 
		this.SubNm10 = SubNm[10]; 
		this.SubNm11 = SubNm[11]; 
		this.SubNm12 = SubNm[12]; 
		this.SubNm13 = SubNm[13]; 
		this.SubNm14 = SubNm[14]; 
		this.SubNm15 = SubNm[15]; 
	}

	/**
	 * Plain accessors follow. They store and return values as given, with no range check or
	 * conversion, unlike setNm and setSubNm.
	 */
	public String getLevel() {
		return Level;
	}
	public void setLevel(String value) {
		this.Level = value;
	}
	public String getTempo() {
		return Tempo;
	}
	public void setTempo(String value) {
		this.Tempo = value;
	}
	/**
	 * These single-position accessors bypass the conversion in setNm. A value set here is stored
	 * as is and later passed to function.getCharCode by getNm.
	 */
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
	/**
	 * As with the Nm accessors, a value set here skips setSubNm's conversion and is later passed
	 * to function.getCharCode by getSubNm.
	 */
	public String getSubNm0() {
		return SubNm0;
	}
	public void setSubNm0(String value) {
		this.SubNm0 = value;
	}
	public String getSubNm1() {
		return SubNm1;
	}
	public void setSubNm1(String value) {
		this.SubNm1 = value;
	}
	public String getSubNm2() {
		return SubNm2;
	}
	public void setSubNm2(String value) {
		this.SubNm2 = value;
	}
	public String getSubNm3() {
		return SubNm3;
	}
	public void setSubNm3(String value) {
		this.SubNm3 = value;
	}
	public String getSubNm4() {
		return SubNm4;
	}
	public void setSubNm4(String value) {
		this.SubNm4 = value;
	}
	public String getSubNm5() {
		return SubNm5;
	}
	public void setSubNm5(String value) {
		this.SubNm5 = value;
	}
	public String getSubNm6() {
		return SubNm6;
	}
	public void setSubNm6(String value) {
		this.SubNm6 = value;
	}
	public String getSubNm7() {
		return SubNm7;
	}
	public void setSubNm7(String value) {
		this.SubNm7 = value;
	}
	public String getSubNm8() {
		return SubNm8;
	}
	public void setSubNm8(String value) {
		this.SubNm8 = value;
	}
	public String getSubNm9() {
		return SubNm9;
	}
	public void setSubNm9(String value) {
		this.SubNm9 = value;
	}
	public String getSubNm10() {
		return SubNm10;
	}
	public void setSubNm10(String value) {
		this.SubNm10 = value;
	}
	public String getSubNm11() {
		return SubNm11;
	}
	public void setSubNm11(String value) {
		this.SubNm11 = value;
	}
	public String getSubNm12() {
		return SubNm12;
	}
	public void setSubNm12(String value) {
		this.SubNm12 = value;
	}
	public String getSubNm13() {
		return SubNm13;
	}
	public void setSubNm13(String value) {
		this.SubNm13 = value;
	}
	public String getSubNm14() {
		return SubNm14;
	}
	public void setSubNm14(String value) {
		this.SubNm14 = value;
	}
	public String getSubNm15() {
		return SubNm15;
	}
	public void setSubNm15(String value) {
		this.SubNm15 = value;
	}
	/**
	 * Fx2Asgn and the two link fields get their defaults in initKit and are copied by
	 * kitDuplicate, like the other kit-level settings.
	 */
	public String getFx2Asgn() {
		return Fx2Asgn;
	}
	public void setFx2Asgn(String fx2Asgn) {
		this.Fx2Asgn = fx2Asgn;
	}
	public String getLinkPad0() {
		return LinkPad0;
	}
	public void setLinkPad0(String linkPad0) {
		this.LinkPad0 = linkPad0;
	}
	public String getLinkPad1() {
		return LinkPad1;
	}
	public void setLinkPad1(String linkPad1) {
		this.LinkPad1 = linkPad1;
	}
	public String getFx1Sw() {
		return Fx1Sw;
	}
	public void setFx1Sw(String fx1Sw) {
		this.Fx1Sw = fx1Sw;
	}
	public String getFx1Type() {
		return Fx1Type;
	}
	public void setFx1Type(String fx1Type) {
		this.Fx1Type = fx1Type;
	}
	/**
	 * Parameter accessors for the first effect group, one getter and setter pair per slot from 0
	 * to 19.
	 */
	public String getFx1Prm0() {
		return Fx1Prm0;
	}
	public void setFx1Prm0(String fx1Prm0) {
		this.Fx1Prm0 = fx1Prm0;
	}
	public String getFx1Prm1() {
		return Fx1Prm1;
	}
	public void setFx1Prm1(String fx1Prm1) {
		this.Fx1Prm1 = fx1Prm1;
	}
	public String getFx1Prm2() {
		return Fx1Prm2;
	}
	public void setFx1Prm2(String fx1Prm2) {
		this.Fx1Prm2 = fx1Prm2;
	}
	public String getFx1Prm3() {
		return Fx1Prm3;
	}
	public void setFx1Prm3(String fx1Prm3) {
		this.Fx1Prm3 = fx1Prm3;
	}
	public String getFx1Prm4() {
		return Fx1Prm4;
	}
	public void setFx1Prm4(String fx1Prm4) {
		this.Fx1Prm4 = fx1Prm4;
	}
	public String getFx1Prm5() {
		return Fx1Prm5;
	}
	public void setFx1Prm5(String fx1Prm5) {
		this.Fx1Prm5 = fx1Prm5;
	}
	public String getFx1Prm6() {
		return Fx1Prm6;
	}
	public void setFx1Prm6(String fx1Prm6) {
		this.Fx1Prm6 = fx1Prm6;
	}
	public String getFx1Prm7() {
		return Fx1Prm7;
	}
	public void setFx1Prm7(String fx1Prm7) {
		this.Fx1Prm7 = fx1Prm7;
	}
	public String getFx1Prm8() {
		return Fx1Prm8;
	}
	public void setFx1Prm8(String fx1Prm8) {
		this.Fx1Prm8 = fx1Prm8;
	}
	public String getFx1Prm9() {
		return Fx1Prm9;
	}
	public void setFx1Prm9(String fx1Prm9) {
		this.Fx1Prm9 = fx1Prm9;
	}
	public String getFx1Prm10() {
		return Fx1Prm10;
	}
	public void setFx1Prm10(String fx1Prm10) {
		this.Fx1Prm10 = fx1Prm10;
	}
	public String getFx1Prm11() {
		return Fx1Prm11;
	}
	public void setFx1Prm11(String fx1Prm11) {
		this.Fx1Prm11 = fx1Prm11;
	}
	public String getFx1Prm12() {
		return Fx1Prm12;
	}
	public void setFx1Prm12(String fx1Prm12) {
		this.Fx1Prm12 = fx1Prm12;
	}
	public String getFx1Prm13() {
		return Fx1Prm13;
	}
	public void setFx1Prm13(String fx1Prm13) {
		this.Fx1Prm13 = fx1Prm13;
	}
	public String getFx1Prm14() {
		return Fx1Prm14;
	}
	public void setFx1Prm14(String fx1Prm14) {
		this.Fx1Prm14 = fx1Prm14;
	}
	public String getFx1Prm15() {
		return Fx1Prm15;
	}
	public void setFx1Prm15(String fx1Prm15) {
		this.Fx1Prm15 = fx1Prm15;
	}
	public String getFx1Prm16() {
		return Fx1Prm16;
	}
	public void setFx1Prm16(String fx1Prm16) {
		this.Fx1Prm16 = fx1Prm16;
	}
	public String getFx1Prm17() {
		return Fx1Prm17;
	}
	public void setFx1Prm17(String fx1Prm17) {
		this.Fx1Prm17 = fx1Prm17;
	}
	public String getFx1Prm18() {
		return Fx1Prm18;
	}
	public void setFx1Prm18(String fx1Prm18) {
		this.Fx1Prm18 = fx1Prm18;
	}
	public String getFx1Prm19() {
		return Fx1Prm19;
	}
	public void setFx1Prm19(String fx1Prm19) {
		this.Fx1Prm19 = fx1Prm19;
	}
	public String getFx2Sw() {
		return Fx2Sw;
	}
	public void setFx2Sw(String fx2Sw) {
		this.Fx2Sw = fx2Sw;
	}
	public String getFx2Type() {
		return Fx2Type;
	}
	public void setFx2Type(String fx2Type) {
		this.Fx2Type = fx2Type;
	}
	/**
	 * Parameter accessors for the second effect group, laid out like the first.
	 */
	public String getFx2Prm0() {
		return Fx2Prm0;
	}
	public void setFx2Prm0(String fx2Prm0) {
		this.Fx2Prm0 = fx2Prm0;
	}
	public String getFx2Prm1() {
		return Fx2Prm1;
	}
	public void setFx2Prm1(String fx2Prm1) {
		this.Fx2Prm1 = fx2Prm1;
	}
	public String getFx2Prm2() {
		return Fx2Prm2;
	}
	public void setFx2Prm2(String fx2Prm2) {
		this.Fx2Prm2 = fx2Prm2;
	}
	public String getFx2Prm3() {
		return Fx2Prm3;
	}
	public void setFx2Prm3(String fx2Prm3) {
		this.Fx2Prm3 = fx2Prm3;
	}
	public String getFx2Prm4() {
		return Fx2Prm4;
	}
	public void setFx2Prm4(String fx2Prm4) {
		this.Fx2Prm4 = fx2Prm4;
	}
	public String getFx2Prm5() {
		return Fx2Prm5;
	}
	public void setFx2Prm5(String fx2Prm5) {
		this.Fx2Prm5 = fx2Prm5;
	}
	public String getFx2Prm6() {
		return Fx2Prm6;
	}
	public void setFx2Prm6(String fx2Prm6) {
		this.Fx2Prm6 = fx2Prm6;
	}
	public String getFx2Prm7() {
		return Fx2Prm7;
	}
	public void setFx2Prm7(String fx2Prm7) {
		this.Fx2Prm7 = fx2Prm7;
	}
	public String getFx2Prm8() {
		return Fx2Prm8;
	}
	public void setFx2Prm8(String fx2Prm8) {
		this.Fx2Prm8 = fx2Prm8;
	}
	public String getFx2Prm9() {
		return Fx2Prm9;
	}
	public void setFx2Prm9(String fx2Prm9) {
		this.Fx2Prm9 = fx2Prm9;
	}
	public String getFx2Prm10() {
		return Fx2Prm10;
	}
	public void setFx2Prm10(String fx2Prm10) {
		this.Fx2Prm10 = fx2Prm10;
	}
	public String getFx2Prm11() {
		return Fx2Prm11;
	}
	public void setFx2Prm11(String fx2Prm11) {
		this.Fx2Prm11 = fx2Prm11;
	}
	public String getFx2Prm12() {
		return Fx2Prm12;
	}
	public void setFx2Prm12(String fx2Prm12) {
		this.Fx2Prm12 = fx2Prm12;
	}
	public String getFx2Prm13() {
		return Fx2Prm13;
	}
	public void setFx2Prm13(String fx2Prm13) {
		this.Fx2Prm13 = fx2Prm13;
	}
	public String getFx2Prm14() {
		return Fx2Prm14;
	}
	public void setFx2Prm14(String fx2Prm14) {
		this.Fx2Prm14 = fx2Prm14;
	}
	public String getFx2Prm15() {
		return Fx2Prm15;
	}
	public void setFx2Prm15(String fx2Prm15) {
		this.Fx2Prm15 = fx2Prm15;
	}
	public String getFx2Prm16() {
		return Fx2Prm16;
	}
	public void setFx2Prm16(String fx2Prm16) {
		this.Fx2Prm16 = fx2Prm16;
	}
	public String getFx2Prm17() {
		return Fx2Prm17;
	}
	public void setFx2Prm17(String fx2Prm17) {
		this.Fx2Prm17 = fx2Prm17;
	}
	public String getFx2Prm18() {
		return Fx2Prm18;
	}
	public void setFx2Prm18(String fx2Prm18) {
		this.Fx2Prm18 = fx2Prm18;
	}
	/**
	 * Last slot of the second effect group. Both initKit and kitDuplicate stop at slot 19, which
	 * matches the twenty parameter fields declared for each group.
	 */
	public String getFx2Prm19() {
		return Fx2Prm19;
	}
	public void setFx2Prm19(String fx2Prm19) {
		this.Fx2Prm19 = fx2Prm19;
	}
				
}
