/*
 * Starts the JavaFX application: start loads the main layout from Main.fxml beside Controller,
 * adds application.css, sets the window title and shows the stage. The stage is stored in
 * primaryStage before the FXML is loaded, so it is already set when the FXML controller is
 * created.
 */
package ch.galrorex.application;

import ch.galrorex.license.OSValidator;
import ch.galrorex.presentation.Controller;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class Main extends Application {

	// the main window, owner of the file choosers
	public static Stage primaryStage;

	@Override
	public void start(Stage stage) throws Exception {
		primaryStage = stage;
		Parent root = FXMLLoader.load(Controller.class.getResource("Main.fxml"));
		Scene scene = new Scene(root);
		scene.getStylesheets().add(Main.class.getResource("application.css").toExternalForm());
		stage.setTitle("SPD-SX-Editor");
		// The window icon is set everywhere except on macOS.
		if (!OSValidator.isMac()) {
			stage.getIcons().add(new Image(Main.class.getResourceAsStream("spd-sx_grafik.png")));
		}
		stage.setScene(scene);
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
