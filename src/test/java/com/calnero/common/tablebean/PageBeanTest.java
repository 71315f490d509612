/*
 * Tests of the paging helpers. One runs PageBean's count and page queries on a prepared database.
 * The other checks Pager's row and page numbers.
 */
package com.calnero.common.tablebean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.calnero.TestDatabase;
import com.calnero.org.tree.TOrgUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PageBeanTest {

	@Test
	public void countsTheRowsAndReadsOnePageOfThem() throws Exception {
		TestDatabase.reset();
		// Organization 1 gets users a, b, c and d; organization 2 gets only e. The count for oid 1
		// is therefore 4.
		TestDatabase.execute(
				"insert into t_usertable (userid, uname) values (1,'a'),(2,'b'),(3,'c'),(4,'d'),(5,'e')",
				"insert into t_org_user (oid, userid) values (1,1),(1,2),(1,3),(1,4),(2,5)");
		List params = new ArrayList();
		params.add(new Long(1));
		PageBean pb = new PageBean();
		assertEquals(4, pb.getRowNumber("select count(*) from TOrgUser c where c.oid=?", params));
		// With 2 and 2 the page holds the third and fourth of the four rows, in id order, so c and
		// d.
		List page = pb.findWithPage("from TOrgUser c where c.oid=? order by c.id", 2, 2, params);
		assertEquals(2, page.size());
		assertEquals("c", ((TOrgUser) page.get(0)).getUser().getUname());
		assertEquals("d", ((TOrgUser) page.get(1)).getUser().getUname());
		try {
			// nosuch is not a property of TOrgUser. The query must raise an exception rather than
			// come back as an empty list.
			pb.findWithPage("from TOrgUser c where c.nosuch=?", 0, 2, params);
			fail("a failed query must not read as an empty page");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void freshMovesTheRowsToThePageItNames() {
		Pager pager = new Pager(25);
		// With 25 rows, page 2 starting at row 10 fits pages of 10 rows counted from 1.
		pager.fresh(2);
		assertEquals(10, pager.getStartRow());
		// 25 rows of 10 make 3 pages, so asking for page 7 lands on page 3. Its first row is
		// (3-1)*10 = 20.
		pager.fresh(7);
		assertEquals(3, pager.getCurrentPage());
		assertEquals(20, pager.getStartRow());
	}
}
