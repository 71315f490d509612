/*
 * Tests LevelBean against two seeded levels, Gold (5) and Silver (6), with admin and a
 * NodeLinkListener in a shared session. pick puts a level holding only its id into nodeObj and
 * starts a request, as a click in the level tree would. Each action returns centerpage and leaves
 * a MessageInfo in the request. The tests check the rows, the entries in t_log_opt and the message
 * link or text, including the failure path when a note is too long for its column.
 */
package com.calnero.org.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calnero.FakeFaces;
import com.calnero.TestDatabase;
import com.calnero.common.MessageInfo;
import com.calnero.org.NodeLinkListener;
import com.calnero.org.manager.TManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class LevelBeanTest {

	private final Map session = new HashMap();

	@Before
	public void setUp() throws Exception {
		TestDatabase.reset();
		TManager admin = new TManager();
		admin.setMngId(1);
		admin.setMngName("admin");
		session.put("loginManager", admin);
		// After an update, the test reads the renamed level back from this listener.
		session.put("nodeLinkListener", new NodeLinkListener());
		TestDatabase.execute("INSERT INTO t_user_level (id, levelname, levelnumber, levelnote) VALUES (5, 'Gold', 10, 'g')",
				"INSERT INTO t_user_level (id, levelname, levelnumber, levelnote) VALUES (6, 'Silver', 20, 's')");
	}

	private FakeFaces pick(long levelId) {
		TUserLevel picked = new TUserLevel();
		picked.setId(levelId);
		session.put("nodeObj", picked);
		return FakeFaces.start(session);
	}

	/**
	 * Counts log rows of part 'operate' with the given oprate text, so a test can tell how often
	 * an action was logged.
	 */
	private static long operations(String text) throws Exception {
		return ((Long) TestDatabase.value("select count(*) from t_log_opt where part='operate' and oprate=?", text))
				.longValue();
	}

	@Test
	public void addLevelSavesTheFormLogsAndShowsTheMessage() throws Exception {
		FakeFaces f = FakeFaces.start(session);
		LevelBean bean = new LevelBean();
		// LevelAddClear resets the form and opens addlevel; calling it again after the add sets
		// leveln back to "".
		assertEquals("addlevel", bean.LevelAddClear());
		bean.setLevelName("Bronze");
		bean.setLeveln("30");
		bean.setLevelNote("third");
		// The text "30" is saved as levelnumber 30.
		assertEquals("centerpage", bean.addLevel());
		assertEquals(30L, TestDatabase.value("select levelnumber from t_user_level where levelname='Bronze'"));
		assertEquals("third", TestDatabase.value("select levelnote from t_user_level where levelname='Bronze'"));
		assertEquals(1L, operations("User level added"));
		assertEquals("level_name_table.jsf", ((MessageInfo) f.request.get("messageInfo")).getLink());
		bean.LevelAddClear();
		assertEquals("", bean.getLeveln());
	}

	@Test
	public void loadAndUpdateLevelChangeTheRowAndTheLevelPage() throws Exception {
		pick(6);
		LevelBean bean = new LevelBean();
		assertEquals("update", bean.loadLevelData());
		assertEquals("Silver", bean.getLevelName());
		assertEquals("20", bean.getLeveln());
		// A fresh request with the same level picked, as the submit of the update form would
		// bring.
		FakeFaces f = pick(6);
		bean.setLevelName("Platinum");
		bean.setLeveln("25");
		assertEquals("centerpage", bean.updateLevel());
		assertEquals("Platinum", TestDatabase.value("select levelname from t_user_level where id=6"));
		assertEquals(25L, TestDatabase.value("select levelnumber from t_user_level where id=6"));
		// Only row 6 changes; Gold keeps its name.
		assertEquals("Gold", TestDatabase.value("select levelname from t_user_level where id=5"));
		NodeLinkListener shown = (NodeLinkListener) f.session.get("nodeLinkListener");
		assertEquals("Platinum", shown.getUserLevel().getLevelName());
		assertEquals(1L, operations("User level changed"));
		assertEquals("level_right.jsf", ((MessageInfo) f.request.get("messageInfo")).getLink());
	}

	@Test
	public void addAndUpdateReportANoteTooLongForItsColumnAsAFailure() throws Exception {
		// A note of 300 'n' characters, too long for the levelnote column, so the insert fails.
		String longNote = new String(new char[300]).replace('\0', 'n');
		FakeFaces f = FakeFaces.start(session);
		LevelBean bean = new LevelBean();
		bean.setLevelName("Bronze");
		bean.setLeveln("30");
		bean.setLevelNote(longNote);
		// The failed add still returns centerpage. Only the message shows the failure, and nothing
		// is logged.
		assertEquals("centerpage", bean.addLevel());
		assertNull(TestDatabase.value("select id from t_user_level where levelname='Bronze'"));
		assertEquals("The operation failed.", ((MessageInfo) f.request.get("messageInfo")).getMessage());
		f = pick(6);
		bean.setLevelName("Platinum");
		// updateLevel fails in the same way, since the bean still holds the long note from the
		// add.
		assertEquals("centerpage", bean.updateLevel());
		assertEquals("Silver", TestDatabase.value("select levelname from t_user_level where id=6"));
		assertEquals("The operation failed.", ((MessageInfo) f.request.get("messageInfo")).getMessage());
		assertEquals(0L, operations("User level added") + operations("User level changed"));
	}

	@Test
	public void deleteLevelMovesItsUsersToMinusOneAndLeavesOthers() throws Exception {
		// Ann and Bob hold level 5 and Cid holds level 6.
		TestDatabase.execute("INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (1, 'ann', 'Ann', 5)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (2, 'bob', 'Bob', 5)",
				"INSERT INTO t_usertable (userid, username, uname, levelnumber) VALUES (3, 'cid', 'Cid', 6)");
		pick(5);
		assertEquals("centerpage", new LevelBean().deleteLevel());
		assertNull(TestDatabase.value("select id from t_user_level where id=5"));
		// Deleting level 5 moves its two users to -1 and leaves Cid on 6.
		assertEquals(2L, TestDatabase.value("select count(*) from t_usertable where levelnumber=-1"));
		assertEquals(6L, TestDatabase.value("select levelnumber from t_usertable where userid=3"));
		// a level without users goes the other way through deleteLevel
		TestDatabase.execute("UPDATE t_usertable SET levelnumber=-1 WHERE userid=3");
		pick(6);
		// Level 6, now without users, is deleted as well; each deletion is logged, two in all.
		assertEquals("centerpage", new LevelBean().deleteLevel());
		assertEquals(0L, TestDatabase.value("select count(*) from t_user_level"));
		assertEquals(2L, operations("User level deleted"));
	}
}
