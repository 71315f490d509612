/*
 * Tests manager login on the reset database, in which the manager admin logs in with the password
 * admin. refusal puts a name into a UIInput and hands a password to validateUserLogin. It returns
 * the summary of the refusal, or null when the pair is accepted.
 */
package com.calnero.org.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;

import javax.faces.component.UIInput;
import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

public class LoginTest {

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
	}

	private String refusal(String name, String password) {
		FakeFaces.start(null);
		TManager manager = new TManager();
		UIInput nameInput = new UIInput();
		nameInput.setValue(name);
		manager.setUiusername(nameInput);
		try {
			// The password is the validated value; the name comes from the input set above.
			manager.validateUserLogin(null, null, password);
			return null;
		} catch (ValidatorException e) {
			return e.getFacesMessage().getSummary();
		}
	}

	@Test
	public void validateUserLoginRefusesEmptyReservedAndUnknownNamesAndWrongPasswords() {
		assertEquals("Please enter the name of a known manager.", refusal("", "admin"));
		assertEquals("This account cannot log in here.", refusal("_sa", "admin"));
		assertEquals("Please enter the name of a known manager.", refusal("nobody", "admin"));
		assertEquals("Wrong password.", refusal("admin", "secret"));
		// A password that differs from the right one by one letter is refused too.
		assertEquals("Wrong password.", refusal("admin", "adSin"));
		assertEquals(null, refusal("admin", "admin"));
	}

	@Test
	public void checkManagerLogsTheLoginAndOpensTheMainPage() throws Exception {
		FakeFaces.start(null);
		TManager manager = new TManager();
		manager.setMngName("admin");
		// checkManager returns YES for a known name and writes a login entry naming the manager.
		assertEquals("YES", manager.checkManager());
		assertEquals("admin", TestDatabase.value("select oprater from t_log_opt where part='login'"));
	}
}
