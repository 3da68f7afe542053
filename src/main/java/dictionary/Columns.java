/*
 * Loads the column names of one table from Oracle's ALL_TAB_COLUMNS dictionary view, sorted by
 * name. The group has two parents, an owner and a table, and its parent group is the table group
 * for the same parents. Full text for a column prefixes it with the table name.
 */
package dictionary;

import java.sql.Connection;

public class Columns extends DBObjectGroup
{

    /**
     * The two placeholders take the owner and the table name, matching getParentsCount() of 2.
     */
    final String QUERY = "SELECT * "+
        "from ALL_TAB_COLUMNS "+
        "WHERE OWNER = ? AND TABLE_NAME = ? "+
        "ORDER BY COLUMN_NAME";
    final String NAME = "COLUMN_NAME";

    public Columns(String[] parents)
    {
        super(parents);
    }

    /**
     * Any exception is printed and not rethrown, so callers get no signal that the load failed.
     */
    public void loadFromDB(Connection con)
    {
            try {
                setNameColumn(NAME);
                simpleLoad(con, QUERY);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        public DBObjectGroup getGroupForObject(DBObject obj)
        {
            return null;
        }

        public int getGroupType()
        {
            return DBObject.TABLE_COLUMN;
        }

        public int getParentsCount()
        {
            return 2;
        }

        public DBObjectGroup getParentGroup()
        {
            return getGroupKeeper().getGroup(DBObject.TABLE_OBJECTS, parents);
        }

        public String getParentShortName()
        {
            return "COLUMNS";
        }

        public boolean isFullTextEnable()
        {
            return true;
        }

        /**
         * Joins the second parent and the column name; e.g. parents {"SCOTT","EMP"} and column
         * "ENAME" give "EMP.ENAME".
         */
        public String getFullText(int index)
        {
            return new StringBuffer(String.valueOf(parents[1])).append(".").append(getObjectAt(index).
                getName()).toString();
        }

        public boolean isTypeTextEnable()
        {
            return true;
        }

}
