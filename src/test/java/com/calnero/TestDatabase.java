package com.calnero;

import com.calnero.common.SessionFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.PreparedStatement;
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
		// Lines starting with "--" are blanked first. The script is then split at each ';' that
		// ends a line, so a ';' in the middle of a line stays in its statement.
		execute(script.replaceAll("(?m)^--.*$", "").split(";\\s*\n"));
	}

	public static void execute(String... statements) throws Exception {
		try {
			java.sql.Connection connection = SessionFactory.currentSession().connection();
			Statement st = connection.createStatement();
			for (String sql : statements) {
				// Blank pieces, such as what follows the last ';', are skipped.
				if (sql.trim().length() > 0) {
					st.execute(sql);
				}
			}
			st.close();
			// Commits before the session closes, so the next call, on a new session, sees the
			// rows.
			connection.commit();
		} finally {
			// Runs even when a statement fails, so the next call starts from a fresh session.
			SessionFactory.closeSession();
		}
	}

	private static PreparedStatement prepare(String sql, Object... values) throws Exception {
		PreparedStatement st = SessionFactory.currentSession().connection().prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters count from 1.
			st.setObject(i + 1, values[i]);
		}
		return st;
	}

	/** execute's form for one statement whose ?s the values fill, in order. */
	public static void update(String sql, Object... values) throws Exception {
		try {
			prepare(sql, values).executeUpdate();
			SessionFactory.currentSession().connection().commit();
		} finally {
			SessionFactory.closeSession();
		}
	}

	/** The first column of the first row, or null when there is no row; the values fill the ?s. */
	public static Object value(String sql, Object... values) throws Exception {
		try {
			java.sql.ResultSet rs = prepare(sql, values).executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			SessionFactory.closeSession();
		}
	}
}
