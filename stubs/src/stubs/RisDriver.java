/*
 * Stand-in for the RIS database server, which cannot be had here (see README).
 * A JDBC driver for URLs "jdbc:ris:<path>" that hands on to an H2 database at <path> holding the RIS
 * schema (ris.sql) and reads the RIS dialect's "SELECT FIRST [n] ..." as a row limit of n (default 1).
 */
package stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RisDriver implements Driver {
	public static final String PREFIX = "jdbc:ris:";
	private static final Pattern FIRST = Pattern.compile("^\\s*SELECT\\s+FIRST(?:\\s+(\\d+))?\\s+(.*)$",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	static {
		try {
			DriverManager.registerDriver(new RisDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/** SELECT FIRST [n] ... in SELECT ... FETCH FIRST n ROWS ONLY */
	static String translate(String sql) {
		Matcher m = FIRST.matcher(sql);
		if (!m.matches())
			return sql;
		return "SELECT " + m.group(2) + " FETCH FIRST " + (m.group(1) == null ? "1" : m.group(1)) + " ROWS ONLY";
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Connection con = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length())
				+ ";INIT=RUNSCRIPT FROM 'classpath:/ris.sql'", info);
		return (Connection) wrap(con, Connection.class);
	}

	/** Proxy, der SQL-Texte übersetzt und erzeugte Statements ebenso umhüllt */
	private static Object wrap(final Object target, Class<?> type) {
		InvocationHandler handler = (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String && !method.getName().startsWith("set"))
				args[0] = translate((String) args[0]);
			try {
				Object result = method.invoke(target, args);
				return result instanceof Statement ? wrap(result, method.getReturnType()) : result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return Proxy.newProxyInstance(RisDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
