package ch.galrorex.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.galrorex.Fixture;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;

@ExtendWith(ApplicationExtension.class)
class MainViewTest {

	private Controller controller;

	@Start
	void start(Stage stage) throws Exception {
		controller = Fixture.showMain(stage);
	}

	@Test
	void mainWindowShowsItsFirstState() {
		assertEquals("1", controller.LabelActualKit.getText());
		assertEquals("v2.1.17", controller.LabelVersion.getText());
		assertEquals("No license found for this computer.", controller.LabelLicense.getText());
		assertTrue(controller.TextFieldSerial.getText().length() > 4);
		assertEquals("120.0", controller.TextFieldKitTempo.getText());
	}
}
