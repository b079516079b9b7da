/*
 * Imports audio files into an SPD-SX folder tree, and removes or exports them again. ImportAudio
 * takes the next wave number from BCWave and places each wave in PRM and DATA subfolders that hold
 * 100 waves each. It writes a .spd parameter file through the shared static writer, records the
 * wave in BCWave, then converts deeper WAV or AIFF audio down to 16 bits or else copies it.
 * DeleteAudio undoes this for one list index, and exportWave copies stored audio back out.
 */
package system;

import ch.galrorex.business.BCWave;
import ch.galrorex.presentation.Controller;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

public class audio extends Controller{
	/**
	 * Holds the .spd writer that ImportAudio opens and closes; writeLine writes to whatever writer
	 * is stored here at the time.
	 */
	static FileWriter writer;
	
/**
 * Returns true once the .spd file and audio are written, and false when the WAVE folder is
 * missing, the target audio path exists, or the .spd file exists. Example: a last ID of 149 gives
 * new ID 150, folder "01" and parameter file "50.spd".
 */
public static boolean ImportAudio(File selectedWav, String directoryFilesPath)throws IOException  {
	String OldfilePath = selectedWav.getPath();
	String extension = getFileExtension(selectedWav);
	String newFileName = getFileNameWithoutExtension(selectedWav);
	// The name is cut to 12 characters because the parameter file has exactly twelve name slots,
	// Nm0 to Nm11.
	if(newFileName.length()>12){
		newFileName = newFileName.substring(0, Math.min(newFileName.length(), 12));
	}
	// The stored name is the millisecond clock without its first digit plus the original
	// extension, so the clock value 12345 with "wav" gives "2345.wav".
	String fileName = Long.toString(System.currentTimeMillis()).substring(1)+"."+extension;

	BCWave newWave = new BCWave();
	// The ID stays -1 while PRM/00 does not exist, so the first imported wave gets ID 0 in folder
	// "00".
	Integer waveID = -1;
	if((new File(directoryFilesPath+"/SPD-SX/WAVE/PRM/00/").exists())){
		waveID = BCWave.getLastWaveID();
	}
	
	File file = new File(directoryFilesPath+"/SPD-SX/WAVE/");
	newWave.setPath(directoryFilesPath+"/SPD-SX/WAVE/DATA/"+String.format("%02d", (waveID+1)/100)+"/"+fileName );
	File wavFilePath = new File(directoryFilesPath+"/SPD-SX/WAVE/DATA/"+String.format("%02d", (waveID+1)/100)+"/"+fileName );

	if(file.exists()&&(!wavFilePath.exists())) {
		createDirWithPath( directoryFilesPath, "/SPD-SX/WAVE/PRM/"+String.format("%02d", (waveID+1)/100) );
		createDirWithPath( directoryFilesPath, "/SPD-SX/WAVE/DATA/"+String.format("%02d", (waveID+1)/100) );		
		// The folder is the ID divided by 100 and the file is the remainder, both two digits: ID 7
		// gives PRM/00/07.spd.
		String filepathname = directoryFilesPath+"/SPD-SX/WAVE/PRM/"+String.format("%02d", (waveID+1)/100)+"/"+String.format("%02d", (waveID+1)-((waveID+1)/100)*100)+".spd";
		System.out.println("write file for "+filepathname);
		File f = new File(filepathname);
		// An existing .spd file is never overwritten; the import stops with false and nothing is
		// copied.
		if(!f.exists()){
			writer = new FileWriter(filepathname);

			writeLine("<WvPrm>"); 

					String WavName = "";
					// Each of the 12 slots holds the value function.getCode gives for that
					// character, or 32 once the name has run out.
					for (int n = 0; n < 12; n++) {
		
				
					if(newFileName.length()>n){
						String WavNameSymbol = Character.toString(newFileName.charAt(n));
						WavName += WavNameSymbol;
						writeLine("	<Nm"+Integer.toString(n)+">"+  function.getCode(WavNameSymbol) +"</Nm"+Integer.toString(n)+">" );
					}else{
						writeLine("	<Nm"+Integer.toString(n)+">"+  32 +"</Nm"+Integer.toString(n)+">" );			
					}
				}
			writeLine("	<Tag>"+  0 +"</Tag>" );
			writeLine("	<Tempo>"+  1200 +"</Tempo>" );
			writeLine("	<Beat>"+  3 +"</Beat>" );
			writeLine("	<Measure>"+  0 +"</Measure>");
			writeLine("	<Start>"+  0 +"</Start>" );
			writeLine("	<End>"+  0 +"</End>" );
			writeLine("	<Path>"+  String.format("%02d", (waveID+1)/100)+"/"+fileName +"</Path>" );
			writeLine("</WvPrm>"); 
			
			// The writer is closed before BCWave is updated, so the .spd file is complete before
			// the wave is recorded.
			writer.close();
			newWave.setNm(WavName);
			newWave.setTag("0");
			newWave.setTempo("1200");
			newWave.setBeat("3");
			newWave.setMeasure("0");
			newWave.setStart("0");
			newWave.setEnd("0");
			newWave.setPath( String.format("%02d", (waveID+1)/100)+"/"+fileName );
			newWave.setWaveID(waveID+1);
			BCWave.saveWave(newWave);
			// Raising the last ID makes the next import take the following number, since PRM/00
			// now exists and getLastWaveID is read.
			BCWave.setLastWaveID(waveID+1);

			String NewfilePath = directoryFilesPath+"/SPD-SX/WAVE/DATA/"+String.format("%02d", (waveID+1)/100)+"/"+fileName;
			System.out.println("copy autiofile "+ OldfilePath +" to "+directoryFilesPath+"/SPD-SX/WAVE/DATA/"+String.format("%02d", (waveID+1)/100)+"/"+fileName);

			
			// Conversion returns false both on failure and when no conversion is needed, and
			// either case falls back to a plain copy, over what a failed conversion left.
			if(ConvertFileToLowerSampleSizeInBit( new File(OldfilePath), new File(NewfilePath), 16, 44100)){
				System.out.println("File Converted to lower bitsize");
			}else{
				Files.copy(new File(OldfilePath).toPath(), new File(NewfilePath).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}

			return true;
		}else {
			return false;
		}
	}else {
		return false;
	}
}

/**
 * An index of -1 or an empty wave list does nothing. The audio and the BCWave entry are removed
 * only when the .spd file exists, so a wave without one stays listed.
 */
public static void DeleteAudio(Integer nDelWavListIndex, String directoryFilesPath)throws IOException  {
	if(nDelWavListIndex != -1){
		if(BCWave.getWaveListSize() != 0) {
			BCWave delWave = BCWave.getWave(nDelWavListIndex);
			File file = new File(directoryFilesPath+"/SPD-SX/WAVE/");
			
			if(file.exists()) {
				// Builds the same PRM path as ImportAudio from the wave ID: ID 150 gives
				// PRM/01/50.spd.
				String DelFilePath = directoryFilesPath+"/SPD-SX/WAVE/PRM/"+String.format("%02d", delWave.getWaveID()/100)+"/"+String.format("%02d", delWave.getWaveID()-((delWave.getWaveID())/100)*100)+".spd";
				String DelWavPath = directoryFilesPath+"/SPD-SX/WAVE/DATA/"+delWave.getPath();

				System.out.println("DelFilePath "+DelFilePath);
				System.out.println("DelWavPath "+DelWavPath);
							
				if(new File(DelFilePath).exists()) {
					System.out.println("Remove " + DelFilePath);
					Files.delete(new File(DelFilePath).toPath());
					
					if(new File(DelWavPath).exists()) {
						System.out.println("Remove " + DelWavPath);
						Files.delete(new File(DelWavPath).toPath());
					}
					
					// Only deleting the highest ID lowers the last ID, so deleting ID 150 when it
					// is last lets the next import reuse 150, while deleting a lower ID leaves a
					// gap.
					if(delWave.getWaveID() == BCWave.getLastWaveID()){
						BCWave.setLastWaveID(BCWave.getLastWaveID()-1);
					}

					BCWave.deleteWave(delWave);
				}
			}
		}
	}
}

/**
 * Copies the audio of the wave at that list index (WAVE/DATA/<path>) to the chosen file.
 */
public static void exportWave(Integer nWavListIndex, String directoryFilesPath, File file) throws IOException {
	BCWave wave = BCWave.getWave(nWavListIndex);
	Files.copy(new File(directoryFilesPath+"/SPD-SX/WAVE/DATA/"+wave.getPath()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
}

private static void createDirWithPath(String Path, String name) {
	File file = new File(Path+name);
	// mkdir creates only the last path element and its result is ignored, so WAVE/PRM and
	// WAVE/DATA must already exist; a folder that exists is left as it is.
	file.mkdir();
}

private static void writeLine(String line) throws IOException {
	// Every line ends with CR LF.
	writer.write(line + "\r\n");
}

static public String getFileExtension(File file) {
    String name = file.getName();
    try {
        // With no dot, lastIndexOf gives -1 and the whole name is returned, so "kick" gives
        // extension "kick" while "kick.wav" gives "wav".
        return name.substring(name.lastIndexOf(".") + 1);
    } catch (Exception e) {
        return "";
    }
}
static private String  getFileNameWithoutExtension(File file) {
    String name = file.getName();
    try {
        // With no dot, substring(0, -1) throws and the empty string is returned; "kick.wav" gives
        // "kick".
        return name.substring(0, name.lastIndexOf("."));
    } catch (Exception e) {
        return "";
    }

}

/**
 * Returns true only after a converted file is written. It returns false when the input is not a
 * WAV or AIFF deeper than sampleSizeInBits, when the conversion or output type is unsupported, or
 * when reading or writing fails.
 */
public static boolean ConvertFileToLowerSampleSizeInBit(File inFile, File outFile, int sampleSizeInBits, float sampleRate){
    try{        
         //Used for output AudioFileFormat.  (Same AudioFileFormat as input)
            AudioFileFormat.Type outFileType;

            //Read the format of the input file
            AudioFileFormat inFileFormat =  AudioSystem.getAudioFileFormat(inFile);

            // A 24-bit WAV with a target of 16 is converted; a 16-bit WAV is left to the final
            // else branch and gives false.
            if(inFileFormat.getFormat().getSampleSizeInBits() > sampleSizeInBits && AudioFileFormat.Type.WAVE.equals(inFileFormat.getType())){
                outFileType = AudioFileFormat.Type.WAVE;
                
           
                //WAV files are in little endian byte order
                boolean bigEndian =  false;

                //Stop early if the output type cannot be written
                AudioInputStream inFileAIS = AudioSystem.getAudioInputStream(inFile);
                if(!AudioSystem.isFileTypeSupported(outFileType, inFileAIS)){
                    System.out.println("Warning: WAV conversion of " + inFile.getPath() + " is not currently supported by AudioSystem.");
                    inFileAIS.close();
                    return false;
                }

                //Check that the sample rate for the outFile does not exceed the inFile
                if(inFileAIS.getFormat().getSampleRate() < sampleRate){
                        sampleRate = inFileAIS.getFormat().getSampleRate();
                }

                //Describe the signed PCM output format with the input's channel count
                AudioFormat outDataFormat = new AudioFormat(sampleRate, sampleSizeInBits, inFileAIS.getFormat().getChannels(), true, bigEndian); 

                //Attempt to create the output audio stream in disk file format as a WAV.    
                AudioInputStream lowResAIS = null;
                // When Java Sound cannot convert between the two formats, lowResAIS stays null and
                // the method returns false below.
                if(AudioSystem.isConversionSupported(outDataFormat, inFileAIS.getFormat())){
                    lowResAIS = AudioSystem.getAudioInputStream(outDataFormat, inFileAIS);
                }  
                if(lowResAIS == null){
                    inFileAIS.close();
                    return false;
                }
                
                // Writing also pulls the conversion; both streams are closed afterwards, also when
                // the write fails.
                try {
                    AudioSystem.write(lowResAIS, outFileType, outFile);
                } finally {
                    lowResAIS.close();
                    inFileAIS.close();
                }

                System.out.println("Successfully made WAV file, " + outFile.getPath() + ", from " 
                                + inFileFormat.getType() + " file, " + inFile.getPath() + ".");
        } else {
        	
        	// AIFF input goes through the same steps as WAV, with the output written as an AIFF
        	// file.
        	if(inFileFormat.getFormat().getSampleSizeInBits() > sampleSizeInBits && AudioFileFormat.Type.AIFF.equals(inFileFormat.getType())){
        		 outFileType = AudioFileFormat.Type.AIFF;
                 
                 //Output data is described as little endian
                 boolean bigEndian =  false;
                 
                 //Stop early if the output type cannot be written
                 AudioInputStream inFileAIS = AudioSystem.getAudioInputStream(inFile);
                 if(!AudioSystem.isFileTypeSupported(outFileType, inFileAIS)){
                     System.out.println("Warning: WAV conversion of " + inFile.getPath() + " is not currently supported by AudioSystem.");
                     inFileAIS.close();
                     return false;
                 }

                 //Check that the sample rate for the outFile does not exceed the inFile
                 if(inFileAIS.getFormat().getSampleRate() < sampleRate){
                         sampleRate = inFileAIS.getFormat().getSampleRate();
                 }

                 //Describe the signed PCM output format with the input's channel count
                 AudioFormat outDataFormat = new AudioFormat(sampleRate, sampleSizeInBits, inFileAIS.getFormat().getChannels(), true, bigEndian); 

                 //Attempt to create the output audio stream in disk file format as an AIFF.    
                 AudioInputStream lowResAIS = null;
                 if(AudioSystem.isConversionSupported(outDataFormat, inFileAIS.getFormat())){
                     lowResAIS = AudioSystem.getAudioInputStream(outDataFormat, inFileAIS);
                 }  
                 if(lowResAIS == null){
                     inFileAIS.close();
                     return false;
                 }
                 
                 try {
                     AudioSystem.write(lowResAIS, outFileType, outFile);
                 } finally {
                     lowResAIS.close();
                     inFileAIS.close();
                 }

                 System.out.println("Successfully made WAV file, " + outFile.getPath() + ", from " 
                                 + inFileFormat.getType() + " file, " + inFile.getPath() + ".");
        
        	}else{
        		// Returning false here leads ImportAudio to copy the file unchanged.
        		System.out.println("Input file " + inFile.getPath() + " is WAV of AIFF" 
                        + " Conversion is unnecessary.");
        		return false;
        	}
        }
    } catch (UnsupportedAudioFileException ex){
        System.out.println("Error: " + inFile.getPath() + " is not a supported audio file type!");
        return false;
    } catch (IOException ex){
        // Also reached when AudioSystem.write fails, not only when reading the input fails.
        System.out.println("Error: failure attempting to read " + inFile.getPath() + "!");
        return false;
    }
    // Reached only after one of the two branches has written its converted output.
    return true;
}
}
