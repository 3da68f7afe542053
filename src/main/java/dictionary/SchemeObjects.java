/*
 * Group holding a scheme's object categories: it always lists the fixed entries TABLES and
 * PACKAGES. Going up returns the SCHEME group positioned on this scheme's name, and only TABLES
 * opens a child group, the TABLE group for parents[0].
 */
package dictionary;

import java.sql.Connection;

public class SchemeObjects extends DBObjectGroup{
  public SchemeObjects(String[] parents) {
    super(parents);
  }

  public int getGroupType() {
    return DBObject.SCHEME_OBJECTS;
  }

  public int getParentsCount() {
    return 1;
  }

  /**
   * The connection is not read; the entries are fixed.
   */
  public void loadFromDB(Connection con) {
    addObj(new DBObject("TABLES", "All tables"));
    addObj(new DBObject("PACKAGES", "All packages"));
  }

  public DBObjectGroup getParentGroup() {
    DBObjectGroup res = getGroupKeeper().getGroup(DBObject.SCHEME,new String[]{});
    res.getClosest(parents[0]);
    return res;
  }

  public DBObjectGroup getGroupForObject(DBObject obj) {
    DBObjectGroup res = null;
    if ( obj.getName().equals("TABLES") ) {
      res = getGroupKeeper().getGroup(DBObject.TABLE,new String[]{parents[0]});
    }
    // Any entry other than TABLES, such as PACKAGES, yields null.
    return res;
  }
}
