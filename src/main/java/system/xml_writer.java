/*
 * Exports the in-memory kits, waves, tags and kit chains into a tree of XML parameter files on
 * disk. exportConfiguration is the entry point. It first rewrites each numbered kit file, creating
 * a missing one from a fixed template and deleting surplus ones. It then rewrites modified wave
 * files, the tag list and the kit-chain system file. Existing kit, wave and chain files are edited
 * in place through DOM: each is parsed, its named child elements get their text through setValue
 * (missing ones are appended), and it is serialized back without an XML declaration. The tag list
 * and new kit templates are instead written line by line through the static writer with CRLF
 * endings.
 */
package system;

import ch.galrorex.business.BCKit;
import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;
import ch.galrorex.business.KitChain;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds no per-instance state; its only field is static, so every instance shares the same writer.
 */
public class xml_writer {
	/**
	 * Target of writeLine, opened by createNewKitFile and writeTagList just before their first
	 * line and closed after their last; since it is static and shared, those two methods must not
	 * run at the same time or interleave.
	 */
	static FileWriter writer;

	/**
	 * With a null filePath no kit or wave is touched, but writeTagList and writeKitChainPrm are
	 * still called and each returns at once on null. Checked exceptions from creating a kit
	 * template or deleting a kit file propagate and end the export partway, while errors inside
	 * writeKit and writeWave are only printed.
	 */
	public void exportConfiguration(String filePath) throws IOException {
		if (filePath != null) {
			// When the given folder holds the fixed nested folder named in this path with a kit
			// folder inside it, every later path is resolved one level down, so a caller may pass
			// either the outer folder or the one directly above the kit tree.
			File fileRoland = new File(filePath + "/Roland/SPD-SX/KIT/");
			if (fileRoland.exists()) {
				filePath = filePath + "/Roland";
			}
			// Scans kit slots 0 to 399 only; a kit list longer than 400 has its later kits
			// ignored.
			for (int j = 0; j < 400; j++) {
				File file = new File(filePath + "/SPD-SX/KIT/");
				// When the kit folder is missing, every slot is skipped, so nothing is created,
				// written or deleted.
				if (file.exists()) {
					// %03d pads the slot to three digits, e.g. slot 7 gives kit007.spd and slot
					// 123 gives kit123.spd.
					String filename = filePath+ "/SPD-SX/KIT/kit"+String.format("%03d", j)+".spd";
					File f = new File(filename);
					// writeKit parses the existing file, so a slot that has a kit in memory but no
					// file is first given one from the default template.
					if (j<BCKit.getKitListSize()) {
						if (!f.exists())
							createNewKitFile(filePath, j);				
						writeKit(BCKit.getKit(j),filename);
					} else {
						// Past the end of the kit list, leftover files are deleted in slot order
						// until the first missing slot, which ends the scan. Example: with 3 kits
						// and files kit000 to kit004 on disk, kit000 to kit002 are rewritten,
						// kit003 and kit004 are deleted, and the scan stops at the absent kit005;
						// a file after that gap, such as kit007, is kept.
						if (!f.exists())
							break;				
						else
						{
							Files.delete(new File(filename).toPath());
						}
					}
				}
			}
			// Waves are handled after all kits; writeWave itself returns at once for any wave not
			// marked modified.
			for (int i = 0; i < BCWave.getWaveListSize(); i++) {
				BCWave wave = BCWave.getWave(i);
				Integer waveID = wave.getWaveID();
				// Splits the wave ID into a two-digit folder (ID / 100) and a two-digit file name
				// (ID minus its hundreds, the remainder mod 100 for non-negative IDs). Example: ID
				// 1234 gives PRM/12/34.spd and ID 7 gives PRM/00/07.spd. Unlike kits, a wave file
				// is never created here; a missing one makes the parse in writeWave fail and the
				// error is printed.
				String filename = filePath
						+ "/SPD-SX/WAVE/PRM/"
						+String.format("%02d",waveID/100)
						+ "/"
						+String.format("%02d",waveID-(waveID/100*100))
						+ ".spd";
				writeWave(wave,filename);
			}
		}

		// The tag list is rebuilt on every export, while the chain file is written only when
		// chains are flagged as changed.
		writeTagList(filePath);
		writeKitChainPrm(filePath);
	}

