/*
 * Helpers shared by the database-backed tests. A test calls resetRows before and after its class,
 * inserts its rows, triggers a refresh, and then polls with until, because refreshes arrive on
 * other threads. logLines reads the day's log file so the tests can look for the lines that
 * listeners and loggers write. Every helper opens its own JDBC connection to the local MariaDB
 * test schema and closes it before returning.
 */
package com.melvitix.sg;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

/**
 * Rows that the tests write in MariaDB (every id starts with "t-"), waiting for refreshes that
 * arrive asynchronously, and the service's log file.
 */
public final class TestSupport {
    /**
     * Pairs of table and id column; a reset deletes only rows whose id in that column starts with
     * t-, so a table missing here keeps its test rows.
     */
    private static final String[][] ID_COLUMNS = {{"dev_app", "app_id"}, {"dev_acct", "dev_id"},
            {"dev_auth_link", "dev_id"}, {"api_filter", "filter_id"}, {"api_filter_link", "filter_id"},
            {"env_gw", "gw_env_id"}, {"api_interface", "interface_id"}, {"api_module", "module_id"},
            {"api_packet", "field_id"}, {"gw_key", "key_id"}};

    /**
     * A fresh connection per call runs in JDBC's default auto-commit mode, so each insert or
     * delete is committed as soon as it runs.
     */
    private static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/test", "root", "");
    }

    /**
     * Creates the tables where they are missing and removes the rows of earlier tests.
     */
    public static void resetRows() throws SQLException {
        try (Connection connection = connect()) {
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("schema.sql"));
            for (String[] table : ID_COLUMNS) {
                // The pattern t-% matches any id that begins with t-, for example t-app1 or
                // t-flt1.
                execute(connection, "delete from " + table[0] + " where " + table[1] + " like ?", "t-%");
            }
        }
    }

    public static void insert(String table, Object... values) throws SQLException {
        try (Connection connection = connect()) {
            // Values must cover every column in table order, one placeholder each; three values
            // give insert into t values (?,?,?).
            execute(connection, "insert into " + table + " values ("
                    + String.join(",", Collections.nCopies(values.length, "?")) + ")", values);
        }
    }

    private static void execute(Connection connection, String sql, Object... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                // JDBC parameter positions start at 1, hence i + 1.
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    /**
     * Repeats the action until the condition holds, for at most ten seconds.
     */
    public static void until(Action action, BooleanSupplier condition) throws Exception {
        // The condition is tested before each action, so an action is skipped once it holds; 50
        // rounds of 200 ms give the ten seconds, and the final assertion checks once more after
        // the last sleep.
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            action.run();
            Thread.sleep(200);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static List<String> logLines() throws IOException {
        // The file is logs/gw/<today as yyyyMMdd>/gw.0.log; readAllLines throws if no line has
        // been written to it yet today.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return Files.readAllLines(Paths.get("logs", "gw", day, "gw.0.log"));
    }

    /**
     * Unlike Runnable, this lets the polled step throw checked exceptions such as a failed Redis
     * or ZooKeeper call.
     */
    public interface Action {
        void run() throws Exception;
    }
}
