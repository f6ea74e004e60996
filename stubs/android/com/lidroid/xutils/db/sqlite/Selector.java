// Stand-in for xUtils 2's db.sqlite.Selector (wyouflf, served by no registry): the query DbUtils
// runs for findFirst/findAll. where() sets the condition (a second where() replaces it), and()
// adds to it, orderBy() appends a sort key. Values always become parameters; a null value with
// "=" or "!=" gives IS NULL / IS NOT NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Selector {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", "<=", ">", ">=", "LIKE");

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();
    private final List<String> orderBy = new ArrayList<String>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        whereArgs.clear();
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add(quote(columnName) + (desc ? " DESC" : " ASC"));
        return this;
    }

    /** The clauses after "SELECT * FROM table", with "?" for each of {@link #getArgs()}. */
    public String toClauses(boolean firstOnly) {
        StringBuilder sql = new StringBuilder();
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(orderBy.get(i));
            }
        }
        if (firstOnly) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    public String[] getArgs() {
        return whereArgs.toArray(new String[whereArgs.size()]);
    }

    private void appendCondition(String columnName, String op, Object value) {
        String operator = op.trim().toUpperCase();
        // Only these eight operators pass this stub; any other, such as IN or BETWEEN, throws
        // IllegalArgumentException here, unlike xUtils 2's where builder, which accepts them.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("operator " + op);
        }
        where.append(quote(columnName));
        if (value == null && "=".equals(operator)) {
            where.append(" IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator))) {
            where.append(" IS NOT NULL");
        } else {
            where.append(' ').append(operator).append(" ?");
            whereArgs.add(toArg(value));
        }
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