	/**
	 * Updates an existing kit file in place: it parses the file, sets each kit-level tag under the
	 * first KitPrm element and each pad tag under the first 15 PadPrm elements, then writes the
	 * whole document back to the same path. The file needs a KitPrm element and at least 15 PadPrm
	 * elements, which the template from createNewKitFile has, and writeKit.pad needs at least 15
	 * entries; otherwise item(...) returns null or the array index fails with an unchecked
	 * exception that the catches below do not handle.
	 */
	private void writeKit(BCKit writeKit,String filePath) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// This feature makes the parser reject any document that contains a DOCTYPE; such a
			// file fails with SAXException, which is printed below and leaves the kit file as it
			// was.
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.parse(filePath);

			Node KitPrm = document.getElementsByTagName("KitPrm").item(0);
			NodeList list = KitPrm.getChildNodes();

			// The NodeList is live and getLength is re-read on each pass. A tag that setValue
			// appends to KitPrm during an early pass therefore lengthens the list and is visited
			// later, where it receives its value. Whitespace text nodes are children too; their
			// names never match a tag, so for them the calls only run the existence checks.
			for (int i = 0; i < list.getLength(); i++) {
				Node element = list.item(i);
				// setValue writes text only when this child's name equals the tag, so in one pass
				// at most one of these calls changes text; the others only make sure their tag
				// exists under KitPrm.
				setValue("Level",element,writeKit.getLevel());
				setValue("Tempo",element,writeKit.getTempo());
				setValue("Nm0",element,writeKit.getNm0());
				setValue("Nm1",element,writeKit.getNm1());
				setValue("Nm2",element,writeKit.getNm2());
				setValue("Nm3",element,writeKit.getNm3());
				setValue("Nm4",element,writeKit.getNm4());
				setValue("Nm5",element,writeKit.getNm5());
				setValue("Nm6",element,writeKit.getNm6());
				setValue("Nm7",element,writeKit.getNm7());
				setValue("SubNm0",element,writeKit.getSubNm0());
				setValue("SubNm1",element,writeKit.getSubNm1());
				setValue("SubNm2",element,writeKit.getSubNm2());
				setValue("SubNm3",element,writeKit.getSubNm3());
				setValue("SubNm4",element,writeKit.getSubNm4());
				setValue("SubNm5",element,writeKit.getSubNm5());
				setValue("SubNm6",element,writeKit.getSubNm6());
				setValue("SubNm7",element,writeKit.getSubNm7());
				setValue("SubNm8",element,writeKit.getSubNm8());
				setValue("SubNm9",element,writeKit.getSubNm9());
				setValue("SubNm10",element,writeKit.getSubNm10());
				setValue("SubNm11",element,writeKit.getSubNm11());
				setValue("SubNm12",element,writeKit.getSubNm12());
				setValue("SubNm13",element,writeKit.getSubNm13());
				setValue("SubNm14",element,writeKit.getSubNm14());
				setValue("SubNm15",element,writeKit.getSubNm15());
				setValue("Fx2Asgn",element,writeKit.getFx2Asgn());
				setValue("LinkPad0",element,writeKit.getLinkPad0());
				setValue("LinkPad1",element,writeKit.getLinkPad1());
				setValue("Fx1Sw", element,writeKit.getFx1Sw());
				setValue("Fx1Type", element,writeKit.getFx1Type());
				setValue("Fx1Prm0", element,writeKit.getFx1Prm0());
				setValue("Fx1Prm1", element,writeKit.getFx1Prm1());
				setValue("Fx1Prm2", element,writeKit.getFx1Prm2());
				setValue("Fx1Prm3", element,writeKit.getFx1Prm3());
				setValue("Fx1Prm4", element,writeKit.getFx1Prm4());
				setValue("Fx1Prm5", element,writeKit.getFx1Prm5());
				setValue("Fx1Prm6", element,writeKit.getFx1Prm6());
				setValue("Fx1Prm7", element,writeKit.getFx1Prm7());
				setValue("Fx1Prm8", element,writeKit.getFx1Prm8());
				setValue("Fx1Prm9", element,writeKit.getFx1Prm9());
				setValue("Fx1Prm10",element,writeKit.getFx1Prm10());
				setValue("Fx1Prm11",element,writeKit.getFx1Prm11());
				setValue("Fx1Prm12",element,writeKit.getFx1Prm12());
				setValue("Fx1Prm13",element,writeKit.getFx1Prm13());
				setValue("Fx1Prm14",element,writeKit.getFx1Prm14());
				setValue("Fx1Prm15",element,writeKit.getFx1Prm15());
				setValue("Fx1Prm16",element,writeKit.getFx1Prm16());
				setValue("Fx1Prm17",element,writeKit.getFx1Prm17());
				setValue("Fx1Prm18",element,writeKit.getFx1Prm18());
				setValue("Fx1Prm19",element,writeKit.getFx1Prm19());
				setValue("Fx2Sw",element,writeKit.getFx2Sw());
				setValue("Fx2Type",element,writeKit.getFx2Type());
				setValue("Fx2Prm0",element,writeKit.getFx2Prm0());
				setValue("Fx2Prm1",element,writeKit.getFx2Prm1());
				setValue("Fx2Prm2",element,writeKit.getFx2Prm2());
				setValue("Fx2Prm3",element,writeKit.getFx2Prm3());
				setValue("Fx2Prm4",element,writeKit.getFx2Prm4());
				setValue("Fx2Prm5",element,writeKit.getFx2Prm5());
				setValue("Fx2Prm6",element,writeKit.getFx2Prm6());
				setValue("Fx2Prm7",element,writeKit.getFx2Prm7());
				setValue("Fx2Prm8",element,writeKit.getFx2Prm8());
				setValue("Fx2Prm9",element,writeKit.getFx2Prm9());
				setValue("Fx2Prm10",element,writeKit.getFx2Prm10());
				setValue("Fx2Prm11",element,writeKit.getFx2Prm11());
				setValue("Fx2Prm12",element,writeKit.getFx2Prm12());
				setValue("Fx2Prm13",element,writeKit.getFx2Prm13());
				setValue("Fx2Prm14",element,writeKit.getFx2Prm14());
				setValue("Fx2Prm15",element,writeKit.getFx2Prm15());
				setValue("Fx2Prm16",element,writeKit.getFx2Prm16());
				setValue("Fx2Prm17",element,writeKit.getFx2Prm17());
				setValue("Fx2Prm18",element,writeKit.getFx2Prm18());
				setValue("Fx2Prm19",element,writeKit.getFx2Prm19());
					
				// Pad index p pairs with the p-th PadPrm element in document order, so pad 0 feeds
				// the first block. This pass sits inside the KitPrm child loop and runs once per
				// KitPrm child, but each run sets the same values, so the saved text matches a
				// single run.
				for (int p = 0; p < 15; p++) {
						Node PadPrm = document.getElementsByTagName("PadPrm").item(p);
						NodeList listPad = PadPrm.getChildNodes();
						// Same live-list effect as for KitPrm: tags appended to this PadPrm during
						// the loop are reached in later passes.
						for (int q = 0; q < listPad.getLength(); q++) {
							Node elementPad = listPad.item(q);
							
							if (elementPad != null) {
								// A null or empty wave reference is written as -1, the same value
								// the template uses for a pad with no wave; any other string is
								// written unchanged.
								if (!(writeKit.pad[p].getWv() != null && !writeKit.pad[p].getWv().isEmpty()))
									setValue("Wv",elementPad, "-1");
								else 
									setValue("Wv",elementPad,writeKit.pad[p].getWv());
							}
							setValue("WvLevel",elementPad,writeKit.pad[p].getWvLevel());
							setValue("WvPan", elementPad,writeKit.pad[p].getWvPan());
							setValue("PlayMode", elementPad,writeKit.pad[p].getPlayMode());
							setValue("OutAsgn", elementPad,writeKit.pad[p].getOutAsgn());
							setValue("MuteGrp", elementPad,writeKit.pad[p].getMuteGrp());
							setValue("TempoSync", elementPad,writeKit.pad[p].getTempoSync());
							setValue("PadMidiCh", elementPad,writeKit.pad[p].getPadMidiCh());
							setValue("NoteNum", elementPad,writeKit.pad[p].getNoteNum());
							setValue("MidiCtrl", elementPad,writeKit.pad[p].getMidiCtrl());
							setValue("Loop", elementPad,writeKit.pad[p].getLoop());
							setValue("TrigType", elementPad,writeKit.pad[p].getTrigType());
							setValue("GateTime", elementPad,writeKit.pad[p].getGateTime());
							setValue("Dynamics", elementPad,writeKit.pad[p].getDynamics());
							setValue("VoiceAsgn", elementPad,writeKit.pad[p].getVoiceAsgn());
							setValue("Reverse", elementPad,writeKit.pad[p].getReverse());
							// Same rule for the sub wave: null or empty becomes -1.
							if(!(writeKit.pad[p].getSubWv() != null && !writeKit.pad[p].getSubWv().isEmpty()))
								setValue("SubWv",elementPad,"-1");
							else
								setValue("SubWv", elementPad, writeKit.pad[p].getSubWv());
							setValue("SubWvLevel", elementPad,writeKit.pad[p].getSubWvLevel());
							setValue("SubWvPan", elementPad,writeKit.pad[p].getSubWvPan());

						}
				}
			}
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			// Leaving out the declaration makes the saved file start directly with the root
			// element, like the template files written by createNewKitFile.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			DOMSource domSource = new DOMSource(document);
			// Writes back to the same path that was parsed, replacing the whole file with the
			// edited document.
			StreamResult  streamResult = new StreamResult(new File(filePath));
			transformer.transform(domSource, streamResult);

		} catch (ParserConfigurationException pce) {
			// Checked parse, transform and I/O errors are only printed, so exportConfiguration
			// continues with the next kit slot.
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SAXException sae) {
			sae.printStackTrace();
		}
	}
	
	/**
	 * Updates an existing wave file in place, but only when the wave is marked modified. The flag
	 * is cleared only after the loop ends without a checked exception, so a wave whose file failed
	 * to parse or write stays modified and is tried again on the next export.
	 */
	private void writeWave(BCWave writeWave, String filePath)
	{
		if (!writeWave.isModified())
			return;
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.parse(filePath);

			// Edits the first WvPrm element; a file without one makes item(0) return null and the
			// next line fail with an unchecked exception.
			Node WvPrm = document.getElementsByTagName("WvPrm").item(0);
			NodeList list = WvPrm.getChildNodes();			
			// Start and End are added as a pair when either has a value, and Tempo when it has
			// one, before any other missing tag. This fixes their place among appended tags, and
			// it also gives the loop children to visit when WvPrm starts out empty.
			if ((!writeWave.getStart().equals("") || !writeWave.getEnd().equals(""))){
					createElementIfNotExist(WvPrm, "Start");
					createElementIfNotExist(WvPrm, "End");
			}
			if(!writeWave.getTempo().equals(""))
				createElementIfNotExist(WvPrm, "Tempo");
				

			// As in writeKit, the live child list grows when setValue appends a missing tag, and
			// the loop reaches the new element in a later pass.
			for (int i = 0; i < list.getLength(); i++) {
				Node element = list.item(i);				
				setValue("Nm0",element,writeWave.getNm0());
				setValue("Nm1",element,writeWave.getNm1());
				setValue("Nm2",element,writeWave.getNm2());
				setValue("Nm3",element,writeWave.getNm3());
				setValue("Nm4",element,writeWave.getNm4());
				setValue("Nm5",element,writeWave.getNm5());
				setValue("Nm6",element,writeWave.getNm6());
				setValue("Nm7",element,writeWave.getNm7());
				setValue("Nm8",element,writeWave.getNm8());				
				setValue("Nm9",element,writeWave.getNm9());
				setValue("Nm10",element,writeWave.getNm10());
				setValue("Nm11",element,writeWave.getNm11());
				setValue("Tag",element,writeWave.getTag());
				setValue("Tempo",element,writeWave.getTempo());
				setValue("Beat",element,writeWave.getBeat());
				setValue("Measure",element,writeWave.getMeasure());
				setValue("Start",element,writeWave.getStart());
				setValue("End",element,writeWave.getEnd());
				setValue("Path", element, writeWave.getPath());				

				// The document is serialized on every pass of the loop. The file's final content
				// comes from the last pass, after every child, including those appended during the
				// loop, has had its value set.
				TransformerFactory transformerFactory = TransformerFactory.newInstance();
				Transformer transformer = transformerFactory.newTransformer();
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				DOMSource domSource = new DOMSource(document);
				StreamResult  streamResult = new StreamResult(new File(filePath));
				transformer.transform(domSource, streamResult);
			}
			writeWave.setModified(false);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (TransformerException tfe) {
			tfe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (SAXException sae) {
			sae.printStackTrace();
		}
	}
	
	
	/**
	 * Makes sure the parent of element has a child named tag, appending an empty one at the end if
	 * none exists, then writes nodeValue as the text only when element itself has that name.
	 * Callers pass each child in turn, so over a full pass every child with that name gets the
	 * value; if several share it, each gets the same value. setTextContent replaces all existing
	 * content of the element with one text node. The element must have a parent; a detached node
	 * gives null here and the call fails.
	 */
	private void setValue(String tag, Node element,String nodeValue)
	{
		createElementIfNotExist(element.getParentNode(), tag);
		if(tag.equals(element.getNodeName()))
            {
					element.setTextContent(nodeValue);
            }		
	}
	
	/**
	 * Scans only the direct children of node, comparing node names exactly and case-sensitively;
	 * text nodes are named #text, so they never match an element name. When no child matches, a
	 * new empty element is appended as the last child, so new tags land after all existing ones in
	 * the order they are first asked for. Each call is linear in the number of children.
	 */
	private void createElementIfNotExist(Node node,String nodeName)
	{
		Document doc = node.getOwnerDocument();
		NodeList list = node.getChildNodes();
		boolean isExist=false;
		for (int i = 0; i < list.getLength(); i++)
			if(list.item(i).getNodeName().equals(nodeName))
				{
					isExist = true;
					break;
				}
		if(!isExist)
		{
     	    Element newElement = doc.createElement(nodeName);
     	    node.appendChild(newElement); 
		}
		
	}

	/**
	 * Writes a default kit file for slot nKit only when the kit folder exists and the file is
	 * absent, so an existing kit file is never overwritten; with a null path or a missing folder
	 * it does nothing. The template is a KitPrm element with kit-level defaults followed by 15
	 * PadPrm blocks that differ only in NoteNum, rising from 60 for the first pad to 74 for the
	 * last, and writeKit relies on those 15 blocks.
	 */
	public void createNewKitFile(String directoryFilesPath,int nKit) throws IOException
	{
		if (directoryFilesPath != null) {
		String filePath = directoryFilesPath;
		File file = new File(filePath + "/SPD-SX/KIT/");
		if (file.exists()) {
			// Same naming as in exportConfiguration, e.g. nKit 42 gives kit042.spd; the two must
			// stay in step or writeKit will parse a different file from the one created here.
			String filename = filePath + "/SPD-SX/KIT/kit"+String.format("%03d", nKit)+".spd";
			File f = new File(filename);
			if (!f.exists()) {
				// Replaces the shared writer; it stays open until the close at the end of this
				// template.
				writer = new FileWriter(filename);
				// Every tag written below is also one that writeKit sets, so once
				// exportConfiguration runs writeKit on this file it holds the kit's own values;
				// the template mainly supplies the structure, including the 15 PadPrm blocks.
				writeLine("<KitPrm>");
				writeLine("	<Level>100</Level>");
				writeLine("	<Tempo>1200</Tempo>");
				writeLine("	<Nm0>78</Nm0>");
				writeLine("	<Nm1>101</Nm1>");
				writeLine("	<Nm2>119</Nm2>");
				writeLine("	<Nm3>32</Nm3>");
				writeLine("	<Nm4>75</Nm4>");
				writeLine("	<Nm5>105</Nm5>");
				writeLine("	<Nm6>116</Nm6>");
				writeLine("	<Nm7>32</Nm7>");
				writeLine("	<SubNm0>32</SubNm0>");
				writeLine("	<SubNm1>32</SubNm1>");
				writeLine("	<SubNm2>32</SubNm2>");
				writeLine("	<SubNm3>32</SubNm3>");
				writeLine("	<SubNm4>32</SubNm4>");
				writeLine("	<SubNm5>32</SubNm5>");
				writeLine("	<SubNm6>32</SubNm6>");
				writeLine("	<SubNm7>32</SubNm7>");
				writeLine("	<SubNm8>32</SubNm8>");
				writeLine("	<SubNm9>32</SubNm9>");
				writeLine("	<SubNm10>32</SubNm10>");
				writeLine("	<SubNm11>32</SubNm11>");
				writeLine("	<SubNm12>32</SubNm12>");
				writeLine("	<SubNm13>32</SubNm13>");
				writeLine("	<SubNm14>32</SubNm14>");
				writeLine("	<SubNm15>32</SubNm15>");
				writeLine("	<Fx2Asgn>0</Fx2Asgn>");
				writeLine("	<LinkPad0>-1</LinkPad0>");
				writeLine("	<LinkPad1>-1</LinkPad1>");
				writeLine("	<Fx1Sw>1</Fx1Sw>");
				writeLine("	<Fx1Type>0</Fx1Type>");
				writeLine("	<Fx1Prm0>0</Fx1Prm0>");
				writeLine("	<Fx1Prm1>0</Fx1Prm1>");
				writeLine("	<Fx1Prm2>0</Fx1Prm2>");
				writeLine("	<Fx1Prm3>0</Fx1Prm3>");
				writeLine("	<Fx1Prm4>0</Fx1Prm4>");
				writeLine("	<Fx1Prm5>0</Fx1Prm5>");
				writeLine("	<Fx1Prm6>0</Fx1Prm6>");
				writeLine("	<Fx1Prm7>0</Fx1Prm7>");
				writeLine("	<Fx1Prm8>0</Fx1Prm8>");
				writeLine("	<Fx1Prm9>0</Fx1Prm9>");
				writeLine("	<Fx1Prm10>0</Fx1Prm10>");
				writeLine("	<Fx1Prm11>0</Fx1Prm11>");
				writeLine("	<Fx1Prm12>0</Fx1Prm12>");
				writeLine("	<Fx1Prm13>0</Fx1Prm13>");
				writeLine("	<Fx1Prm14>0</Fx1Prm14>");
				writeLine("	<Fx1Prm15>0</Fx1Prm15>");
				writeLine("	<Fx1Prm16>0</Fx1Prm16>");
				writeLine("	<Fx1Prm17>0</Fx1Prm17>");
				writeLine("	<Fx1Prm18>0</Fx1Prm18>");
				writeLine("	<Fx1Prm19>0</Fx1Prm19>");
				writeLine("	<Fx2Sw>1</Fx2Sw>");
				writeLine("	<Fx2Type>0</Fx2Type>");
				writeLine("	<Fx2Prm0>0</Fx2Prm0>");
				writeLine("	<Fx2Prm1>0</Fx2Prm1>");
				writeLine("	<Fx2Prm2>0</Fx2Prm2>");
				writeLine("	<Fx2Prm3>0</Fx2Prm3>");
				writeLine("	<Fx2Prm4>0</Fx2Prm4>");
				writeLine("	<Fx2Prm5>0</Fx2Prm5>");
				writeLine("	<Fx2Prm6>0</Fx2Prm6>");
				writeLine("	<Fx2Prm7>0</Fx2Prm7>");
				writeLine("	<Fx2Prm8>0</Fx2Prm8>");
				writeLine("	<Fx2Prm9>0</Fx2Prm9>");
				writeLine("	<Fx2Prm10>0</Fx2Prm10>");
				writeLine("	<Fx2Prm11>0</Fx2Prm11>");
				writeLine("	<Fx2Prm12>0</Fx2Prm12>");
				writeLine("	<Fx2Prm13>0</Fx2Prm13>");
				writeLine("	<Fx2Prm14>0</Fx2Prm14>");
				writeLine("	<Fx2Prm15>0</Fx2Prm15>");
				writeLine("	<Fx2Prm16>0</Fx2Prm16>");
				writeLine("	<Fx2Prm17>0</Fx2Prm17>");
				writeLine("	<Fx2Prm18>0</Fx2Prm18>");
				writeLine("	<Fx2Prm19>0</Fx2Prm19>");
				// First of the 15 pad blocks; the blocks are in pad order and writeKit fills them
				// by position.
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>60</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>61</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>62</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>63</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>64</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>65</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>66</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>67</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>68</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>69</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>70</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>71</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>72</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>73</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("	<PadPrm>");
				writeLine("		<Wv>-1</Wv>");
				writeLine("		<WvLevel>100</WvLevel>");
				writeLine("		<WvPan>15</WvPan>");
				writeLine("		<PlayMode>0</PlayMode>");
				writeLine("		<OutAsgn>0</OutAsgn>");
				writeLine("		<MuteGrp>0</MuteGrp>");
				writeLine("		<TempoSync>0</TempoSync>");
				writeLine("		<PadMidiCh>-1</PadMidiCh>");
				writeLine("		<NoteNum>74</NoteNum>");
				writeLine("		<MidiCtrl>0</MidiCtrl>");
				writeLine("		<Loop>0</Loop>");
				writeLine("		<TrigType>0</TrigType>");
				writeLine("		<GateTime>-1</GateTime>");
				writeLine("		<Dynamics>1</Dynamics>");
				writeLine("		<VoiceAsgn>1</VoiceAsgn>");
				writeLine("		<Reverse>0</Reverse>");
				writeLine("		<SubWv>-1</SubWv>");
				writeLine("		<SubWvLevel>100</SubWvLevel>");
				writeLine("		<SubWvPan>15</SubWvPan>");
				writeLine("	</PadPrm>");
				writeLine("</KitPrm>");
				// The empty line adds a final CRLF, so the file ends with a line break.
				writeLine("");
				// Closing flushes the buffered text; the file is complete on disk only after this
				// call.
				writer.close();
			}
		}
		}
	}
	
	/**
	 * Rebuilds the tag list on each export, replacing any existing file, but only when the system
	 * folder exists; a null path or missing folder writes nothing. One TagPrm block is written per
	 * entry, in list order. An empty list yields a file holding only the opening and closing
	 * TagList lines. Each value is placed between its tags exactly as its getter's string form.
	 */
	private void writeTagList(String filePath) throws IOException
	{
		if (filePath != null) {
			File file = new File(filePath + "/SPD-SX/SYSTEM/");
			if (file.exists()) {
				String filename = filePath+ "/SPD-SX/SYSTEM/tag_list.spd";
				writer = new FileWriter(filename);
				writeLine("<TagList>");
				for(BCTagList tag : BCTagList.getTagList())
				{
					writeLine("	<TagPrm>");
					writeLine("		<Nm0>"+tag.getNm0()+"</Nm0>");
					writeLine("		<Nm1>"+tag.getNm1()+"</Nm1>");
					writeLine("		<Nm2>"+tag.getNm2()+"</Nm2>");
					writeLine("		<Nm3>"+tag.getNm3()+"</Nm3>");
					writeLine("		<Nm4>"+tag.getNm4()+"</Nm4>");
					writeLine("		<Nm5>"+tag.getNm5()+"</Nm5>");
					writeLine("		<Nm6>"+tag.getNm6()+"</Nm6>");
					writeLine("		<Nm7>"+tag.getNm7()+"</Nm7>");
					writeLine("		<Nm8>"+tag.getNm8()+"</Nm8>");
					writeLine("		<Nm9>"+tag.getNm9()+"</Nm9>");
					writeLine("		<Nm10>"+tag.getNm10()+"</Nm10>");
					writeLine("		<Nm11>"+tag.getNm11()+"</Nm11>");
					writeLine("		<Order>"+tag.getOrder()+"</Order>");
					writeLine("	</TagPrm>");
				}
				writeLine("</TagList>");
				writer.close();
			}
		}
	}
	
	/**
	 * Runs only while KitChain.hasChanges is set. It parses the temp file beside sysparam.spd
	 * rather than sysparam.spd itself, so that temp file must already exist; if it does not, the
	 * parse throws an IOException that is printed, and the flag stays set. After editing, the
	 * document goes back to the temp file, the temp and final paths are handed to
	 * function.copyFileUsingStream, and the final file is then rewritten without the sys wrapper.
	 */
	private void writeKitChainPrm(String filePath) {
		if (filePath != null && KitChain.hasChanges) {
			File file = new File(filePath + "/SPD-SX/SYSTEM/");
			if (file.exists()) {
					
				String tempFilePath = filePath+ "/SPD-SX/SYSTEM/sysparam.spd.tmp";
				// From here on filePath names the final file, not the base folder.
				filePath = filePath+ "/SPD-SX/SYSTEM/sysparam.spd";					
				try {
					File xmlfile = new File(tempFilePath);					 
					DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();					
					dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
					DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();					
					Document document = dBuilder.parse(xmlfile); 
					// normalize merges adjacent text nodes and drops empty ones, so each run of
					// text under a chain is a single child when setValue walks the list.
					document.getDocumentElement().normalize();
					// getElementsByTagName searches the whole document in document order, so the
					// elements are paired with chains in that order.
					NodeList list = document.getElementsByTagName("KitChain");
					List<KitChain> kitChainList = KitChain.getKitChainList();
					
					for (int i = 0; i < list.getLength(); i++) {
						// Pairs the i-th KitChain element in the file with the i-th chain in
						// memory by position; the in-memory list must be at least as long as the
						// element list, or get(i) throws an unchecked IndexOutOfBoundsException
						// that the catches below do not handle.
						KitChain kitChain = kitChainList.get(i);							
						NodeList nodeChildList = list.item(i).getChildNodes();
						
						for (int k = 0; k < nodeChildList.getLength() ; k++)
						{
							Node element = nodeChildList.item(k);
							setValue("Nm0", element, kitChain.getNm0());
							setValue("Nm1", element, kitChain.getNm1());
							setValue("Nm2", element, kitChain.getNm2());
							setValue("Nm3", element, kitChain.getNm3());
							setValue("Nm4", element, kitChain.getNm4());
							setValue("Nm5", element, kitChain.getNm5());
							setValue("Nm6", element, kitChain.getNm6());
							setValue("Nm7", element, kitChain.getNm7());
							setValue("Nm8", element, kitChain.getNm8());
							setValue("Nm9", element, kitChain.getNm9());
							
							// Step tags are named from the array index. For example, steps {4, 0,
							// 12} set Stp0 to 4, Stp1 to 0 and Stp2 to 12, and ensure those three
							// tags exist. Tags with higher numbers already in the file keep their
							// text.
							int[] steps = kitChain.getSteps(); 
							for (int j = 0; j < steps.length; j++){
								setValue("Stp" + String.valueOf(j), element, String.valueOf(steps[j]));
							} 
						}
					}
					TransformerFactory transformerFactory = TransformerFactory.newInstance();
					Transformer transformer = transformerFactory.newTransformer();
					transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
					DOMSource domSource = new DOMSource(document);
					// The edited document is written back to the temp file first; the final file
					// is produced from it afterwards.
					StreamResult streamResult = new StreamResult(new File(tempFilePath));
					transformer.transform(domSource, streamResult);			        	
	
					// The final file that this step produces is what the following lines read back
					// and rewrite.
					function.copyFileUsingStream(tempFilePath, filePath);
					
					// strip the <sys> wrapper from the copied file
					Path path = Paths.get(filePath);
					// The final file is decoded and re-encoded as UTF-8.
					Charset charset = StandardCharsets.UTF_8;
					String content = new String(Files.readAllBytes(path), charset);
					// replaceAll takes a regular expression, but these two patterns contain no
					// special characters, so every occurrence of the opening and closing tag is
					// removed literally.
					content = content.replaceAll("<sys>", "");
					content = content.replaceAll("</sys>", "");
					Files.write(path, content.getBytes(charset));
					// The flag is cleared only once the chains are written, so a missing SYSTEM
					// folder or a failed write is tried again on the next export.
					KitChain.hasChanges = false;
					
				} catch (ParserConfigurationException pce) {
					pce.printStackTrace();
				} catch (TransformerException tfe) {
					tfe.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				} catch (SAXException sae) {
					sae.printStackTrace();
				}
			}
		}
	}

	/**
	 * Each line ends with CR LF regardless of platform. The shared writer must already be open:
	 * callers assign it before their first call here and close it after their last.
	 */
	private static void writeLine(String line) throws IOException
	{
		writer.write(line+"\r\n");
	}
}
