/*
 * Runs the editor's main JavaFX window. It loads a sampler configuration folder into the static
 * BCKit, BCWave and BCTagList lists, then shows one kit and one of its fifteen pads at a time. The
 * FXML handlers follow a fixed cycle: SavePadData and SaveKitData copy widget state into
 * actualKit, the selection indices change, and GetKitData and GetPadData push the newly selected
 * model back into the widgets and rebuild the wave tree. Drag and drop, context menus and
 * modifier-key flags let the user assign waves to pads, swap pads, copy and paste pad settings,
 * and reorder kits. Start-up also runs an update check and a license check, and the license state
 * gates importing files, exporting waves and saving.
 */
package ch.galrorex.presentation;

import ch.galrorex.application.Main;
import ch.galrorex.application.Update;
import ch.galrorex.business.BCKit;
import ch.galrorex.business.BCPad;
import ch.galrorex.business.BCTagList;
import ch.galrorex.business.BCWave;
import ch.galrorex.license.Hash;
import ch.galrorex.license.OSValidator;
import ch.galrorex.license.getSerialOSX;
import ch.galrorex.license.getSerialWindows;
import ch.galrorex.test.license.LicenseController;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Accordion;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.RadioMenuItem;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.effect.BlendMode;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;
import javafx.util.Callback;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.json.JSONException;
import org.json.JSONObject;

import system.audio;
import system.function;
import system.xml_parser;
import system.xml_writer;

/**
 * The handlers are FXML or listener callbacks on the JavaFX application thread and share the
 * instance fields below. Only ExportFiles starts another thread. Anything that reads the static
 * instance field before initialize runs sees null.
 */
public class Controller implements Initializable {
	public static Controller instance = null;
		
	@FXML public TextField TextFieldKitName;
	@FXML public TextField TextFieldKitSubName;
	@FXML public Slider SliderKitVolume;
	@FXML public Label LabelKitVolume;
	@FXML public Slider SliderKitTempo;
	@FXML public TextField TextFieldKitTempo;
	@FXML public ChoiceBox<String> ChoiceBoxPadLinkA;
	@FXML public ChoiceBox<String> ChoiceBoxPadLinkB;
	@FXML public Accordion AccordionPadSettings;
	@FXML public Label LabelWave;
	@FXML public Slider SliderPadVolume;
	@FXML public Label LabelPadVolume;
	@FXML public Slider SliderPan;
	@FXML public Label LabelPan;
	@FXML public ChoiceBox<String> ChoiceBoxMuteGroup;
	@FXML public ChoiceBox<String> ChoiceBoxTempoSync;
	@FXML public ChoiceBox<String> ChoiceBoxLoop;
	@FXML public ChoiceBox<String> ChoiceBoxTriggerType;
	@FXML public ChoiceBox<String> ChoiceBoxDynamics;
	@FXML public ChoiceBox<String> ChoiceBoxPolyMono;
	@FXML public ChoiceBox<String> ChoiceBoxOutAsgn;
	@FXML public Label LabelSubWave;
	@FXML public Slider SliderPadSubVolume;
	@FXML public Label LabelPadSubVolume;
	@FXML public Slider SliderSubPan;
	@FXML public Label LabelSubPan;
	@FXML public Button BtnPad1;
	@FXML public Button BtnPad2;
	@FXML public Button BtnPad3;
	@FXML public Button BtnPad4;
	@FXML public Button BtnPad5;
	@FXML public Button BtnPad6;
	@FXML public Button BtnPad7;
	@FXML public Button BtnPad8;
	@FXML public Button BtnPad9;
	@FXML public Button BtnPad10;
	@FXML public Button BtnPad11;
	@FXML public Button BtnPad12;
	@FXML public Button BtnPad13;
	@FXML public Button BtnPad14;
	@FXML public Button BtnPad15;
    /**
     * Filled in initialize from BtnPad1..BtnPad15. Array index j is pad number j+1 and is also the
     * index into actualKit.pad. Handlers find the pad by comparing the event source with each
     * entry.
     */
    public Button[] PadButtons = new Button[15];
    @FXML public Label LabelPad1;
	@FXML public Label LabelPad2;
	@FXML public Label LabelPad3;
	@FXML public Label LabelPad4;
	@FXML public Label LabelPad5;
	@FXML public Label LabelPad6;
	@FXML public Label LabelPad7;
	@FXML public Label LabelPad8;
	@FXML public Label LabelPad9;
	@FXML public Label LabelPad10;
	@FXML public Label LabelPad11;
	@FXML public Label LabelPad12;
	@FXML public Label LabelPad13;
	@FXML public Label LabelPad14;
	@FXML public Label LabelPad15;	
	@FXML public Button BtnKitPlus;
	@FXML public Button BtnKitMinus;
	@FXML public Label LabelActualKit;
	@FXML public Label LabelKitName;
	@FXML public Label LabelKitSubName;
	@FXML public ChoiceBox<String> ChoiceBoxPadCh;
	@FXML public ChoiceBox<String> ChoiceBoxMidiNote;
	@FXML public ChoiceBox<String> ChoiceBoxExtCtrl;
	@FXML public ChoiceBox<String> ChoiceBoxGate;
	@FXML public Button BtnPlayWav;
	@FXML public Button BtnStopWav;
	@FXML public Button BtnImportWav;
	@FXML public Button BtnDeletWav;
	@FXML public TreeView<WavTreeViewItem> TreeViewWav;
	final Node rootIconRedPt = new ImageView(
			new Image(getClass().getResourceAsStream("/ch/galrorex/application/redpoint.png"))
	);
	@FXML public ChoiceBox<String> ChoiceBoxTag;
	@FXML public ListView<String> ListViewKit;
	@FXML public Button BtnKitEditUp;
	@FXML public Button BtnKitEditDown;
    /**
     * Clips held for the main and sub wave previews. playWave closes the old clip before replacing
     * it, and stopWaves stops both.
     */
    private Clip wav = null; 
    private Clip subwav = null;
	@FXML public CheckBox CheckBoxShowGroup;
	@FXML public Button BtnImportFiles;
	@FXML public Button BtnExportFiles;
	@FXML public  Label LabelDirectory;
	@FXML public  ProgressIndicator progress;
	
	/**
	 * Index of the pad shown in the pad panel. It is -1 only until the first setPadSelection,
	 * which is why SavePadData skips writing while it is -1.
	 */
	private int actualpad = -1;
	/**
	 * Index of actualKit in the BCKit list. It is kept in step with actualKit, with LabelActualKit
	 * (shown 1-based) and with the ListViewKit selection.
	 */
	private int actualKitIndex;
	/**
	 * Modifier flags set by the key-pressed handlers and cleared on release. A press of one flag
	 * clears the other two, so at most one is true after any press. Shift picks the sub slot on
	 * drops, command plays a pad's waves on click, and alt opens the pad menu on a left click.
	 */
	private boolean ShiftOnPad;
	private boolean CommandKeyOnPad;
	private boolean AltKeyOnPad;
	/**
	 * Source of an internal drag: the pad index as text, or the dragged wave ID as text. Each
	 * drag-start handler sets one and nulls the other. DragDroppedPad treats both being null as a
	 * drag of external files and clears both when it is done.
	 */
	private String DragDropPad;
	private String DragDropWav;
	/**
	 * Formats slider values as whole numbers for the volume labels and for the pan text lookup.
	 * Example: 99.6 becomes "100", since DecimalFormat rounds half-even by default.
	 */
	DecimalFormat df = new DecimalFormat("#,###,##0");
	/**
	 * The decimal separator is forced to '.' before dfTempo is built. This keeps tempo text in the
	 * form Double.parseDouble accepts in the tempo field listener, whatever the default locale.
	 */
	DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	/**
	 * Shows tempo with one decimal. The slider and the kit hold tenths, so 1205 is shown as
	 * "120.5".
	 */
	DecimalFormat dfTempo;
	/**
	 * Root folder of the opened configuration. It is static and stays null until openConfig parses
	 * a folder successfully. Wave files are resolved below it, and importing requires it.
	 */
	public static String DirectoryFilesPath;
	/**
	 * Pad last clicked, used as an index into PadButtons and actualKit.pad. MouseClickedPad sets
	 * it, and the pad menu actions and the copy and paste keys read it. It is null until the first
	 * pad click.
	 */
	private Integer ContextPad;
	final ContextMenu contextMenu = new ContextMenu();
	private ContextMenu contextMenuListViewWav = new ContextMenu();
	/**
	 * Copy buffer: [0] becomes 1 once something is copied, [1] holds the source pad index and [2]
	 * the source kit index. Paste reads the source pad from the BCKit list at paste time, so it
	 * takes the source's current stored values rather than a snapshot.
	 */
	private int[] nCopy = new int[3];
	
	/**
	 * Kit shown and edited. It is replaced through BCKit.getKit whenever actualKitIndex changes.
	 */
	private BCKit actualKit = new BCKit();
	
	/**
	 * One stage reused for every wave edit window. Its onHidden handler, set in initialize, reads
	 * the BCWave kept as the stage's user data.
	 */
	public Stage EditWavStage = new Stage();
	public static BCWave selectedwave;
	public Stage EditTagListStage = new Stage();
	
	/**
	 * Set by the online verification, by readLicenseFile or by migrate. Importing audio, exporting
	 * a wave and ExportFiles all check it.
	 */
	private boolean license = false;
	/**
	 * Normalised by function.removeDotAndDash. It is shown in TextFieldSerial and passed to the
	 * license calls and to the order page address.
	 */
	private String computerId = "";
	/**
	 * Holds an accepted pre-generated key, or the hash that readLicenseFile matched.
	 * LicenseActivate passes it to migrate, and openOrderPage opens the page only while it is
	 * empty.
	 */
	private String licenseKey = "";
	/**
	 * Per-user folder of the license file, chosen per OS in readLicenseFile. writeLicenseFile
	 * appends "license" to it directly, so the path has to end with a separator.
	 */
	private String systemFilePath;
	@FXML public Label LabelLicense;
	@FXML public Label LabelVersion;
	@FXML public Label LabelUrl;	
	@FXML public TextField TextFieldSerial;
	@FXML public TextField TextFieldKey;
	@FXML public Button BtnLicenseActivate;
	@FXML public Button BtnGetLicense;

	private final String ProductURL = "kit-manager.example";
	private final String _VERSION = "v2.1.15";
	/**
	 * Language codes for setTooltips. 0 installs no tooltips at all.
	 */
	private final int _EN = 1;
	private final int _DE = 2;
	
