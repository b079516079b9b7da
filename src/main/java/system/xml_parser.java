package system;

import ch.galrorex.business.BCKit;
import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;
import ch.galrorex.business.KitChain;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the configuration that xml_writer writes: the kits, the wave parameters, the tag list and
 * the kit chains of a "SPD-SX" folder under the given path.
 */
public class xml_parser {

	public void parseConfiguration(String filePath)
			throws IOException, ParserConfigurationException, SAXException, ReflectiveOperationException {
		// All shared lists are emptied first, so a new load never mixes in the previous folder.
		BCKit.clear();
		BCWave.clear();
		BCTagList.getTagList().clear();
		KitChain.getKitChainList().clear();

		// kit000.spd upwards, up to the first missing file
		for (int j = 0; new File(kitFileName(filePath, j)).exists(); j++) {
			Document document = parse(new File(kitFileName(filePath, j)));
			BCKit kit = new BCKit();
			// The id is the file number, e.g. kit007.spd gives 7.
			kit.setKitId(j);
			// Only the first KitPrm element is read.
			setProperties(kit, document.getElementsByTagName("KitPrm").item(0));
			NodeList padList = document.getElementsByTagName("PadPrm");
			// At most 15 pads are read. Pads without an element are left as BCKit created them.
			for (int p = 0; p < 15 && p < padList.getLength(); p++) {
				setProperties(kit.pad[p], padList.item(p));
			}
			BCKit.saveKit(kit);
		}

		// WAVE/PRM/XX/YY.spd holds the wave with the id XX * 100 + YY
		int lastWaveID = -1;
		File[] prmFolders = new File(filePath + "/SPD-SX/WAVE/PRM/").listFiles(File::isDirectory);
		if (prmFolders != null) {
			// listFiles gives no fixed order, so sorting by name reads the folders and files in
			// name order.
			Arrays.sort(prmFolders);
			for (File folder : prmFolders) {
				File[] prmFiles = folder.listFiles((dir, name) -> name.matches("\\d+\\.spd"));
				Arrays.sort(prmFiles);
				for (File prmFile : prmFiles) {
					BCWave wave = new BCWave();
					setProperties(wave, parse(prmFile).getElementsByTagName("WvPrm").item(0));
					// For example, PRM/03/07.spd gives 3 * 100 + 7 = 307.
					wave.setWaveID(Integer.parseInt(folder.getName()) * 100 + Integer.parseInt(prmFile.getName().replace(".spd", "")));
					BCWave.saveWave(wave);
					lastWaveID = Math.max(lastWaveID, wave.getWaveID());
				}
			}
		}
		// Stays -1 when the PRM folder is missing or holds no wave.
		BCWave.setLastWaveID(lastWaveID);

		File tagFile = new File(filePath + "/SPD-SX/SYSTEM/tag_list.spd");
		if (tagFile.exists()) {
			NodeList tagList = parse(tagFile).getElementsByTagName("TagPrm");
			for (int i = 0; i < tagList.getLength(); i++) {
				BCTagList tag = new BCTagList();
				setProperties(tag, tagList.item(i));
				BCTagList.saveTagList(tag);
			}
		}

		// sysparam.spd has several top-level elements: its copy in sysparam.spd.tmp gets one <sys>
		// root, so that it can be parsed here and edited by xml_writer.writeKitChainPrm
		File sysFile = new File(filePath + "/SPD-SX/SYSTEM/sysparam.spd");
		if (sysFile.exists()) {
			File tempFile = new File(filePath + "/SPD-SX/SYSTEM/sysparam.spd.tmp");
			// The .tmp file is overwritten on every load and is left in place afterwards.
			String content = new String(Files.readAllBytes(sysFile.toPath()), StandardCharsets.UTF_8);
			Files.write(tempFile.toPath(), ("<sys>" + content + "</sys>").getBytes(StandardCharsets.UTF_8));
			NodeList chainList = parse(tempFile).getElementsByTagName("KitChain");
			for (int i = 0; i < chainList.getLength(); i++) {
				KitChain kitChain = new KitChain();
				// This takes the Nm elements. The Stp elements have no setter and are read by the
				// loop below.
				setProperties(kitChain, chainList.item(i));
				TreeMap<Integer, Integer> steps = new TreeMap<Integer, Integer>();
				NodeList children = chainList.item(i).getChildNodes();
				for (int k = 0; k < children.getLength(); k++) {
					String name = children.item(k).getNodeName();
					// The TreeMap orders steps by their number, not by file order, so Stp10 comes
					// after Stp2.
					if (name.matches("Stp\\d+")) {
						// A step value that isn't an integer throws NumberFormatException and ends
						// the load.
						steps.put(Integer.parseInt(name.substring(3)), Integer.parseInt(children.item(k).getTextContent().trim()));
					}
				}
				kitChain.setSteps(steps.values().stream().mapToInt(Integer::intValue).toArray());
				KitChain.getKitChainList().add(kitChain);
			}
		}
	}

	private static String kitFileName(String filePath, int nKit) {
		// Kit numbers are three digits wide, e.g. 7 gives kit007.spd.
		return filePath + "/SPD-SX/KIT/kit" + String.format("%03d", nKit) + ".spd";
	}

	private static Document parse(File file) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// Documents with a DOCTYPE are rejected, so no external definitions or entities are
		// loaded.
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		return documentBuilder.parse(file);
	}

	/**
	 * Hands the text of each child element to the target's setter of the same name, e.g. <Level>
	 * to setLevel. Elements without a setter are left alone.
	 */
	private static void setProperties(Object target, Node parent) throws ReflectiveOperationException {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				try {
					// Only public setters taking one String match, and the name is case sensitive,
					// so <Nm0> needs setNm0.
					Method setter = target.getClass().getMethod("set" + child.getNodeName(), String.class);
					// The text is trimmed, so whitespace around a value in the file is dropped.
					setter.invoke(target, child.getTextContent().trim());
				} catch (NoSuchMethodException e) {
					// not a property of the target
				}
			}
		}
	}
}
