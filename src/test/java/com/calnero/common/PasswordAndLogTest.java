/*
 * Database tests of the shared helpers, each run on a freshly reset schema. One checks that
 * CheckLogin.openPassWord reverses closePassword. The other writes t_log_opt rows through
 * CommonTool.writeLog and checks that clearLogin and clearOpt each delete only the rows of their
 * own part.
 */
package com.calnero.common;

import static org.junit.Assert.assertEquals;

import com.calnero.TestDatabase;
import com.calnero.org.manager.CheckLogin;

import org.junit.Before;
import org.junit.Test;

public class PasswordAndLogTest {

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
	}

	@Test
	public void openPassWordGivesBackWhatClosePasswordStored() {
		CheckLogin check = new CheckLogin();
		// Passes only if closePassword's output can be turned back into the exact input by
		// openPassWord.
		assertEquals("admin", check.openPassWord(check.closePassword("admin")));
	}

	@Test
	public void clearLoginAndClearOptEachRemoveOnlyTheirOwnPart() throws Exception {
		CommonTool tool = new CommonTool();
		// The last writeLog argument ends up in t_log_opt.part, as the count queries show: 'login'
		// for this row and 'operate' for the next.
		tool.writeLog("login", "admin", "2026-01-01 10:00:00", "org", "login");
		tool.writeLog("add", "admin", "2026-01-01 10:01:00", "org", "operate");
		tool.clearLogin();
		// count(*) comes back as a Long from this driver, hence 0L. An int 0 would box to Integer
		// and fail assertEquals(Object, Object).
		assertEquals(0L, TestDatabase.value("select count(*) from t_log_opt where part='login'"));
		assertEquals(1L, TestDatabase.value("select count(*) from t_log_opt where part='operate'"));
		// A fresh login row is written so that clearOpt has one it must leave. The expected count
		// of 1 is this row, since the earlier one is already gone.
		tool.writeLog("login", "admin", "2026-01-01 10:02:00", "org", "login");
		tool.clearOpt();
		assertEquals(0L, TestDatabase.value("select count(*) from t_log_opt where part='operate'"));
		assertEquals(1L, TestDatabase.value("select count(*) from t_log_opt where part='login'"));
	}
}
