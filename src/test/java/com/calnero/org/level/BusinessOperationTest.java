/*
 * Runs BusinessOperation.main on a reset database, then checks that it left four levels whose
 * names start with L, with L7 holding levelnumber 7. Deleting L6 by name leaves three rows, and
 * deleteAllUserLevel empties the table.
 */
package com.calnero.org.level;

import static org.junit.Assert.assertEquals;

import com.calnero.TestDatabase;

import org.junit.Test;

public class BusinessOperationTest {

	@Test
	public void addsLevelsThenDeletesOneByNameAndThenAll() throws Exception {
		TestDatabase.reset();
		BusinessOperation.main(new String[0]);
		assertEquals(4L, TestDatabase.value("select count(*) from t_user_level where levelname like 'L%'"));
		assertEquals(7L, TestDatabase.value("select levelnumber from t_user_level where levelname='L7'"));
		BusinessOperation bo = new BusinessOperation();
		bo.deleteOneUserLevel("L6");
		assertEquals(null, TestDatabase.value("select id from t_user_level where levelname='L6'"));
		assertEquals(3L, TestDatabase.value("select count(*) from t_user_level"));
		bo.deleteAllUserLevel();
		assertEquals(0L, TestDatabase.value("select count(*) from t_user_level"));
	}
}
