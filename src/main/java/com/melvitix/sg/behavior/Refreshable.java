package com.melvitix.sg.behavior;

import java.io.IOException;
import java.sql.SQLException;

/**
 * @description：metadata register
 */
public interface Refreshable {


    /**
     * load the specified metadata, if exists, we will override it
     * @param id  metadata id
     * @throws IOException
     * @throws SQLException
     */
    void update(String id) throws IOException, SQLException;

    /**
     * remove the specified metadata
     * @param id metadata id
     */
    void delete(String id);

}
