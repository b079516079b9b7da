/*
 * Backs the kit chain dialog. It lists every chain of KitChain, shows the chosen chain's name and
 * steps, and on OK checks the input and writes it back. Steps are shown and typed as 1-based kit
 * numbers and stored as 0-based indexes. The name field refuses any edit that would make it longer
 * than ten characters or add a character outside the printable codes, which matches what
 * KitChain.setNm can store.
 */
package ch.galrorex.presentation;

import ch.galrorex.business.BCKit;
import ch.galrorex.business.KitChain;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import system.function;

public class EditKitChainController implements Initializable {

	public ChoiceBox<String> ChoiceBoxKitChain;
	public TextField TextFieldChainName;
	public TextField TextFieldChainSteps;
	public Label LabelChainMessage;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		TextFieldChainName.textProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue.length() > 10 || !function.checkCodeAllowed(newValue)) {
				TextFieldChainName.setText(oldValue);
			}
		});
		for (int i = 0; i < KitChain.getKitChainList().size(); i++) {
			ChoiceBoxKitChain.getItems().add((i + 1) + " " + KitChain.getKitChainList().get(i).getNm());
		}
		ChoiceBoxKitChain.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue.intValue() != -1) {
				showKitChain(KitChain.getKitChainList().get(newValue.intValue()));
			}
		});
		// Selecting the first chain fires the listener above, which fills the fields.
		ChoiceBoxKitChain.getSelectionModel().select(0);
	}

	// the steps are shown as the kit numbers of the kit list
	private void showKitChain(KitChain kitChain) {
		TextFieldChainName.setText(kitChain.getNm());
		String steps = "";
		for (int step : kitChain.getSteps()) {
			// Stored steps 0, 4, -1 are shown as "1, 5, 0", so 0 marks an empty step.
			steps += (steps.isEmpty() ? "" : ", ") + (step + 1);
		}
		TextFieldChainSteps.setText(steps);
		LabelChainMessage.setText(kitChain.getSteps().length + " steps, kits 1 to " + BCKit.getKitListSize());
	}

	public void EditKitChainOkBtn(ActionEvent event) {
		KitChain kitChain = KitChain.getKitChainList().get(ChoiceBoxKitChain.getSelectionModel().getSelectedIndex());
		String[] kitNumbers = TextFieldChainSteps.getText().split(",");
		int[] steps = new int[kitNumbers.length];
		try {
			for (int i = 0; i < kitNumbers.length; i++) {
				steps[i] = Integer.parseInt(kitNumbers[i].trim()) - 1;
				// A typed 0 becomes -1, an empty step, and is allowed; with 20 kits, for example,
				// the accepted numbers are 0 to 20.
				if (steps[i] < -1 || steps[i] >= BCKit.getKitListSize()) {
					throw new NumberFormatException();
				}
			}
		} catch (NumberFormatException e) {
			LabelChainMessage.setText("Enter kit numbers from 1 to " + BCKit.getKitListSize() + ", separated by commas.");
			return;
		}
		// The number of steps can't change here, only which kits they hold.
		if (steps.length != kitChain.getSteps().length) {
			LabelChainMessage.setText("The chain has " + kitChain.getSteps().length + " steps.");
			return;
		}
		// Name and steps are set only after both checks pass, so a rejected entry leaves the chain
		// unchanged.
		kitChain.setNm(TextFieldChainName.getText());
		kitChain.setSteps(steps);
		KitChain.hasChanges = true;
		((Node) event.getSource()).getScene().getWindow().hide();
	}

	public void EditKitChainCancelBtn(ActionEvent event) {
		((Node) event.getSource()).getScene().getWindow().hide();
	}
}