	/**
	 * Called by FXMLLoader after the fields are injected, and the order of steps matters. The
	 * update check can end the process before anything else runs. PadButtons must be filled before
	 * setTooltips and setPadSelection use it. The choice boxes get their items before
	 * setPadSelection(0) loads pad 0 into them.
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {	
		//check for update
		try {
			// Fetches update data for this OS. When a newer version is offered, a confirm dialog
			// appears, and OK opens the download page and ends the application. Any failure is
			// only logged, and start-up continues.
			JSONObject json = Update.readJsonFromUrl("https://api.kit-manager.example/v1/configuration/" + OSValidator.getOS());
			// A negative result from function.versionCompare leads to the update prompt.
			if (function.versionCompare(_VERSION, json.get("version").toString()) < 0) {
				Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
				alert.setTitle("Software Update");
				alert.setHeaderText("SPD-SX-Editor version " + json.get("version").toString() + " is now available and ready to install.");
				alert.setContentText(json.get("notes").toString());
				Optional<ButtonType> result = alert.showAndWait();
				if (result.get() == ButtonType.OK){
					// open the url web site to download installer
					System.out.println(json.get("url"));
					Desktop.getDesktop().browse(new URI(json.get("url").toString()));
					// exit application
					Platform.exit();
					// Platform.exit only schedules shutdown, so initialize would go on running;
					// System.exit ends the JVM at once.
					System.exit(0);
				}
			}
		} catch (UnknownHostException ex) {
			System.out.println("Check for update failed, UnknownHostException");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
				
		instance = this;
		PadButtons[0] = BtnPad1;
		PadButtons[1] = BtnPad2;
		PadButtons[2] = BtnPad3;
		PadButtons[3] = BtnPad4;
		PadButtons[4] = BtnPad5;
		PadButtons[5] = BtnPad6;
		PadButtons[6] = BtnPad7;
		PadButtons[7] = BtnPad8;
		PadButtons[8] = BtnPad9;
		PadButtons[9] = BtnPad10;
		PadButtons[10] = BtnPad11;
		PadButtons[11] = BtnPad12;
		PadButtons[12] = BtnPad13;
		PadButtons[13] = BtnPad14;
		PadButtons[14] = BtnPad15;
		LabelVersion.setText(_VERSION);
		LabelUrl.setText(ProductURL);
		CheckBoxShowGroup.setVisible(false);
		progress.setVisible(false);
		// Opens the first settings pane so the pad settings are visible at start.
		AccordionPadSettings.setExpandedPane(AccordionPadSettings.getPanes().get(0));
		
		//ChoiceBoxTag ChangeListener
		ChoiceBoxTag.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			// Stores the selected index as text in the wave's tag. Example: picking the third tag
			// stores "2", and GetTreeViewWav groups waves by the same index text. A cleared
			// selection (-1) is ignored. The equality check skips the write when the selection
			// only mirrors the wave's current tag. The rebuild shows the new grouping and markers.
			public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
				if (selectedwave != null && newValue.intValue() >= 0 && !newValue.toString().equals(selectedwave.getTag())) {
					selectedwave.setTag(newValue.toString());
					selectedwave.setModified(true);
					GetTreeViewWav();
				}
			}
		});		
		
		symbols.setDecimalSeparator('.');
		dfTempo = new DecimalFormat("0.0", symbols);

		// After an edit window closes, the wave it held is flagged modified and the tree is
		// rebuilt so the change shows.
		EditWavStage.setOnHidden(new EventHandler<WindowEvent>() {
		    @Override
		    public void handle(WindowEvent we) {
	        	((BCWave)EditWavStage.getUserData()).setModified(true);
	        	GetTreeViewWav();
		    }
		}); 
		
        EditWavStage.setOnHiding( new EventHandler< WindowEvent >() {
            @Override
            public void handle( WindowEvent we ) {

            }
        }); 
        
        EditWavStage.setOnCloseRequest( new EventHandler< WindowEvent >() {
            @Override
            public void handle( WindowEvent we ) {
            	
            }
        });         
		
		//check for license and read Computer ID
		readComputerId();				
		try {			
			//check for license online every time
			license = LicenseController.onlineVerification(computerId, false);	
			readLicenseFile();
		} catch (Exception e) {
			//if the online verification failed, read local file to check for license
			readLicenseFile();
			//actualise the license box if there is no online connection.
			if (license) {
				// Reached only when the online check threw and the local file granted a license.
				// The key field then switches to email registration, the same state
				// LicenseActivate sets after a pre-generated key.
				LabelLicense.setText("Please enter your email address.");
				TextFieldKey.setPromptText("your@email.com");
				BtnLicenseActivate.setText("Register");
				LabelLicense.setVisible(true);
				TextFieldKey.setVisible(true);
				BtnLicenseActivate.setVisible(true);	
			}
		}
		
		//INIT TOOLTIPS
		setTooltips(_EN);
		LabelDirectory.setText("Click on the Open button and select your SPD-SX");
		// Item order defines the stored values. SaveKitData writes selectedIndex-1, so "OFF" is
		// stored as -1 and "Pad 1" as 0, and GetKitData adds 1 back when selecting.
		ChoiceBoxPadLinkA.getItems().addAll("OFF","Pad 1","Pad 2","Pad 3","Pad 4","Pad 5","Pad 6","Pad 7","Pad 8","Pad 9","Trig. 1","Trig. 2","Trig. 3","Trig. 4","FS 1","FS 2");
		ChoiceBoxPadLinkA.getSelectionModel().select(0);
		ChoiceBoxPadLinkB.getItems().addAll("OFF","Pad 1","Pad 2","Pad 3","Pad 4","Pad 5","Pad 6","Pad 7","Pad 8","Pad 9","Trig. 1","Trig. 2","Trig. 3","Trig. 4","FS 1","FS 2");
		ChoiceBoxPadLinkB.getSelectionModel().select(0);
		// For these boxes the stored value is the selected index itself, e.g. Loop "x2" is stored
		// as 2, because SavePadData and GetPadData apply no offset.
		ChoiceBoxMuteGroup.getItems().addAll("OFF","1","2","3","4","5","6","7","8","9");
		ChoiceBoxMuteGroup.getSelectionModel().select(0);
		ChoiceBoxTempoSync.getItems().addAll("OFF","ON");
		ChoiceBoxTempoSync.getSelectionModel().select(0);
		ChoiceBoxLoop.getItems().addAll("OFF","ON","x2","x4","x8");
		ChoiceBoxLoop.getSelectionModel().select(0);
		ChoiceBoxTriggerType.getItems().addAll("SHOT","ALT");
		ChoiceBoxTriggerType.getSelectionModel().select(0);
		ChoiceBoxDynamics.getItems().addAll("OFF","ON");
		ChoiceBoxDynamics.getSelectionModel().select(1);
		ChoiceBoxPolyMono.getItems().addAll("MONO","POLY");
		ChoiceBoxPolyMono.getSelectionModel().select(1);
		ChoiceBoxOutAsgn.getItems().addAll("MASTER OUT","KIT FX1","KIT FX2","SUB OUT","PHONES ONLY");
		ChoiceBoxOutAsgn.getSelectionModel().select(0);
		// For PadCh, MidiNote and Gate the first entry stands for -1. SavePadData stores index-1
		// and GetPadData selects value+1.
		ChoiceBoxPadCh.getItems().addAll(BCPad.padMidiCh.values());
		ChoiceBoxPadCh.getSelectionModel().select(0);		
		ChoiceBoxExtCtrl.getItems().addAll("OFF","ON");
		ChoiceBoxExtCtrl.getSelectionModel().select(0);
		ChoiceBoxGate.getItems().addAll(BCPad.gate.values());
		ChoiceBoxGate.getSelectionModel().select(0);			
		//ChoiceBoxMidiNote
		ChoiceBoxMidiNote.getItems().addAll(BCPad.midiNotes.values());
		ChoiceBoxMidiNote.getSelectionModel().select(0);
		ChoiceBoxMidiNote.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>(){
			public void changed(ObservableValue<? extends Number> observableValue, Number oldValue, Number newValue) {
		        // Writes the note straight into the current pad so the pad labels update at once.
		        // This relies on actualpad being valid, which setPadSelection(0) below guarantees
		        // before any user input. GetPadData's own selection also fires this listener with
		        // an unchanged value.
		        actualKit.pad[actualpad].setNoteNum(Integer.toString(newValue.intValue()-1));
		        setTextOnPads();
			}
		});
		
		// TextFieldKitName ChangeListener
		TextFieldKitName.textProperty().addListener(new ChangeListener<String>() {
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Accepts at most 8 characters: any text of length 0 or 1, and longer text only
                // when function.checkCodeAllowed approves it. Otherwise the old text is restored,
                // which re-enters this listener with a value that passes.
                if ((newValue.length() > 8) || !(function.checkCodeAllowed(newValue) || (newValue.length() <= 1))) {
                    TextFieldKitName.setText(oldValue);
                } else {
                	LabelKitName.setText(newValue);
    				// Rewrites the kit's row in ListViewKit in the same "number name subname" form
    				// that loadKitEditList uses. The row is selected again because removing it
    				// drops the selection. Skipped while no kits are loaded.
    				if (BCKit.getKitListSize() != 0) {
    					ListViewKit.getItems().remove(actualKitIndex);
    					ListViewKit.getItems().add(actualKitIndex, (actualKitIndex+1) + " " + newValue + " " + TextFieldKitSubName.getText());
    					ListViewKit.getSelectionModel().select(actualKitIndex);
    				}
                }				
			}
		});
		
		// TextFieldKitSubName ChangeListener
		TextFieldKitSubName.textProperty().addListener(new ChangeListener<String>() {
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Same rule as the kit name, with a limit of 16 characters.
                if ((newValue.length() > 16) || !(function.checkCodeAllowed(newValue) || (newValue.length() <= 1))) {
                    TextFieldKitSubName.setText(oldValue);
                } else {
                	LabelKitSubName.setText(newValue);
    				if (BCKit.getKitListSize() != 0) {
    					ListViewKit.getItems().remove(actualKitIndex);
    					ListViewKit.getItems().add(actualKitIndex, (actualKitIndex+1) + " " + LabelKitName.getText() + " " + newValue);
    					ListViewKit.getSelectionModel().select(actualKitIndex);
    				}
                }				
			}
		});		
			
		// TextFieldKitTempo ChangeListener
		TextFieldKitTempo.textProperty().addListener(new ChangeListener<String>() {
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Reads the text as a tempo and scales it to tenths. Example: "98.5" gives 985,
				// which lies inside 200..2600, so the slider moves to 985 and the text becomes
				// "98.5". Below 200 the text stays as typed, so partial input such as "9" can be
				// finished. Above 2600, or when the text cannot be parsed, the old text is
				// restored. Writing the text back re-enters this listener once, and the second
				// pass yields the same string, so it stops there.
				try {
                    if (!newValue.equals("")) { 
                    	Double tempo = Double.parseDouble(newValue)*10;
                        if (tempo >= 200 && tempo <= 2600) {
                        	SliderKitTempo.setValue(tempo); 
                        	newValue = dfTempo.format(tempo/10);                     	
                        } else if (tempo > 2600){  //set kit tempo to old value --> no real change
                        	newValue = oldValue;
                        }                    	
                    }
                    TextFieldKitTempo.setText(newValue);
				} catch (NumberFormatException e) {
					TextFieldKitTempo.setText(oldValue);
				}
			}
		});
		
		// DEFINE SLIDERS
		SliderKitVolume.setMin(0);
		SliderKitVolume.setValue(100);
		SliderKitVolume.setMax(100);
		LabelKitVolume.setText("100");
		
		// The tempo slider works in tenths: 200..2600 is 20.0..260.0 in the text field, and the
		// default 1200 shows as "120.0".
		SliderKitTempo.setMin(200);
		SliderKitTempo.setValue(1200);
		SliderKitTempo.setMax(2600);
		TextFieldKitTempo.setText(dfTempo.format(SliderKitTempo.getValue()/10)); 
		
		SliderPadVolume.setMin(0);
		SliderPadVolume.setValue(100);
		SliderPadVolume.setMax(100);
		LabelPadVolume.setText("100");
		
		// Pan sliders run 0..30, with 15 as the middle position labelled "CENTER".
		SliderPan.setMin(0);
		SliderPan.setValue(15);
		SliderPan.setMax(30);
		LabelPan.setText("CENTER");
		
		SliderPadSubVolume.setMin(0);
		SliderPadSubVolume.setValue(100);
		SliderPadSubVolume.setMax(100);
		LabelPadSubVolume.setText("100");
		
		SliderSubPan.setMin(0);
		SliderSubPan.setValue(15);
		SliderSubPan.setMax(30);
		LabelSubPan.setText("CENTER");
		
		// actualKitIndex is still 0 here, so the label starts at "1".
		LabelActualKit.setText(Integer.toString(actualKitIndex+1));
		
		//Default select PAD 1
		setPadSelection(0);
		
        //ListView Drag&Drop settings
        IntegerProperty dragFromIndex = new SimpleIntegerProperty(-1);
        
        // dragFromIndex holds the index of the kit row being dragged and is shared by all cells.
        // It is -1 when no row drag is in progress, which keeps drops from other sources from
        // being accepted.
        ListViewKit.setCellFactory(new Callback<ListView<String>, ListCell<String>>() {
        	 
            @Override
            public ListCell<String> call(ListView<String> param) {
            	
                // Plain text cell. Clearing the text on empty cells keeps recycled cells from
                // showing stale rows.
                ListCell<String> cell = new ListCell<String>() {

                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        if (empty) {
                            setText(null);
                        } else {
                            setText(item);
                        }
                    }
                };
                
                cell.setOnDragDetected(new EventHandler<MouseEvent>() {
                    @Override
                    public void handle(MouseEvent event) {
                        if (!cell.isEmpty()) {
                            dragFromIndex.set(cell.getIndex());

                            Dragboard db = cell.startDragAndDrop(TransferMode.MOVE);
                            ClipboardContent cc = new ClipboardContent();
                            cc.putString(cell.getItem());
                            db.setContent(cc);
                        }
                    }
                });
                
                cell.setOnDragOver(new EventHandler<DragEvent>() {
                    @Override
                    public void handle(DragEvent event) {
                        // Accepts only a row drag from this list onto a different row.
                        if ((dragFromIndex.get() >= 0) && (dragFromIndex.get() != cell.getIndex())) {
                            event.acceptTransferModes(TransferMode.MOVE);

                        }
                    }
                });
                
                cell.setOnDragEntered(new EventHandler<DragEvent>() {
                    @Override
                    public void handle(DragEvent event) {
                        if ((dragFromIndex.get() >= 0) && (dragFromIndex.get() != cell.getIndex())) {
                           	cell.setStyle("-fx-background-color: gainsboro;");
                        }
                    }
                });
                
                cell.setOnDragExited(new EventHandler<DragEvent>() {
                    @Override
                    public void handle(DragEvent event) {
                    	cell.setStyle("");
                    }
                });
                
                cell.setOnDragDropped(new EventHandler<DragEvent>() {
                    @Override
                    public void handle(DragEvent event) {
                        // Computes the block of rows passed to BCKit.rotate. Dragging row 1 onto
                        // row 4 gives start 1, end 5, direction -1, and actualKitIndex becomes 4.
                        // Dragging row 4 onto row 1 gives start 1, end 5, direction 1, and
                        // actualKitIndex becomes 1. Dropping on an empty cell gives end equal to
                        // the row count, and actualKitIndex becomes the last index.
                        int dragItemsStartIndex, dragItemsEndIndex, direction;
                        if (cell.isEmpty()) {
                        	dragItemsStartIndex = dragFromIndex.get();
                            dragItemsEndIndex = ListViewKit.getItems().size();
                            direction = -1 ;
                        }
                        else if (cell.getIndex() < dragFromIndex.get()) {
                            dragItemsStartIndex = cell.getIndex();
                            dragItemsEndIndex = dragFromIndex.get() + 1 ;
                            direction = 1 ;
                        }
                        else /* cell.getIndex() > dragFromIndex.get() and cell not empty */ {
                            dragItemsStartIndex = dragFromIndex.get();
                            dragItemsEndIndex = cell.getIndex() + 1 ;
                            direction = -1 ;
                        }
                        // Widget edits are written into the current kit before the list is
                        // reordered. Otherwise they would be lost when actualKit is reloaded.
                        SavePadData();
                		SaveKitData();                        
                        BCKit.rotate(dragItemsStartIndex, dragItemsEndIndex, direction);
                        actualKitIndex = direction > 0 ? dragItemsStartIndex : dragItemsEndIndex - 1 ;
                		// GetKitData sets LabelActualKit again from actualKitIndex a few lines
                		// later.
                		LabelActualKit.setText(Integer.toString(dragItemsEndIndex));
                		actualKit = BCKit.getKit(actualKitIndex);
                		// Rebuilds the rows so their numbers follow the new order.
                		loadKitEditList();
                        GetKitData();
            			GetPadData();
                        // Reset so that no later drag over a cell is accepted until a new row drag
                        // starts.
                        dragFromIndex.set(-1);
                    }
                });
                
                return cell;
            }
        });
        
		//CONTEXTMENU PADS
		final MenuItem copy = new MenuItem("Copy");
		final MenuItem paste = new MenuItem("Paste");
		final MenuItem delWave = new MenuItem("Delete Wave");
		final MenuItem delSubWave = new MenuItem("Delete SubWave");
		final MenuItem InitPad = new MenuItem("Init Pad");
		final Menu Template = new Menu("Template");
		MenuItem subMenuSingle = new MenuItem("Single");
		MenuItem subMenuPhrase = new MenuItem("Phrase");
		MenuItem subMenuLoop = new MenuItem("Loop");		
		Template.getItems().addAll(subMenuSingle,subMenuPhrase,subMenuLoop);
		final Menu ShowWaveInList = new Menu("Show in list");
		final MenuItem showWave = new MenuItem("Wave");
		final MenuItem showSubWave = new MenuItem("SubWave");
		ShowWaveInList.getItems().addAll(showWave, showSubWave);
		contextMenu.getItems().addAll(copy,paste,delWave,delSubWave,InitPad,Template,ShowWaveInList);
		// Nothing has been copied yet, so Paste does nothing until Copy or command+C runs.
		nCopy[0] = 0;
        // Template is a Menu, so this handler receives the action events of its three sub-items.
        // The clicked item's text picks preset values for the pad at ContextPad. The widgets are
        // saved first, then the presets are loaded back into them.
        Template.setOnAction(new EventHandler<ActionEvent>() {
        	public void handle(ActionEvent event) {
        		SaveKitData();
        		SavePadData();
                final String value = ((MenuItem) event.getTarget()).getText();

                // The values are indices of the Loop, TriggerType, Dynamics and PolyMono boxes.
                // For example, "Single" sets Loop OFF, SHOT, Dynamics ON and POLY, while "Loop"
                // sets Loop ON, ALT, Dynamics OFF and MONO.
                switch (value) {
	                case "Single":
	            		actualKit.pad[ContextPad].setLoop("0");
	            		actualKit.pad[ContextPad].setTrigType("0");
	            		actualKit.pad[ContextPad].setDynamics("1");
	            		actualKit.pad[ContextPad].setVoiceAsgn("1");
	            		GetKitData();
	            		GetPadData();
	            		break;            		
	        		case "Phrase":
	            		actualKit.pad[ContextPad].setLoop("0");
	            		actualKit.pad[ContextPad].setTrigType("1");
	            		actualKit.pad[ContextPad].setDynamics("0");
	            		actualKit.pad[ContextPad].setVoiceAsgn("0");
	            		GetKitData();
	            		GetPadData();	            		
	                    break;
	        		case "Loop":
	            		actualKit.pad[ContextPad].setLoop("1");
	            		actualKit.pad[ContextPad].setTrigType("1");
	            		actualKit.pad[ContextPad].setDynamics("0");
	            		actualKit.pad[ContextPad].setVoiceAsgn("0");
	            		GetKitData();
	            		GetPadData();	            		
	                    break;
	                    
	                default:
	                    break;
                }
            }	                    
        });
        
        // Selects tree row i for wave list index i, which only lines up in the flat view. So the
        // group view is switched off and the tree rebuilt first.
        ShowWaveInList.setOnAction(new EventHandler<ActionEvent>() {
        	public void handle(ActionEvent event) {
        		if (CheckBoxShowGroup.isSelected()) {
        			CheckBoxShowGroup.setSelected(false);
        			GetTreeViewWav();
        		}
        		
                final String value = ((MenuItem) event.getTarget()).getText();
                switch (value) {
	                case "Wave":
	                	// "" and "-1" both mean the slot has no wave. Otherwise the slot holds a
	                	// wave ID, which is found by a linear scan of the BCWave list.
	                	if (!(actualKit.pad[ContextPad].getWv().equals("") || actualKit.pad[ContextPad].getWv().equals("-1"))) {
	                		for (int i = 0; i < BCWave.getWaveListSize(); i++) {	                			
	                			if (BCWave.getWave(i).getWaveID() == Integer.parseInt(actualKit.pad[ContextPad].getWv())) {
		                			TreeViewWav.getSelectionModel().select(i);
		                			TreeViewWav.scrollTo(i);
		                			break;
	                			}	                			
	                		}
	                	}
	                	break;
	                	
	        		case "SubWave":
	                	if (!(actualKit.pad[ContextPad].getSubWv().equals("") || actualKit.pad[ContextPad].getSubWv().equals("-1"))) {
	                		for (int i = 0; i < BCWave.getWaveListSize(); i++) {
	                			if (BCWave.getWave(i).getWaveID() == Integer.parseInt(actualKit.pad[ContextPad].getSubWv())) {
		                			TreeViewWav.getSelectionModel().select(i);	                			
		                			TreeViewWav.scrollTo(i);
		                			break;
	                			}
	                		}
	                	}
	                    break;
	                    
	                default:
	                    break;
                }
        	}
        });
        
        //context menu listview wave which kits are they configured on
        contextMenuListViewWav.setOnAction(new EventHandler<ActionEvent>() {
        	// One handler serves every item of the wave context menu, told apart by user data. The
        	// strings "sortList" and "exportWave" mark the fixed items. An int[] {kit, pad} marks
        	// a usage entry built in MouseClickedTreeViewWav.
        	public void handle(ActionEvent event) {
        		if (((MenuItem) event.getTarget()).getUserData().equals("sortList")) {
	                BCWave.setSorted(!BCWave.isSorted());
	                GetTreeViewWav();
        		} else if (((MenuItem) event.getTarget()).getUserData().equals("exportWave")) {
        			if (license) {
	            		// Exports only when a leaf (a wave, not a tag group) is selected.
	            		// audio.exportWave receives the wave's list index, not its ID.
	            		if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
	            			BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
	                		for (int i = 0; i < BCWave.getWaveListSize(); i++) {
	                			if (BCWave.getWave(i).getWaveID().equals(wave.getWaveID())) {
	                				try {
	                					FileChooser chooser = new FileChooser();
	            						chooser.setTitle("Export WAVE");
	            						// The suggested file name is the wave's getNm() text plus
	            						// the extension of its stored file. Example: a wave stored
	            						// as "x.aif" with getNm() "Kick" is offered as "Kick.aif".
	            						chooser.setInitialFileName(wave.getNm() + "." + audio.getFileExtension(new File(wave.getPath())));
	            	                	File saveDialog = chooser.showSaveDialog(Main.primaryStage);
	            	                	if (saveDialog != null) {
	            	                		audio.exportWave(i, DirectoryFilesPath, saveDialog);
	            	                	}
	            					} catch (IOException e) {
	            						e.printStackTrace();
	            					}
	                			}
	                		}	            			
	            		}
        			} else {
        				LabelDirectory.setText("No license found for this computer.");
        			}
        		} else {
        			// Jumps to a kit and pad that use the wave. setPadSelection saves the current
        			// pad and switches actualpad first, and then the kit is saved and switched. So
        			// GetPadData at the end shows that pad of the new kit.
        			int[] setKitPad = (int[])((MenuItem) event.getTarget()).getUserData();
                    setPadSelection(setKitPad[1]);
            		SavePadData();
            		SaveKitData();
    				actualKitIndex = setKitPad[0];
    				LabelActualKit.setText(Integer.toString(actualKitIndex+1));
    				actualKit = BCKit.getKit(actualKitIndex);
                    GetKitData();
                    GetPadData();
        		}
        	}
        });

        // Pad menu actions work on ContextPad of actualKit after the widgets are saved into the
        // model. Actions that change the pad reload the kit and pad views so the labels and tree
        // markers follow.
        contextMenu.setOnAction(new EventHandler<ActionEvent>() {
        	public void handle(ActionEvent event) {
        		SaveKitData();
        		SavePadData();
                final String value = ((MenuItem) event.getTarget()).getText();                
                switch (value) {
                    case "Copy":
                        // Copy only records where to read from; the values are taken when Paste
                        // runs.
                        nCopy[0] = 1;
                        nCopy[1] = ContextPad;
                        nCopy[2] = actualKitIndex;                        
                        break;
                        
                    case "Paste":
                    	if (nCopy[0] != 0) { 
	                    	BCKit kitCopy = BCKit.getKit(nCopy[2]);
	                		// Paste copies the main wave slot with its level and pan, the mute
	                		// group and playback settings, the MIDI settings, and the sub wave
	                		// slot with its level and pan, all from the source pad onto
	                		// ContextPad.
	                		actualKit.pad[ContextPad].setWv(kitCopy.pad[nCopy[1]].getWv());
	                		actualKit.pad[ContextPad].setWvLevel(kitCopy.pad[nCopy[1]].getWvLevel());
	                		actualKit.pad[ContextPad].setWvPan(kitCopy.pad[nCopy[1]].getWvPan());
	                		actualKit.pad[ContextPad].setMuteGrp(kitCopy.pad[nCopy[1]].getMuteGrp());
	                		actualKit.pad[ContextPad].setTempoSync(kitCopy.pad[nCopy[1]].getTempoSync());
	                		actualKit.pad[ContextPad].setLoop(kitCopy.pad[nCopy[1]].getLoop());
	                		actualKit.pad[ContextPad].setTrigType(kitCopy.pad[nCopy[1]].getTrigType());
	                		actualKit.pad[ContextPad].setDynamics(kitCopy.pad[nCopy[1]].getDynamics());
	                		actualKit.pad[ContextPad].setPlayMode(kitCopy.pad[nCopy[1]].getPlayMode());
	                		actualKit.pad[ContextPad].setMidiCtrl(kitCopy.pad[nCopy[1]].getMidiCtrl());
	                		actualKit.pad[ContextPad].setGateTime(kitCopy.pad[nCopy[1]].getGateTime());
	                		actualKit.pad[ContextPad].setOutAsgn(kitCopy.pad[nCopy[1]].getOutAsgn());
	                		actualKit.pad[ContextPad].setNoteNum(kitCopy.pad[nCopy[1]].getNoteNum());
	                		actualKit.pad[ContextPad].setPadMidiCh(kitCopy.pad[nCopy[1]].getPadMidiCh());
	                		actualKit.pad[ContextPad].setReverse(kitCopy.pad[nCopy[1]].getReverse());
	                		actualKit.pad[ContextPad].setVoiceAsgn(kitCopy.pad[nCopy[1]].getVoiceAsgn());
	                		
	                		actualKit.pad[ContextPad].setSubWv(kitCopy.pad[nCopy[1]].getSubWv());
	                		actualKit.pad[ContextPad].setSubWvLevel(kitCopy.pad[nCopy[1]].getSubWvLevel());
	                		actualKit.pad[ContextPad].setSubWvPan(kitCopy.pad[nCopy[1]].getSubWvPan());	                		                		
	                		GetKitData();
	                		GetPadData();	                    	
                    	}
                    	break;

                    case "Delete Wave":
                		// "-1" marks an empty slot, which getPadText shows as an empty line.
                		actualKit.pad[ContextPad].setWv("-1");
                		GetKitData();
                		GetPadData();
	            		break;

                    case "Delete SubWave":
                		actualKit.pad[ContextPad].setSubWv("-1");
                		GetKitData();
                		GetPadData();
	            		break;
	            		
	                case "Init Pad":
	                	actualKit.pad[ContextPad].initPad();
	            		GetKitData();
	            		GetPadData();
	                	break;
                    
                    default:
                        break;
                }                
        	}
        });              
        
        //check autoimport
        if (new File("/Volumes/SPD-SX/Roland").exists()) {
			// Opens the configuration straight away when a fixed mounted-volume path exists.
			DirectoryFilesPath = "/Volumes/SPD-SX/Roland";
			openConfig(DirectoryFilesPath);
        }
	}
	
	/**
	 * Builds one Tooltip per group of controls for the chosen language. The pad hint is shared by
	 * all fifteen buttons and names the modifier key of the current OS. A code other than 0, _EN
	 * or _DE still installs the tooltips, but with empty text.
	 */
	private void setTooltips(int language) {
		if (language != 0) {
			Tooltip tooltip = new Tooltip();
			
			if (OSValidator.isMac()) {
				if (language == _EN) {
					tooltip.setText("Drag one pad to another to swap their places.\n"
									+ "Hold \"cmd\" and click to a pad to play its audiofile.");
				}
				if (language == _DE) {
					tooltip.setText("Ziehe ein Pad auf ein anderes, um dessen Platz zu tauschen.\n"
									+ "Halte die Taste \"cmd\" gedrückt und wähle ein Pad um die Audiofiles abzuspielen.");
				}
			} else {
				if (language == _EN) {
					tooltip.setText("Drag one pad to another to swap their places.\n"
									+ "Hold \"ctr\" and click to a pad to play its audiofile.");
				}
				if (language == _DE) {
					tooltip.setText("Ziehe ein Pad auf ein anderes, um dessen Platz zu tauschen.\n"
									+ "Halte die Taste \"ctr\" gedrückt und wähle ein Pad um die Audiofiles abzuspielen.");	
				}			
			}
			for (int i = 0; i < PadButtons.length; i++) {
				PadButtons[i].setTooltip(tooltip);
			}
	
			tooltip = new Tooltip();
			if (language == _EN) {
				tooltip.setText("Select the slider and use the left and right arrow key to change the value.\n"
								+ "Hold \"alt\" to choose between short (0.1) or long steps (1).");
			}
			if (language == _DE) {
				tooltip.setText("Wähle den Slider an und verstelle den Wert mit der linken und rechten Pfeiltaste.\n"
								+ "Um zwischen 0.1 und ganzen Schritten zu wechseln, dürcke die Taste \"alt\".");
			}
			SliderKitTempo.setTooltip(tooltip);
			
			tooltip = new Tooltip();
			if (language == _EN) {
				tooltip.setText("Import audiofiles. The filetype has to be WAV or AIF/AIFF, 16bit, 44.1kHz.\n"
								+ "You can drag and drop audiofiles on a pad.");
			}
			if (language == _DE) {
				tooltip.setText("Importiere Audiodateien vom Typ WAV oder AIF/AIFF, 16 bit, 44.1kHz.\n"
								+ "Du kannst Audiodateien auch direkt auf ein Pad ziehen.");
			}
			BtnImportWav.setTooltip(tooltip);
			
			tooltip = new Tooltip();
			if (language == _EN) {
				tooltip.setText("Drag and drop a audiofile from the list to a pad.\n"
								+ "Hold \"shift\" to configure a audiofile as \"SubWave\".");
			}
			if (language == _DE) {
				tooltip.setText("Ziehe eine Audiodatei aus der Liste direkt auf ein Pad.\n"
								+ "Um eine Audiodatei als \"SubWave\" zu konfigurieren, halte vorher die Taste \"shift\" gedrückt.");
			}
			TreeViewWav.setTooltip(tooltip);
			
			tooltip = new Tooltip();
			if (language == _EN) {
				tooltip.setText("Without a valid license audiofiles can't be importet and \n"
								+ "the configuration can't be saved.");
			}
			if (language == _DE) {
				tooltip.setText("Ohne gültige Lizenz können keine Audiodateien importiert und \n"
								+ "die Konfiguration nicht gespeichert werden.");	
			}			
			BtnLicenseActivate.setTooltip(tooltip);

			tooltip = new Tooltip();
			if (language == _EN) {
				tooltip.setText("This is your Computer ID.");
			}
			if (language == _DE) {
				tooltip.setText("Dies ist Deine Computer ID.");
			}			
			TextFieldSerial.setTooltip(tooltip);
			
			tooltip = new Tooltip();
			if (language == _EN) {
				tooltip.setText("Choose the Drive or the local folder structure of a SPD-SX sampling pad.");
			}
			if (language == _DE) {
				tooltip.setText("Wähle das Laufwerk oder die lokalgespeicherte Ordnerstruktur eines SPD-SX Sampling Pads.");
			}			
			BtnImportFiles.setTooltip(tooltip);
		}
	}
	//BEGIN DEKLARATION
	public void KitVolume(MouseEvent event) {
		// These slider handlers only refresh the labels. SaveKitData and SavePadData later read
		// level and pan from the labels, not from the sliders, so a slider change that bypasses
		// these handlers is not saved.
		LabelKitVolume.setText(df.format(SliderKitVolume.getValue()));
	}

	public void KitVolumeKey(KeyEvent event) {
		LabelKitVolume.setText(df.format(SliderKitVolume.getValue()));
	}
	
	public void KitTempo(MouseEvent event) {
		TextFieldKitTempo.setText(dfTempo.format(SliderKitTempo.getValue()/10));
	}
	
	/**
	 * Alt toggles the slider's block increment between 1 and 10 tenths, i.e. steps of 0.1 or 1.0
	 * in the tempo field. Any increment below 10 switches to 10.
	 */
	public void KitTempoKey(KeyEvent event) {
        if (event.isAltDown()) {
        	if (SliderKitTempo.getBlockIncrement() < 10) {
        		SliderKitTempo.setBlockIncrement(10);
        	} else {
        		SliderKitTempo.setBlockIncrement(1);
        	}
        } 		
		TextFieldKitTempo.setText(dfTempo.format(SliderKitTempo.getValue()/10));
	}
	
	public void PadVolume(MouseEvent event) {
		LabelPadVolume.setText(df.format(SliderPadVolume.getValue()));
	}
	
	public void PadVolumeKey(KeyEvent event) {
		LabelPadVolume.setText(df.format(SliderPadVolume.getValue()));
	}
	
	/**
	 * Pan label text comes from function.getPadPanText applied to the rounded slider value.
	 * SavePadData turns the text back into a value with getPadPanValue.
	 */
	public void Pan(MouseEvent event) {
		LabelPan.setText(function.getPadPanText(df.format(SliderPan.getValue())));
	}	
	
	public void PanKey(KeyEvent event) {
		LabelPan.setText(function.getPadPanText(df.format(SliderPan.getValue())));
	}
	
	public void PadSubVolume(MouseEvent event) {
		LabelPadSubVolume.setText(df.format(SliderPadSubVolume.getValue()));
	}
	
	public void PadSubVolumeKey(KeyEvent event) {
		LabelPadSubVolume.setText(df.format(SliderPadSubVolume.getValue()));
	}
	
	public void SubPan(MouseEvent event) {
		LabelSubPan.setText(function.getPadPanText(df.format(SliderSubPan.getValue())));
	}
	
	public void SubPanKey(KeyEvent event) {
		LabelSubPan.setText(function.getPadPanText(df.format(SliderSubPan.getValue())));
	}

	/**
	 * Arrow keys in the kit list switch kits. The current kit and pad are saved, then the newly
	 * selected row becomes actualKitIndex.
	 */
	public void ListViewKitKey(KeyEvent event) {
		if (actualKitIndex != -1) {
			SavePadData();
			SaveKitData();
			actualKitIndex = ListViewKit.getSelectionModel().getSelectedIndex();
			actualKit = BCKit.getKit(actualKitIndex);
			GetKitData();
			GetPadData();
		}
	}	

	//Set Pad Selection
	public void Pad1(ActionEvent event) {
		// Each pad button handler selects its zero-based pad index.
		setPadSelection(0);
	}
	
	public void Pad2(ActionEvent event) {
		setPadSelection(1);
	}	
	
	public void Pad3(ActionEvent event) {
		setPadSelection(2);
	}	

	public void Pad4(ActionEvent event) {
		setPadSelection(3);
	}	
	
	public void Pad5(ActionEvent event) {
		setPadSelection(4);
	}

	public void Pad6(ActionEvent event) {
		setPadSelection(5);
	}	
	
	public void Pad7(ActionEvent event) {
		setPadSelection(6);
	}	

	public void Pad8(ActionEvent event) {
		setPadSelection(7);
	}	
	
	public void Pad9(ActionEvent event) {
		setPadSelection(8);
	}	
	
	public void Pad10(ActionEvent event) {
		setPadSelection(9);
	}
	
	public void Pad11(ActionEvent event) {
		setPadSelection(10);
	}	
	
	public void Pad12(ActionEvent event) {
		setPadSelection(11);
	}

	public void Pad13(ActionEvent event) {
		setPadSelection(12);
	}
	
	public void Pad14(ActionEvent event) {
		setPadSelection(13);
	}
	
	public void Pad15(ActionEvent event) {
		setPadSelection(14);
	}

	/**
	 * Runs on every click in the wave tree. It records the clicked wave in selectedwave, builds a
	 * fresh context menu on a right click, opens the edit window on a double left click, and syncs
	 * ChoiceBoxTag to the wave's tag. The menu is cleared first because its items depend on the
	 * wave.
	 */
	public void MouseClickedTreeViewWav(MouseEvent event) throws IOException {		
		contextMenuListViewWav.hide();
		contextMenuListViewWav.getItems().clear();
		//ONLY ONE ITEM
        int selectedWave = -1;
        if (TreeViewWav.getSelectionModel().getSelectedItem() != null) {
			if (TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
				BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
				selectedwave = wave;
		        selectedWave = selectedwave.getWaveID();
			}
			// A right click on a group row leaves selectedWave at -1, so no menu is shown.
			if ((event.getButton() == MouseButton.SECONDARY) && (selectedWave != -1)) {	
				MenuItem exportItem = new MenuItem("Export Wave");
				exportItem.setUserData("exportWave");
				contextMenuListViewWav.getItems().add(exportItem);
				MenuItem sortItem = new MenuItem("Sort list by Name");
				if (BCWave.isSorted()) {
					sortItem.setText("Sort list by Wave ID");
				}
				sortItem.setUserData("sortList");
				contextMenuListViewWav.getItems().add(sortItem);
    			Menu tagFilter = new Menu("Tag Filter");
    			tagFilter.setUserData("tagFilter");
    			RadioMenuItem noTagFilter = new RadioMenuItem("No Tag Filter");
    			noTagFilter.setSelected(true);
    			tagFilter.getItems().add(noTagFilter);
    			// Lists each tag as a radio item. The one equal to BCWave.getTagFilter() is
    			// marked; otherwise "No Tag Filter" stays marked.
    			for (BCTagList tag : BCTagList.getTagList()) {
    				RadioMenuItem tagMenuItem = new RadioMenuItem(tag.getNm()); 
    				tagFilter.getItems().add(tagMenuItem);
    				if (BCWave.getTagFilter().equals(tag.getNm())) {
    					noTagFilter.setSelected(false);
    					tagMenuItem.setSelected(true);
    				}
    			}
    			
    			tagFilter.setOnAction(new EventHandler<ActionEvent>() {
    	        	public void handle(ActionEvent event) {
    	        		if (event.getTarget() instanceof RadioMenuItem) {
    	        			String tagName = ((RadioMenuItem)event.getTarget()).getText();
    	        			if (tagName.equals("No Tag Filter")) {
    	        				BCWave.setTagFilter("");
    	        			} else {
        	        			BCWave.setTagFilter(tagName);
    	        			}
        	                GetTreeViewWav();
        	                // Consuming the event keeps it from bubbling to the handler of
        	                // contextMenuListViewWav. That handler expects string or int[] user
        	                // data, and these radio items carry none.
        	                event.consume();
    	        		}
    	        	}
    	        });
    			
    			
				contextMenuListViewWav.getItems().add(tagFilter);				
				// Adds one entry per kit and pad whose main or sub slot holds this wave ID.
				// Integer.parseInt is applied to every slot of every kit, so each slot must hold
				// numeric text.
				for (int k = 0; k < BCKit.getKitListSize(); k++) {
					for (int p = 0; p < 15; p++) {
						if ((selectedWave == Integer.parseInt(BCKit.getKit(k).pad[p].getWv())) || (selectedWave == Integer.parseInt(BCKit.getKit(k).pad[p].getSubWv()))) {
							MenuItem waveOnKit = new MenuItem("Kit " + (k+1) + ", " +  "Pad " + (p+1));
							int[] kitPad = new int[2];
							kitPad[0] = k;
							kitPad[1] = p;
							waveOnKit.setUserData(kitPad);
							contextMenuListViewWav.getItems().add(waveOnKit);
						}
					}
				}
				contextMenuListViewWav.show(((Node)event.getSource()), event.getScreenX(), event.getScreenY());
			}
			//lets users edit a wave in a separate window
			if (event.getButton().equals(MouseButton.PRIMARY) && (event.getClickCount() == 2) && (TreeViewWav.getSelectionModel().getSelectedItem() != null) && (TreeViewWav.getSelectionModel().getSelectedItem().isLeaf())) {
				try {
					EditWavStage.setUserData(selectedwave);
					Parent root = (Parent) FXMLLoader.load(getClass().getResource("EditWave.fxml"));
					Scene scene = new Scene(root);
					scene.getStylesheets().add(Main.class.getResource("application.css").toExternalForm());
					if (!OSValidator.isMac()) {
						EditWavStage.getIcons().add(new Image("/ch/galrorex/application/spd-sx_grafik.png"));									
					}
					EditWavStage.setTitle("Edit Wav");
					EditWavStage.setScene(scene);
					EditWavStage.show();									
				} catch (Exception e) {
					e.printStackTrace();
				}					
			}
		}
        if (selectedwave != null) {
            try {
        		// Tags are stored as index text, so the tag box selects by that number. The row is
        		// captured beforehand, because the tag selection can run the ChoiceBoxTag
        		// listener, and it is selected again afterwards. Errors such as a non-numeric tag
        		// are ignored.
        		int index = TreeViewWav.getRow(TreeViewWav.getSelectionModel().getSelectedItem());
    			ChoiceBoxTag.getSelectionModel().select(Integer.parseInt(selectedwave.getTag()));	            		
        		TreeViewWav.getSelectionModel().select(index);
            } catch (Exception e) { /* ignore this */ }
        }        
	}
	
	/**
	 * Records the clicked pad in ContextPad. A right click, or alt with a left click, opens the
	 * pad menu. A click with command (or ctrl outside macOS) previews the pad's waves.
	 */
	public void MouseClickedPad(MouseEvent event) throws IOException {
		contextMenu.hide();
		for (int j = 0; j < PadButtons.length; j++) {
			if (event.getSource().equals(PadButtons[j])) {
				ContextPad = j;
			}
		}
		
		if ((event.getButton() == MouseButton.SECONDARY) || ((event.getButton() == MouseButton.PRIMARY) && AltKeyOnPad)) {
			contextMenu.show(((Node)event.getSource()), event.getScreenX(), event.getScreenY());
		} else if (CommandKeyOnPad) {
			// Any running preview stops first. The main and sub waves then play together, each
			// kept in its own clip field.
			stopWaves();
			if (!(actualKit.pad[ContextPad].getWv().equals("") || actualKit.pad[ContextPad].getWv().equals("-1"))) {
		        // The file is resolved below DirectoryFilesPath, in the wave data folder, using
		        // the path stored on the wave found by its ID.
		        File file = new File(DirectoryFilesPath+"/SPD-SX/WAVE/DATA/" + BCWave.getWaveById(Integer.parseInt(actualKit.pad[ContextPad].getWv())).getPath());
				wav = playWave(wav,file);	
			}
			if (!(actualKit.pad[ContextPad].getSubWv().equals("") || actualKit.pad[ContextPad].getSubWv().equals("-1"))) {
				File SubFile = new File(DirectoryFilesPath+"/SPD-SX/WAVE/DATA/" + BCWave.getWaveById(Integer.parseInt(actualKit.pad[ContextPad].getSubWv())).getPath());
				subwav = playWave(subwav,SubFile);	
			}	        
		}
		event.consume();
	}
	
	/**
	 * Starts a pad-to-pad drag. The kit is saved, the source pad index goes into DragDropPad and
	 * DragDropWav is cleared, so DragDroppedPad takes the swap branch. The drop handler never
	 * reads the dragboard string back.
	 */
	public void DragDetectedPad(MouseEvent event) {
		SaveKitData();
		for (int j = 0; j < PadButtons.length; j++) {
			if (event.getSource().equals(PadButtons[j])) {
	            Dragboard db = PadButtons[j].startDragAndDrop(TransferMode.MOVE);
	            ClipboardContent content = new ClipboardContent();
	            content.putString(event.getSource().toString());
	            db.setContent(content);
	            DragDropPad = Integer.toString(j);
	            DragDropWav = null;
			}
		}
	}	
	
    /**
     * Starts a wave-to-pad drag from the tree. Only a leaf sets DragDropWav to the wave ID as
     * text, so dragging a group row sets no drag field.
     */
    public void DragTreeViewWav(MouseEvent event) {
		SaveKitData();
        if (BCWave.getWaveListSize() != 0) {        
            Dragboard db = TreeViewWav.startDragAndDrop(TransferMode.MOVE);
            ClipboardContent content = new ClipboardContent();
            int selectedWave = -1;
			if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
				BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
				selectedwave = wave;
		        selectedWave = selectedwave.getWaveID();
	            content.putString(Integer.toString(selectedWave));
	            db.setContent(content);
	            DragDropWav = content.getString();
	            DragDropPad = null;
			}
        }
    }	

	/**
	 * Accepts external audio files by extension and any internal pad or wave drag, and tints the
	 * pad under the cursor. Extensions must be all lower or all upper case, so ".Wav" is refused.
	 * Pads 10 to 15 use a different blend mode from pads 1 to 9.
	 */
	public void DragOverPad(DragEvent event) {
        Dragboard db = event.getDragboard();
        if (db.getFiles() != null) {
	        for (File file:db.getFiles()) {
		        if (file.getName().endsWith(".wav") || file.getName().endsWith(".WAV") || 
		    		file.getName().endsWith(".aif") || file.getName().endsWith(".AIF") || 
		    		file.getName().endsWith(".aiff") || file.getName().endsWith(".AIFF")) {
			        event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
					for (int j = 0; j < PadButtons.length; j++) {
						if (event.getSource().equals(PadButtons[j])) {
							if (j > 8) {
								PadButtons[j].setBlendMode(BlendMode.MULTIPLY);
			 				} else {
			 					PadButtons[j].setBlendMode(BlendMode.GREEN);
			 				}
						}								
					}
		    	}
	        }
        }
		
        if (DragDropPad != null || DragDropWav != null) {
            event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
			for (int j = 0; j < PadButtons.length; j++) {
				if (event.getSource().equals(PadButtons[j])) {
					if (j > 8) {
						PadButtons[j].setBlendMode(BlendMode.EXCLUSION);
	 				} else {
	 					PadButtons[j].setBlendMode(BlendMode.GREEN);
	 				}
				}								
			}
		}
		event.consume();
	}
	
	/**
	 * Restores the normal highlight. setPadSelection also saves and reloads the current pad, which
	 * leaves its values unchanged.
	 */
	public void DragExitPad(DragEvent event) {
		setPadSelection(actualpad);
		event.consume();
	}	

	/**
	 * Shift arms the sub-slot drop. Space previews the selected wave. Backspace or delete removes
	 * the selected wave through audio.DeleteAudio, and the views are then refreshed.
	 */
	public void KeyPressedTreeViewWav(KeyEvent ke) throws IOException {
		if (ke.getCode()==KeyCode.SHIFT) {
			ShiftOnPad=true;
			CommandKeyOnPad=false;
			AltKeyOnPad=false;
		} else if (ke.getCode()==KeyCode.SPACE) {
			stopWaves();
			File file = null;
			if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
				BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
				file = new File(DirectoryFilesPath+"/SPD-SX/WAVE/DATA/" + wave.getPath());
			}
			if (file != null) {
				wav = playWave(wav, file);
			}
		} else if (ke.getCode()==KeyCode.BACK_SPACE || ke.getCode()==KeyCode.DELETE) {
			stopWaves();
			if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
				BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
        		for (int i = 0; i < BCWave.getWaveListSize(); i++) {
        			if (BCWave.getWave(i).getWaveID().equals(wave.getWaveID())) {
                		audio.DeleteAudio(i, DirectoryFilesPath);
        			}
        		}
			}			
			GetKitData();
			GetPadData();
		}
	}
	
	/**
	 * && binds tighter than ||, so the command flag follows the COMMAND key on every OS and the
	 * CONTROL key only outside macOS.
	 */
	public void KeyPressed(KeyEvent ke) {
		if (ke.getCode()==KeyCode.SHIFT) {
			ShiftOnPad=true;
			CommandKeyOnPad=false;
			AltKeyOnPad=false;
		} else if (ke.getCode()==KeyCode.COMMAND || !OSValidator.isMac() && ke.getCode()==KeyCode.CONTROL) {
			CommandKeyOnPad=true;
			ShiftOnPad=false;
			AltKeyOnPad=false;
		} else if (ke.getCode()==KeyCode.ALT) {
			CommandKeyOnPad=false;
			ShiftOnPad=false;
			AltKeyOnPad=true;
		}
		
		// Command+C records ContextPad of the current kit as the copy source, just like the menu's
		// Copy.
		if (CommandKeyOnPad && (ke.getCode()==KeyCode.C) && ContextPad != null) {
	        nCopy[0] = 1;
	        nCopy[1] = ContextPad;
	        nCopy[2] = actualKitIndex;
			ShiftOnPad=false;
			AltKeyOnPad=false;
		} else if (CommandKeyOnPad && (ke.getCode()==KeyCode.V)) {
        	if (nCopy[0] != 0) { 
            	BCKit kitCopy = BCKit.getKit(nCopy[2]);
        		actualKit.pad[ContextPad].setWv(kitCopy.pad[nCopy[1]].getWv());
        		actualKit.pad[ContextPad].setWvLevel(kitCopy.pad[nCopy[1]].getWvLevel());
        		actualKit.pad[ContextPad].setWvPan(kitCopy.pad[nCopy[1]].getWvPan());
        		actualKit.pad[ContextPad].setMuteGrp(kitCopy.pad[nCopy[1]].getMuteGrp());
        		actualKit.pad[ContextPad].setTempoSync(kitCopy.pad[nCopy[1]].getTempoSync());
        		actualKit.pad[ContextPad].setLoop(kitCopy.pad[nCopy[1]].getLoop());
        		actualKit.pad[ContextPad].setTrigType(kitCopy.pad[nCopy[1]].getTrigType());
        		actualKit.pad[ContextPad].setDynamics(kitCopy.pad[nCopy[1]].getDynamics());
        		actualKit.pad[ContextPad].setPlayMode(kitCopy.pad[nCopy[1]].getPlayMode());
        		actualKit.pad[ContextPad].setMidiCtrl(kitCopy.pad[nCopy[1]].getMidiCtrl());
        		actualKit.pad[ContextPad].setGateTime(kitCopy.pad[nCopy[1]].getGateTime());
        		actualKit.pad[ContextPad].setOutAsgn(kitCopy.pad[nCopy[1]].getOutAsgn());
        		actualKit.pad[ContextPad].setNoteNum(kitCopy.pad[nCopy[1]].getNoteNum());
        		actualKit.pad[ContextPad].setPadMidiCh(kitCopy.pad[nCopy[1]].getPadMidiCh());
        		actualKit.pad[ContextPad].setReverse(kitCopy.pad[nCopy[1]].getReverse());
        		actualKit.pad[ContextPad].setVoiceAsgn(kitCopy.pad[nCopy[1]].getVoiceAsgn());
        		
        		actualKit.pad[ContextPad].setSubWv(kitCopy.pad[nCopy[1]].getSubWv());
        		actualKit.pad[ContextPad].setSubWvLevel(kitCopy.pad[nCopy[1]].getSubWvLevel());
        		actualKit.pad[ContextPad].setSubWvPan(kitCopy.pad[nCopy[1]].getSubWvPan()); 
        		
        		GetKitData();
        		GetPadData();	                    	
        	}
			ShiftOnPad=false;
			AltKeyOnPad=false;
		}		
	}
	
	/**
	 * Also mirrors the selected wave's tag in ChoiceBoxTag, so moving through the tree with the
	 * keys updates the tag box just as clicks do.
	 */
	public void KeyReleasedTreeViewWav(KeyEvent ke) {
		if (ke.getCode()==KeyCode.SHIFT) {
			ShiftOnPad=false;
		}
		if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
			BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
			selectedwave = wave;
			int selectedWave = TreeViewWav.getRow(TreeViewWav.getSelectionModel().getSelectedItem());
            if (selectedwave != null) {
    			ChoiceBoxTag.getSelectionModel().select(Integer.parseInt(selectedwave.getTag()));
        		TreeViewWav.getSelectionModel().select(selectedWave);
            }        		
		}        
	}
	
	/**
	 * Releasing command also stops the preview started by command+click.
	 */
	public void KeyReleased(KeyEvent ke) {
		if (ke.getCode()==KeyCode.SHIFT) {
			ShiftOnPad=false;
		} else if (ke.getCode()==KeyCode.COMMAND || !OSValidator.isMac() && ke.getCode()==KeyCode.CONTROL) {
			CommandKeyOnPad=false;
			stopWaves();
		} else if (ke.getCode()==KeyCode.ALT) {
			AltKeyOnPad=false;
		}
	}
	
	public void DragDroppedTreeViewWav(DragEvent event) throws IOException {
	}	
	
	/**
	 * Finds the target pad and takes one of three branches. A wave from the tree goes into the
	 * main slot, or into the sub slot when shift is held. A pad dragged from another pad swaps the
	 * two BCPad objects in actualKit.pad. With neither drag field set, dropped audio files are
	 * imported. Both fields are cleared at the end so the next drag starts clean.
	 */
	public void DragDroppedPad(DragEvent event) throws IOException {
		for (int j = 0; j < PadButtons.length; j++) {
			if (event.getGestureTarget().equals(PadButtons[j])) {
				if (DragDropWav != null && DragDropPad == null) {
					if (ShiftOnPad) {
						actualKit.pad[j].setSubWv(DragDropWav);
					} else {
						actualKit.pad[j].setWv(DragDropWav);
					}
		    		GetKitData();
	        		GetPadData();            			            		
				} else if (DragDropPad != null && DragDropWav == null) {
					int k = Integer.parseInt(DragDropPad);
	        		// Swapping the objects moves all settings of both pads at once. Dropping a pad
	        		// on itself leaves the kit unchanged.
	        		BCPad tempPad = actualKit.pad[k];
	        		actualKit.pad[k] = actualKit.pad[j];
	        		actualKit.pad[j] = tempPad;
		    		GetKitData();
	        		GetPadData();
	        		DragDropPad = null;
		        } else if (DirectoryFilesPath != null && DragDropPad == null && DragDropWav == null) {	        	
		            Dragboard db = event.getDragboard();
		            if (license) {
			            if (db.getFiles() != null) {
					        for (File file:db.getFiles()) {
						        if (file.getName().endsWith(".wav") || file.getName().endsWith(".WAV") || 
						    		file.getName().endsWith(".aif") || file.getName().endsWith(".AIF") || 
						    		file.getName().endsWith(".aiff") || file.getName().endsWith(".AIFF")) {
							        	if (audio.ImportAudio(file,DirectoryFilesPath)) {
											// After a successful import, the new wave is the one
											// with BCWave.getLastWaveID(). It is added to the tree
											// with the white unused marker, and then the pad's
											// slot takes its ID.
											TreeItem<WavTreeViewItem> item = new TreeItem<>(BCWave.getWaveById(BCWave.getLastWaveID()));
											item.setGraphic(new ImageView(
												new Image(getClass().getResourceAsStream("/ch/galrorex/application/whitepoint.png"))
											));
											TreeViewWav.getRoot().getChildren().add(item);
								        	if (ShiftOnPad) {
												actualKit.pad[j].setSubWv(Integer.toString(BCWave.getLastWaveID()));
								        	} else {
												actualKit.pad[j].setWv(Integer.toString(BCWave.getLastWaveID()));
								        	}
							        	}
						        		GetKitData();
						        		GetPadData();
						        		DragDropPad = null;
						    	} else {
								    LabelDirectory.setText("No license found for this computer.");
							    }
					    	}
				        }
				    }
			    }
			}
		}		
		DragDropPad = null;
		DragDropWav = null;
		event.consume();
	}	

	//END DEKLARATION
		
	public void KitPlus(ActionEvent event) {
		// Moves to the next kit only if one exists, saving the current kit and pad first.
		if (actualKitIndex+1 < BCKit.getKitListSize()) {
			SavePadData();
			SaveKitData();
			actualKitIndex++;
			actualKit = BCKit.getKit(actualKitIndex);
			GetKitData();
			GetPadData();
		}
	}
	
	/**
	 * Moves back one kit unless the first kit is already shown.
	 */
	public void KitMinus(ActionEvent event) {
		if (actualKitIndex != 0) {
			SavePadData();
			SaveKitData();
			actualKitIndex--;
			actualKit = BCKit.getKit(actualKitIndex);
			GetKitData();
			GetPadData();
		}
	}
	
    /**
     * If the chosen folder contains a fixed-name subfolder, the code descends into it. So either a
     * drive root or that subfolder can be picked.
     */
    public void ImportFiles(ActionEvent event) {
    	final DirectoryChooser chooser = new DirectoryChooser();
    	chooser.setTitle("Choose Directory");
    	File selectedDirectory =
    	        chooser.showDialog(Main.primaryStage);
		if (selectedDirectory != null) {
	    	String DirectoryPath = selectedDirectory.toString();
	        System.out.println("open file: " + DirectoryPath);
	        if (DirectoryPath != null) {
	        	if (new File(DirectoryPath + "/Roland/").exists()) {
	        		DirectoryPath += "/Roland";
	        	}
	        	openConfig(DirectoryPath);
	        }
		}
    }

    /**
     * Clears the wave and kit lists, parses the configuration, and only then records the folder in
     * DirectoryFilesPath. actualKitIndex is kept, so the kit at the same position is shown after
     * reopening. When no tag exists, a DEFAULT tag with order "0" is added so ChoiceBoxTag has an
     * entry. Any exception ends in the error message, with the lists already cleared.
     */
    private void openConfig(String DirectoryPath) {
		if (new File(DirectoryPath + "/SPD-SX/").exists()) {
		    try {
		    	BCWave.clear();
		    	BCKit.clear();
		    	xml_parser XML_Parser = new xml_parser();
				XML_Parser.parseConfiguration(DirectoryPath);
			    DirectoryFilesPath = DirectoryPath;
			    LabelDirectory.setText(DirectoryFilesPath);	    		
				actualKit = BCKit.getKit(actualKitIndex);
				loadKitEditList();
	            GetTreeViewWav();
				GetKitData();
				GetPadData();
				if (BCTagList.getTagListSize() == 0) {
					BCTagList tag = new BCTagList();
					tag.setNm("DEFAULT");
					tag.setOrder(Integer.toString(BCTagList.getTagListSize()));
					BCTagList.saveTagList(tag);
				}
	            refreshChoiceBoxTag();
			} catch (Exception e) {
				LabelDirectory.setText("No configuration found. Please click on the Open button and select your SPD-SX.");
			}
		} else {
			LabelDirectory.setText("No configuration found.");
		}        	
    }
    
    /**
     * Rebuilds the tag box from BCTagList, keeping the previous selection by name if it still
     * exists and selecting the first tag otherwise. Selecting runs the ChoiceBoxTag listener,
     * which writes the index to selectedwave when it differs from that wave's tag.
     */
    public void refreshChoiceBoxTag() {
		String selectedItem = "";
		if (ChoiceBoxTag.getItems().size() > 0) {
			selectedItem = ChoiceBoxTag.getSelectionModel().getSelectedItem();
			ChoiceBoxTag.getItems().clear();
		}
		for (BCTagList tag : BCTagList.getTagList()) {
			ChoiceBoxTag.getItems().add(tag.getNm());
		}        			
		if (!ChoiceBoxTag.getItems().contains(selectedItem)) {
			ChoiceBoxTag.getSelectionModel().select(0);
		} else {
			ChoiceBoxTag.getSelectionModel().select(selectedItem);
		}        		
    }
    
    /**
     * Builds a new tree on each call instead of updating existing items. In group view, each tag i
     * becomes a collapsed branch holding the waves whose tag text equals i. Otherwise every wave
     * is a top-level row. A wave used in the main or sub slot of any pad in any kit gets the red
     * marker, and every other wave the white one. Each rebuild costs waves times kits times 15
     * parses.
     */
    private void GetTreeViewWav() {
    	final TreeItem<WavTreeViewItem> rootItemForShow = new TreeItem<>();
        if (CheckBoxShowGroup.isSelected()) {
			for (Integer i = 0; i < BCTagList.getTagListSize(); i++) {
				final TreeItem<WavTreeViewItem> rootItem = new TreeItem<>(BCTagList.getTag(i));
		        for (BCWave wave : BCWave.getWaves()) {
		        	if (wave.getTag().equals(i.toString())) {
		        		final TreeItem<WavTreeViewItem> item = new TreeItem<>(wave);
		        		for (int k = 0; k < BCKit.getKitListSize(); k++) {
		                	for (int p = 0; p < 15; p++) {
		                		if ((wave.getWaveID() == Integer.parseInt(BCKit.getKit(k).pad[p].getWv())) || (wave.getWaveID() == Integer.parseInt(BCKit.getKit(k).pad[p].getSubWv()))) {
		                			item.setGraphic(new ImageView(
		                				new Image(getClass().getResourceAsStream("/ch/galrorex/application/redpoint.png"))
		                			));
		                		}
		                	}
		                }
		        		if (item.getGraphic() == null) {
		        			item.setGraphic(new ImageView(
		        				new Image(getClass().getResourceAsStream("/ch/galrorex/application/whitepoint.png"))
		        			));	        					
		        		}
		        		rootItem.setExpanded(false);
						rootItem.getChildren().add(item);
		        	}
		        }
		        rootItemForShow.getChildren().add(rootItem);
			}
        } else {
	        for (BCWave wave : BCWave.getWaves()) {
	        	final TreeItem<WavTreeViewItem> rootItem = new TreeItem<>(wave);
				for (int k = 0; k < BCKit.getKitListSize(); k++) {
	                for (int p = 0; p < 15; p++) {
	                	if ((wave.getWaveID() == Integer.parseInt(BCKit.getKit(k).pad[p].getWv())) || (wave.getWaveID() == Integer.parseInt(BCKit.getKit(k).pad[p].getSubWv()))) {
		        			rootItem.setGraphic(new ImageView(
		        				new Image(getClass().getResourceAsStream("/ch/galrorex/application/redpoint.png"))
		        			));
	                	}
	                }
				}
        		if (rootItem.getGraphic() == null) {
        			rootItem.setGraphic(new ImageView(
        				new Image(getClass().getResourceAsStream("/ch/galrorex/application/whitepoint.png"))
        			));	        					
        		}				
				rootItem.setExpanded(false);
				rootItemForShow.getChildren().add(rootItem);
	        }
        }
        // Hiding the root makes the tag branches, or the waves in flat view, appear as top-level
        // rows.
        TreeViewWav.setShowRoot(false);
        TreeViewWav.setRoot(rootItemForShow);
    }
    
    /**
     * Saves the current kit and pad, then writes the configuration on a background thread while
     * the whole scene is disabled and the progress indicator shows. The finally block hands the
     * re-enable back to the JavaFX thread through Platform.runLater, so the UI returns even when
     * the writer throws.
     */
    public void ExportFiles(ActionEvent event) throws IOException {
		if (license) {
			SavePadData();
			SaveKitData();
			final Runnable saved = new Runnable() {
		        public void run() {
		        	progress.setVisible(false);
		        	progress.getScene().getRoot().setDisable(false);
		        }
		    };
			Thread save = new Thread() {
		        public void run() {
		        	xml_writer xml_Writer = new xml_writer();
					try {
						xml_Writer.exportConfiguration(DirectoryFilesPath);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						Platform.runLater(saved);
					}
		        }
		    };	    	
		    progress.setVisible(true);
		    progress.getScene().getRoot().setDisable(true);
			save.start();
		} else {
		    LabelDirectory.setText("No license found for this computer.");
		}
    }
    
	public void PlayWav(ActionEvent event) throws IOException {
		stopWaves();
		if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
			BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
			File file = new File(DirectoryFilesPath + "/SPD-SX/WAVE/DATA/" + wave.getPath());
			wav = playWave(wav,file);
		}
	}
	
	public void StopWav(ActionEvent event) {
		stopWaves();
	}
	
    /**
     * Returns a new clip loaded from the file and already playing; the old clip is closed first so
     * its line is released. The stream is closed by try-with-resources right after open, since
     * Clip.open reads the audio data in. On an error the message is printed, and the returned clip
     * is not open, so nothing plays.
     */
    private Clip playWave(Clip clip, File source) {
        if (clip != null) { clip.close(); }
        try {
			clip = AudioSystem.getClip();
	        clip.drain();
	        if (!clip.isOpen()) {
		        try (AudioInputStream inputStream = AudioSystem.getAudioInputStream(source)) {
		        	clip.open(inputStream);
		        }
	        }
		} catch (LineUnavailableException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} catch (UnsupportedAudioFileException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
	    // play it from the beginning
	    if (clip != null && clip.isOpen()) {
	    	clip.setFramePosition(0);
	    	clip.start();
	    }
        return clip;
    }
    
    /**
     * Stops without closing; the clips stay open until playWave replaces them.
     */
    private void stopWaves() {
        if (wav != null) { wav.stop(); }
        if (subwav != null) { subwav.stop(); }
    }
    
    
	/**
	 * Needs a license and an opened configuration, and the extension filter limits the dialog to
	 * the three audio types. A successful audio.ImportAudio appends the new wave to the tree root
	 * with the white marker, without a full rebuild.
	 */
	public void ImportWav(ActionEvent event) throws IOException {
		if (license) {
			if (DirectoryFilesPath != null) {
				FileChooser chooser = new FileChooser();
				chooser.setTitle("Choose WAVE");
	            //Set extension filter
	            FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("WAV or AIF/AIFF files (*.wav, *.aif, *.aiff)", 
	            		"*.wav", "*.aif", "*.aiff");
	            chooser.getExtensionFilters().add(extFilter);
	            
				//Show open file dialog
				File selectedWav =
				        chooser.showOpenDialog(Main.primaryStage);
				if (selectedWav != null) {
		        	if (audio.ImportAudio(selectedWav,DirectoryFilesPath)) {
						final TreeItem<WavTreeViewItem> item = new TreeItem<>(BCWave.getWaveById(BCWave.getLastWaveID()));
						item.setGraphic(new ImageView(
		        				new Image(getClass().getResourceAsStream("/ch/galrorex/application/whitepoint.png"))
		        			));	
						TreeViewWav.getRoot().getChildren().add(item);
		        	}
				}
			}
		} else {
		    LabelDirectory.setText("No license found for this computer.");
		}
	}
	
	/**
	 * Deletes the selected wave by its list index, then reloads the kit and pad views. Their
	 * GetTreeViewWav rebuild removes the row and recolours the markers.
	 */
	public void DeleteWav(ActionEvent event) throws IOException {
		stopWaves();
		if ((TreeViewWav.getSelectionModel().getSelectedItem() != null) && TreeViewWav.getSelectionModel().getSelectedItem().isLeaf()) {
			BCWave wave = (BCWave) TreeViewWav.getSelectionModel().getSelectedItem().getValue();
    		for (int i = 0; i < BCWave.getWaveListSize(); i++) {
    			if (wave.getWaveID().equals(BCWave.getWave(i).getWaveID())) {
            		audio.DeleteAudio(i, DirectoryFilesPath);
            		break;
    			}
    		}
		}			
		GetKitData();
		GetPadData();
	}
	
	/**
	 * Rebuilds the tree in the mode chosen by CheckBoxShowGroup.
	 */
	public void ShowGroup(ActionEvent event) {

		GetTreeViewWav();
	}
	
	/**
	 * Loads the tag editor FXML into the reused EditTagListStage.
	 */
	public void EditTagList(ActionEvent event) {
		try {
			Parent root = (Parent) FXMLLoader.load(getClass().getResource("EditTagList.fxml"));
			Scene scene = new Scene(root);
			scene.getStylesheets().add(Main.class.getResource("application.css").toExternalForm());
			if (!OSValidator.isMac()) {
				EditTagListStage.getIcons().add(new Image("/ch/galrorex/application/spd-sx_grafik.png"));									
			}
			EditTagListStage.setTitle("Edit Tag List");
			EditTagListStage.setScene(scene);
			EditTagListStage.show();									
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the current kit and pad, switches to the clicked row, and rebuilds the rows, which may
	 * now show a renamed kit. The rebuild clears the selection, so the row is selected again.
	 */
	public void MouseClickedKitList(MouseEvent event) {
		if (ListViewKit.getSelectionModel().getSelectedIndex() != -1) {
			int nSelectKit = ListViewKit.getSelectionModel().getSelectedIndex();
			SavePadData();
			SaveKitData();
			actualKitIndex = nSelectKit;
			actualKit = BCKit.getKit(actualKitIndex);
			loadKitEditList();
			ListViewKit.getSelectionModel().select(nSelectKit);
			GetKitData();
			GetPadData();
		}
	}
	
	/**
	 * Resets the kit of the selected row with initKit and initPads. It does not save the widgets
	 * first and does not switch actualKit.
	 */
	public void KitInit(ActionEvent event) throws IOException {
		if (ListViewKit.getSelectionModel().getSelectedIndex() != -1) {
			int nKitInit = ListViewKit.getSelectionModel().getSelectedIndex();
			BCKit.getKit(nKitInit).initKit();
			BCKit.getKit(nKitInit).initPads();
			loadKitEditList();
			GetKitData();
			GetPadData();
		}
	}
	
	/**
	 * Removes the selected kit; when it was the last one, actualKitIndex steps back by one.
	 * Example: with 5 kits, deleting index 4 leaves 4, so 4 equals the new count and
	 * actualKitIndex is decremented before the kit is reloaded.
	 */
	public void KitDelete(ActionEvent event) throws IOException {
		if (ListViewKit.getSelectionModel().getSelectedIndex() != -1) {
			int nKitDel = ListViewKit.getSelectionModel().getSelectedIndex();
			BCKit.deleteKit(nKitDel);
			ListViewKit.getItems().remove(BCKit.getKitListSize()-1);
			if (nKitDel == BCKit.getKitListSize()) {
				actualKitIndex--;
			}
			actualKit = BCKit.getKit(actualKitIndex);
			loadKitEditList();
			GetKitData();
			GetPadData();
		}
	}
	
	/**
	 * Swaps the selected kit with the one above and keeps editing it at its new index. Row 0
	 * cannot move up.
	 */
	public void KitEditUp(ActionEvent event) {
		if (ListViewKit.getSelectionModel().getSelectedIndex() != -1) {
			int nMoveKit = ListViewKit.getSelectionModel().getSelectedIndex();
			if (nMoveKit != 0) {
				SavePadData();
				SaveKitData();
				BCKit.changePlaces(nMoveKit, nMoveKit-1);
				actualKitIndex = nMoveKit-1;
				actualKit = BCKit.getKit(actualKitIndex);
				loadKitEditList();
				GetKitData();
				GetPadData();
			}
		}
	}	

	/**
	 * Swaps the selected kit with the one below and follows it. The last row cannot move down.
	 */
	public void KitEditDown(ActionEvent event) {
		if (ListViewKit.getSelectionModel().getSelectedIndex() != -1) {
			int nMoveKit = ListViewKit.getSelectionModel().getSelectedIndex();
			if (nMoveKit != BCKit.getKitListSize()-1) {
				SavePadData();
				SaveKitData();
				BCKit.changePlaces(nMoveKit, nMoveKit+1);
				actualKitIndex = nMoveKit+1;
				actualKit = BCKit.getKit(actualKitIndex);
				loadKitEditList();
				GetKitData();
				GetPadData();
			}
		}
	}
	
	/**
	 * Appends a new kit whose id is the kit count before saving, e.g. the fourth kit gets 3. The
	 * blank placeholder row is replaced when loadKitEditList rebuilds the list, and the view stays
	 * on actualKit.
	 */
	public void addKit(ActionEvent event) throws IOException {
		ListViewKit.getItems().add(BCKit.getKitListSize(), "");									//add new entry
		BCKit newKit = new BCKit();
		newKit.setKitId(BCKit.getKitListSize());
		BCKit.saveKit(newKit);
		loadKitEditList();
		GetKitData();
		GetPadData();
	}

	/**
	 * Copies actualKit as currently stored in the model, so widget edits not yet saved by
	 * SaveKitData or SavePadData are not in the copy. It then switches to the new last kit.
	 */
	public void duplicateKit(ActionEvent event) throws IOException {
		ListViewKit.getItems().add(BCKit.getKitListSize(), "");									//add new entry
		BCKit newKit = new BCKit();
		newKit = BCKit.kitDuplicate(actualKit, newKit);
		BCKit.saveKit(newKit);
		loadKitEditList();
        ListViewKit.getSelectionModel().selectLast();
        ListViewKit.scrollTo(BCKit.getKitListSize());
		actualKitIndex = ListViewKit.getSelectionModel().getSelectedIndex();
		actualKit = BCKit.getKit(actualKitIndex);
		GetKitData();
		GetPadData();
	}		
	
	/**
	 * Rows read "n name subname" with n 1-based. The name listeners in initialize rewrite single
	 * rows in the same form.
	 */
	public void loadKitEditList() {
		ListViewKit.getItems().clear();
		for (int i = 0; i < (int) BCKit.getKitListSize(); i++) {
			ListViewKit.getItems().add(i, (i+1) + " " + BCKit.getKit(i).getNm() + " " + BCKit.getKit(i).getSubNm() );
		}
	}
		
	/**
	 * Level is taken from LabelKitVolume's text, and tempo from the slider rounded to whole
	 * tenths, e.g. slider value 1205.0 is stored as "1205". Pad links store the index minus one,
	 * so OFF is stored as "-1".
	 */
	public void SaveKitData(){
		actualKit.setNm(TextFieldKitName.getText());
		actualKit.setSubNm(TextFieldKitSubName.getText());
		actualKit.setLevel(LabelKitVolume.getText());

		try {
			actualKit.setTempo(new DecimalFormat("0").format(SliderKitTempo.getValue()));
		} catch (Exception e) { System.out.println("SaveKitData(): "+ e);};	
		actualKit.setLinkPad0(Integer.toString(ChoiceBoxPadLinkA.getSelectionModel().getSelectedIndex()-1));
		actualKit.setLinkPad1(Integer.toString(ChoiceBoxPadLinkB.getSelectionModel().getSelectedIndex()-1));
	}
	
	/**
	 * Rebuilds the wave tree, then fills the kit widgets from actualKit. Setting the name fields
	 * fires their listeners, which rewrite the kit's list row. Level, tempo and links are parsed
	 * directly, so they must be numeric text.
	 */
	public void GetKitData() {
		GetTreeViewWav();
        TextFieldKitName.setText(actualKit.getNm());
        LabelKitName.setText(actualKit.getNm());
        TextFieldKitSubName.setText(actualKit.getSubNm());
        LabelKitSubName.setText(actualKit.getSubNm());
        LabelKitVolume.setText(actualKit.getLevel());
        SliderKitVolume.setValue(Integer.parseInt(actualKit.getLevel()));
        TextFieldKitTempo.setText(dfTempo.format(Double.parseDouble(actualKit.getTempo())/10.0)); 
        SliderKitTempo.setValue(Integer.parseInt(actualKit.getTempo())); 
        ChoiceBoxPadLinkA.getSelectionModel().select(Integer.parseInt(actualKit.getLinkPad0())+1);
        ChoiceBoxPadLinkB.getSelectionModel().select(Integer.parseInt(actualKit.getLinkPad1())+1);        
        LabelActualKit.setText(Integer.toString(actualKitIndex+1));
        ListViewKit.getSelectionModel().select(actualKitIndex);
	}
		
	/**
	 * Saves the pad shown so far before switching actualpad, then loads and highlights the new
	 * pad. Changing actualpad without SavePadData would lose the edits on screen. The selected pad
	 * uses RED for pads 1 to 9 and EXCLUSION for pads 10 to 15; all other pads use DARKEN.
	 */
	public void setPadSelection(int i) {
		SavePadData();
		actualpad = i;
		GetPadData();
		for (int j = 0; j < PadButtons.length; j++) {
			if (j == i) {
				if (i > 8) {
					PadButtons[j].setBlendMode(BlendMode.EXCLUSION);
				} else {
					PadButtons[j].setBlendMode(BlendMode.RED);
				}
			} else {
				PadButtons[j].setBlendMode(BlendMode.DARKEN);
			}
		}
	}
	
	/**
	 * Copies the pad panel into actualKit.pad[actualpad]. Levels and pan come from the labels, and
	 * choice boxes are stored as index text, with PadCh, MidiNote and Gate shifted by minus one so
	 * their first entry is -1.
	 */
	public void SavePadData(){
		if (actualpad != -1) {
			actualKit.pad[actualpad].setWvLevel(LabelPadVolume.getText());
			actualKit.pad[actualpad].setWvPan(function.getPadPanValue(LabelPan.getText()));
			actualKit.pad[actualpad].setMuteGrp(Integer.toString(ChoiceBoxMuteGroup.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setTempoSync(Integer.toString(ChoiceBoxTempoSync.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setLoop(Integer.toString(ChoiceBoxLoop.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setTrigType(Integer.toString(ChoiceBoxTriggerType.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setDynamics(Integer.toString(ChoiceBoxDynamics.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setVoiceAsgn(Integer.toString(ChoiceBoxPolyMono.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setOutAsgn(Integer.toString(ChoiceBoxOutAsgn.getSelectionModel().getSelectedIndex()));
			
			actualKit.pad[actualpad].setSubWvLevel(LabelPadSubVolume.getText());
			actualKit.pad[actualpad].setSubWvPan(function.getPadPanValue(LabelSubPan.getText()));
	
			actualKit.pad[actualpad].setPadMidiCh(Integer.toString(ChoiceBoxPadCh.getSelectionModel().getSelectedIndex()-1));
			actualKit.pad[actualpad].setNoteNum(Integer.toString(ChoiceBoxMidiNote.getSelectionModel().getSelectedIndex()-1));
			actualKit.pad[actualpad].setMidiCtrl(Integer.toString(ChoiceBoxExtCtrl.getSelectionModel().getSelectedIndex()));
			actualKit.pad[actualpad].setGateTime(Integer.toString(ChoiceBoxGate.getSelectionModel().getSelectedIndex()-1));
		}
	}
	
	/**
	 * Reverse of SavePadData; it needs a valid actualpad and numeric text in each pad field it
	 * parses. Selecting in ChoiceBoxMidiNote fires its listener, which writes the same note back.
	 * It ends by refreshing every pad button label.
	 */
	public void GetPadData() {
		LabelWave.setText(BCWave.getName(actualKit.pad[actualpad].getWv()));
        LabelPadVolume.setText(actualKit.pad[actualpad].getWvLevel());
        SliderPadVolume.setValue(Integer.parseInt(actualKit.pad[actualpad].getWvLevel()));
        LabelPan.setText(function.getPadPanText(actualKit.pad[actualpad].getWvPan()));
        SliderPan.setValue(Integer.parseInt(actualKit.pad[actualpad].getWvPan()));
        ChoiceBoxMuteGroup.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getMuteGrp()));
        ChoiceBoxTempoSync.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getTempoSync()));
        ChoiceBoxLoop.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getLoop()));
        ChoiceBoxTriggerType.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getTrigType()));
        ChoiceBoxDynamics.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getDynamics()));
        ChoiceBoxPolyMono.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getVoiceAsgn()));
        ChoiceBoxOutAsgn.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getOutAsgn()));
                
        LabelSubWave.setText(BCWave.getName(actualKit.pad[actualpad].getSubWv()));
        LabelPadSubVolume.setText(actualKit.pad[actualpad].getSubWvLevel());
        SliderPadSubVolume.setValue(Integer.parseInt(actualKit.pad[actualpad].getSubWvLevel()));
        LabelSubPan.setText(function.getPadPanText(actualKit.pad[actualpad].getSubWvPan()));
        SliderSubPan.setValue(Integer.parseInt(actualKit.pad[actualpad].getSubWvPan()));
        
        ChoiceBoxPadCh.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getPadMidiCh())+1);
        ChoiceBoxMidiNote.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getNoteNum())+1); 
        ChoiceBoxExtCtrl.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getMidiCtrl()));    
        ChoiceBoxGate.getSelectionModel().select(Integer.parseInt(actualKit.pad[actualpad].getGateTime())+1);
        
        setTextOnPads();
    }  
	
	/**
	 * Labels follow PadButtons order: pad index 0 goes to LabelPad1.
	 */
	private void setTextOnPads() {
		LabelPad1.setText(getPadText(actualKit.pad[0]));
		LabelPad2.setText(getPadText(actualKit.pad[1]));
		LabelPad3.setText(getPadText(actualKit.pad[2]));
		LabelPad4.setText(getPadText(actualKit.pad[3]));
		LabelPad5.setText(getPadText(actualKit.pad[4]));
		LabelPad6.setText(getPadText(actualKit.pad[5]));
		LabelPad7.setText(getPadText(actualKit.pad[6]));
		LabelPad8.setText(getPadText(actualKit.pad[7]));
		LabelPad9.setText(getPadText(actualKit.pad[8]));
		LabelPad10.setText(getPadText(actualKit.pad[9]));
		LabelPad11.setText(getPadText(actualKit.pad[10]));
		LabelPad12.setText(getPadText(actualKit.pad[11]));
		LabelPad13.setText(getPadText(actualKit.pad[12]));
		LabelPad14.setText(getPadText(actualKit.pad[13]));
		LabelPad15.setText(getPadText(actualKit.pad[14]));		
	}
    
    /**
     * Builds three lines for a pad button: the main wave name with its ID plus one in brackets,
     * the sub wave in parentheses, and the note name from BCPad.midiNotes. Example: main slot "4"
     * gives "Name [5]", and an empty sub slot leaves line two blank. Only "-1" counts as empty
     * here.
     */
    private String getPadText(BCPad pad) {
    	String WvId = "";
    	String SubWvId = "";
    	String NoteNum = "";
    	if (!pad.getWv().equals("-1")) {
    		WvId = BCWave.getName(pad.getWv()) + " [" + (Integer.parseInt(pad.getWv())+1) + "]";
    	}
    	if (!pad.getSubWv().equals("-1")) {
    		SubWvId = "(" + BCWave.getName(pad.getSubWv()) + " [" + (Integer.parseInt(pad.getSubWv())+1) + "])";
    	}
		if (!pad.getNoteNum().equals("-1")) {
			NoteNum = BCPad.midiNotes.get(pad.getNoteNum());
		}    	
    	return WvId + "\n" + SubWvId + "\n" + NoteNum;
    }
    
    /**
     * Overwrites the license file in systemFilePath with the key. Failures are ignored silently.
     */
    private void writeLicenseFile(String key){
    	try {
        	FileWriter writer = new FileWriter(systemFilePath + "license");
        	writer.write(key);
        	writer.close();
    	} catch (Exception e) {
    	}
	}
    
    /**
     * Dispatches on the whitespace-stripped input. A UUID while unlicensed goes to online
     * activation. Text equal to the hash of computerId is kept as licenseKey and switches the
     * field to email entry. An email then runs migrate with that key. Any other input may open the
     * order page.
     */
    public void LicenseActivate(ActionEvent event) throws Exception {
    	String textInput = TextFieldKey.getText();
    	if (!textInput.isEmpty()) {
    		textInput = function.removeWhiteSpace(textInput);
			if (function.isUUID(textInput) && !license) {
				//when enter key
				boolean success = LicenseController.onlineActivation(textInput, computerId);
				readLicenseFile();
				openOrderPage(success);
		    } else if (!function.isUUID(textInput) && textInput.equals(Hash.generateHash(computerId)) && !license) {
		    	licenseKey = textInput;
				//when pre-generated serial enter 
		    	LabelLicense.setText("Please enter your email address.");
				TextFieldKey.setPromptText("your@email.com");
				TextFieldKey.setText("");
				BtnLicenseActivate.setText("Register");
				BtnGetLicense.setVisible(false);
			} else if (function.isEmail(textInput)) {
				//when email enter
		    	license = LicenseController.migrate(licenseKey, computerId, textInput);
		    	if (license) {
		    		readLicenseFile();
		    	}
			} else {
				openOrderPage(true);		    	
			}
    	}
    }
    
	/**
	 * Opens the order page only after a successful step, while still unlicensed, and before a
	 * pre-generated key was entered.
	 */
	private void openOrderPage(boolean success) throws Exception {
		if (success && !license && licenseKey.isEmpty()) {
    		Desktop.getDesktop().browse(new URI("https://" + ProductURL + "/license?version=" + _VERSION + "&id=" + computerId + "&os=" + OSValidator.getOS()));
		}
	}
	
	/**
	 * The page address carries the version, computerId and OS as query parameters.
	 */
	public void GetLicense(ActionEvent event) throws Exception {
		Desktop.getDesktop().browse(new URI("https://" + ProductURL + "/license?version=" + _VERSION + "&id=" + computerId + "&os=" + OSValidator.getOS()));
	}    
	
	public void OpenUrl(MouseEvent event) throws Exception {
		Desktop.getDesktop().browse(new URI("https://" + ProductURL));
	} 
	
	/**
	 * Reads the machine serial on macOS or Windows; on other systems computerId keeps its current
	 * value. Dots and dashes are then removed.
	 */
	private void readComputerId() {
		if (OSValidator.isMac()) {
			computerId = getSerialOSX.getSerial();
		} else if (OSValidator.isWindows()) {
			computerId = getSerialWindows.getSerial();
		}
		
		computerId = function.removeDotAndDash(computerId);
	}
	
	/**
	 * Re-reads the serial, sets systemFilePath for the OS and creates that folder. A line in the
	 * user license file equal to the hash of computerId, or of the serial before dots and dashes
	 * were removed, sets license and hides the license controls. The same check runs on a file in
	 * a temporary folder, and a match there also removes that folder and writes the key into the
	 * user file.
	 */
	private void readLicenseFile() {
		String oldSerial = "";
		String line;
		//search in user path for a license file
		if (OSValidator.isMac()) {
			computerId = getSerialOSX.getSerial();
			systemFilePath = System.getProperty("user.home") + File.separator + "Library" + File.separator + "SPD-SX-Editor" + File.separator;
		} else if (OSValidator.isWindows()) {
			computerId = getSerialWindows.getSerial();
			systemFilePath = System.getenv("APPDATA") + File.separator + "SPD-SX-Editor" + File.separator;
		}		
		File dir = new File(systemFilePath);
		dir.mkdirs();
		
		// A serial of four characters or fewer is replaced by a fixed fallback ID.
		if (computerId.length() <= 4  || computerId == null || computerId == "") {
			// fall back to a default computer id if none could be read
			computerId = new String();
			computerId = "HK87GJVQC8OW";
		}
		
		// oldSerial keeps the form with dots and dashes, so license lines hashed from either form
		// are accepted.
		oldSerial = computerId;
		computerId = function.removeDotAndDash(computerId);
		
		try (
		    InputStream fis = new FileInputStream(systemFilePath + "license");
		    InputStreamReader isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
		    BufferedReader br = new BufferedReader(isr);
		) {
			// Read errors, including a missing file, are ignored, and license keeps its previous
			// value.
			while ((line = br.readLine()) != null) {
				if (line.equals(Hash.generateHash(computerId)) || line.equals(Hash.generateHash(oldSerial))) {
					licenseKey = Hash.generateHash(computerId);
					license = true;
					LabelLicense.setVisible(false);
					TextFieldSerial.setVisible(false);
					TextFieldKey.setVisible(false);
					BtnLicenseActivate.setVisible(false);	
					BtnGetLicense.setVisible(false);
				}
			}
		} catch (Exception e) {
			// ignore this
		}
		
		// read a license file from the temp directory and move it to the user path
		try (
				InputStream fis = new FileInputStream(System.getProperty("java.io.tmpdir") + "ch.galrorex.temp" + File.separator + "license");
				InputStreamReader isr = new InputStreamReader(fis, Charset.forName("UTF-8"));
				BufferedReader br = new BufferedReader(isr);
			) {
				while ((line = br.readLine()) != null) {
					if (line.equals(Hash.generateHash(computerId)) || line.equals(Hash.generateHash(oldSerial))) {
						licenseKey = Hash.generateHash(computerId);
						license = true;
						LabelLicense.setVisible(false);
						TextFieldSerial.setVisible(false);
						TextFieldKey.setVisible(false);
						BtnLicenseActivate.setVisible(false);	
						BtnGetLicense.setVisible(false);
						
						// remove the temp directory
						dir = new File(System.getProperty("java.io.tmpdir") + "ch.galrorex.temp");
						// File.delete removes a directory only when it is empty.
						dir.delete();
						
						//save a key file
						writeLicenseFile(Hash.generateHash(computerId));						
					}
				}
			} catch (Exception e) {
				// ignore this
			}
		
		
		// Without a license the computer ID is put into TextFieldSerial next to the notice.
		if (!license) {
			LabelLicense.setText("No license found for this computer.");
			TextFieldSerial.setText(computerId);
		}
	}
}
