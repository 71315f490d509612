package com.calnero.common;

import static org.junit.Assert.assertEquals;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.org.manager.CheckLogin;
import com.calnero.org.manager.TManager;

import org.junit.Before;
import org.junit.Test;

public class PasswordAndLogTest {

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void checkUserLoginTellsUnknownNameWrongPasswordAndGoodLoginApart() {
		FakeFaces faces = FakeFaces.start(null);
		CheckLogin check = new CheckLogin();
		assertEquals("admin", check.openPassWord(check.closePassword("admin")));
		assertEquals("nameno", check.CheckUserLogin("nobody", "admin"));
		assertEquals("pwdno", check.CheckUserLogin("admin", "wrong"));
		assertEquals("loginok", check.CheckUserLogin("admin", "admin"));
		assertEquals(1L, ((TManager) faces.session.get("loginManager")).getMngId());
	}

	@Test
	public void clearLoginAndClearOptEachRemoveOnlyTheirOwnPart() throws Exception {
		CommonTool tool = new CommonTool();
		tool.writeLog("login", "admin", "2026-01-01 10:00:00", "org", "login");
		tool.writeLog("add", "admin", "2026-01-01 10:01:00", "org", "operate");
		tool.clearLogin();
		assertEquals(0L, TestDatabase.value("select count(*) from t_log_opt where part='login'"));
		assertEquals(1L, TestDatabase.value("select count(*) from t_log_opt where part='operate'"));
		tool.writeLog("login", "admin", "2026-01-01 10:02:00", "org", "login");
		tool.clearOpt();
		assertEquals(0L, TestDatabase.value("select count(*) from t_log_opt where part='operate'"));
		assertEquals(1L, TestDatabase.value("select count(*) from t_log_opt where part='login'"));
	}
}
