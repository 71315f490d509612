package com.calnero;

import com.calnero.common.SessionFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Statement;

/**
 * Loads src/main/sql/orgstruct.sql into the test database (hibernate.cfg.xml of the tests) and runs
 * plain SQL there to lay out the rows a test needs.
 */
public class TestDatabase {

	/** Drops and recreates every table, with the seed rows of the SQL file. */
	public static void reset() throws Exception {
		String script = new String(Files.readAllBytes(new File("src/main/sql/orgstruct.sql").toPath()),
				StandardCharsets.UTF_8);
		execute(script.replaceAll("(?m)^--.*$", "").split(";\\s*\n"));
	}

	public static void execute(String... statements) throws Exception {
		try {
			java.sql.Connection connection = SessionFactory.currentSession().connection();
			Statement st = connection.createStatement();
			for (String sql : statements) {
				if (sql.trim().length() > 0) {
					st.execute(sql);
				}
			}
			st.close();
			connection.commit();
		} finally {
			SessionFactory.closeSession();
		}
	}

	/** The first column of the first row, or null when there is no row. */
	public static Object value(String sql) throws Exception {
		try {
			java.sql.ResultSet rs = SessionFactory.currentSession().connection().createStatement().executeQuery(sql);
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			SessionFactory.closeSession();
		}
	}
}
