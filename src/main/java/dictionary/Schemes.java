/*
 * Lists database users as schema entries, one per ALL_USERS row sorted by name, each with a
 * three-line description. Picking one opens the SCHEME_OBJECTS group keyed by that user's name,
 * and with no parents it sits at the top of the group tree.
 */
package dictionary;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class Schemes extends DBObjectGroup {

	public Schemes(String[] parents) {
		super(parents);
	}

	public void loadFromDB(Connection con) {
		Statement statement = null;
		try {
			statement = con.createStatement();
			ResultSet res =
				statement.executeQuery("SELECT \"USERNAME\", \"USER_ID\", \"CREATED\" FROM ALL_USERS ORDER BY USERNAME");
			String desc;
			while (res.next()) {
				desc = "NAME: "
					+ res.getString(1)
					+ "\nID: "
					+ res.getString(2)
					+ "\nCREATED: "
					+ res.getString(3);

				addObj(new DBObject(res.getString(1), desc));
			}

		} catch (Exception ex) {
			// Errors are only printed, so rows added before a failure stay in the group and the
			// list can be partial.
			ex.printStackTrace();
		} finally {
			// Closing the statement closes its result set too.
			if (statement != null)
				try {
					statement.close();
				} catch (Exception ex) {}
		}
	}

	public DBObjectGroup getGroupForObject(DBObject obj) {
		return getGroupKeeper().getGroup(
			DBObject.SCHEME_OBJECTS,
			new String[] { obj.getName()});
	}

	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getGroupType()
	 */
	public int getGroupType() {
		return DBObject.SCHEME;
	}

	/* (non-Javadoc)
	 * @see dictionary.DBObjectGroup#getParentsCount()
	 */
	public int getParentsCount() {
		return 0;
	}

}
