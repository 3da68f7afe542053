/*
 * Loads the tables owned by the schema in parents[0] and links each one downward to its
 * TableObjects group and upward to the schema's object group.
 */
package dictionary;

import java.sql.Connection;

public class Tables extends DBObjectGroup {

	public Tables(String[] parents) {
		super(parents);
	}

	public void loadFromDB(Connection con) {
		try {
			String query = "SELECT * FROM all_all_tables WHERE OWNER = ?";
			// Entries are named from the TABLE_NAME column of each row.
			setNameColumn("TABLE_NAME");
			simpleLoad(con, query);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public DBObjectGroup getGroupForObject(DBObject obj) {
		// Two parents, schema then table, which TableObjects reads as parents[0] and parents[1].
		return getGroupKeeper().getGroup(
			DBObject.TABLE_OBJECTS,
			new String[] { parents[0], obj.getName()});
	}

	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getGroupType()
	 */
	public int getGroupType() {
		return DBObject.TABLE;
	}

	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getParentsCount()
	 */
	public int getParentsCount() {
		return 1;
	}
	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getParentGroup()
	 */
	public DBObjectGroup getParentGroup() {
		return getGroupKeeper().getGroup(
				DBObject.SCHEME_OBJECTS, new String[] { parents[0]});
	}

	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getParentShortName()
	 */
	public String getParentShortName() {
		return "TABLES";
	}
	
	
	public boolean isFullTextEnable()
	{
		return true;
	}
	
	public String getFullText(int index)
	{
		// Qualifies the table with its schema, so schema HR and table EMPLOYEES give HR.EMPLOYEES.
		return parents[0] + "." + getObjectAt(index).getName();
	}

}
