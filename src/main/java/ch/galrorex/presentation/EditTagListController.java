/*
 * Backs the tag list dialog, which adds and renames tags in the shared BCTagList list. The list
 * view shows the names in list order, so a row index is also the tag's index. loadTagList rebuilds
 * the rows after each change, and the selection is restored afterwards. On close the main window's
 * tag choice box is refreshed so that it shows the changes.
 */
package ch.galrorex.presentation;

import ch.galrorex.business.BCTagList;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;

import system.function;

public class EditTagListController implements Initializable {

	public ListView<String> TagListView;
	public TextField TagNameTextField;

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		TagNameTextField.textProperty().addListener((observable, oldValue, newValue) -> {
			// Same limit as BCTagList.setNm: at most twelve printable characters.
			if (newValue.length() > 12 || !function.checkCodeAllowed(newValue)) {
				TagNameTextField.setText(oldValue);
			}
		});
		TagListView.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue.intValue() != -1) {
				TagNameTextField.setText(BCTagList.getTag(newValue.intValue()).getNm());
			}
		});
		loadTagList();
	}

	private void loadTagList() {
		TagListView.getItems().clear();
		for (BCTagList tag : BCTagList.getTagList()) {
			TagListView.getItems().add(tag.getNm());
		}
	}

	public void AddTag(ActionEvent event) {
		if (!TagNameTextField.getText().isEmpty()) {
			BCTagList tag = new BCTagList();
			tag.setNm(TagNameTextField.getText());
			// Order is the list size before adding, so the first tag gets "0" and the next "1".
			tag.setOrder(Integer.toString(BCTagList.getTagListSize()));
			BCTagList.saveTagList(tag);
			loadTagList();
			TagListView.getSelectionModel().selectLast();
		}
	}

	public void RenameTag(ActionEvent event) {
		int index = TagListView.getSelectionModel().getSelectedIndex();
		if (index != -1 && !TagNameTextField.getText().isEmpty()) {
			BCTagList.getTag(index).setNm(TagNameTextField.getText());
			loadTagList();
			TagListView.getSelectionModel().select(index);
		}
	}

	public void CloseTagList(ActionEvent event) {
		Controller.instance.refreshChoiceBoxTag();
		((Node) event.getSource()).getScene().getWindow().hide();
	}
}
