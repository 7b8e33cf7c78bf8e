package com.tencent.ysdk.shell.framework.h;

/**
 * A query: table, where clause with its args, order and limit.
 */
public class c {
    /**
     * Package-private for BaseDatabase.query; unset fields stay null.
     */
    String table;
    String where;
    String[] args;
    String limit;
    String orderBy;

    public void d(String table) {
        this.table = table;
    }

    public void c(String where) {
        this.where = where;
    }

    public void a(String[] args) {
        this.args = args;
    }

    public void a(String limit) {
        this.limit = limit;
    }

    public void b(String orderBy) {
        this.orderBy = orderBy;
    }
}
