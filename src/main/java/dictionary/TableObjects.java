/*
 * Fixed two-entry group, COLUMNS and INDEXES, for one table, whose parents hold the schema and
 * table names that Tables.getGroupForObject passes in. Selecting an entry opens the column or
 * index group under the same parents, and going up returns the tables group.
 */
package dictionary;

import java.sql.Connection;

public class TableObjects extends DBObjectGroup {

	public TableObjects(String[] parents) {
		super(parents);
	}

	public int getGroupType() {
		return DBObject.TABLE_OBJECTS;
	}

	public int getParentsCount() {
		return 2;
	}

	protected void loadFromDB(Connection con) {
		addObj(new DBObject("COLUMNS", "All columns"));
		addObj(new DBObject("INDEXES", "All indexes"));
	}

	public DBObjectGroup getGroupForObject(DBObject obj) {
		DBObjectGroup res = null;
		// Any name other than the two fixed entries yields null.
		if (obj.getName().equals("COLUMNS"))
			res = getGroupKeeper().getGroup(DBObject.TABLE_COLUMN, parents);
		else if (obj.getName().equals("INDEXES"))
			res = getGroupKeeper().getGroup(DBObject.TABLE_INDEX, parents);
		return res;
	}

	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getParentGroup()
	 */
	public DBObjectGroup getParentGroup() {
		DBObjectGroup res =
			getGroupKeeper().getGroup(DBObject.TABLE, new String[] { parents[0]});
		// positions the tables group on this table; the group itself is returned
		res.getClosest(parents[1]);
		return res;
	}

}
