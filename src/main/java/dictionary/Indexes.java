/*
 * Lists the indexes of one table, under the parents owner and table. Opening an index gives its
 * column list under owner, table and index name. The parent is the table's object list with the
 * same two parents.
 */
package dictionary;

import java.sql.Connection;

public class Indexes extends DBObjectGroup
{
 final String QUERY = "SELECT * from ALL_INDEXES WHERE OWNER = ? AND TABLE_NAME = ? ORDER BY INDEX_NAME";
 final String NAME = "INDEX_NAME";

 public Indexes(String[] parents)
 {
  super(parents);
 }

 public void loadFromDB(Connection con)
 {
  try {
   setNameColumn(NAME);
   simpleLoad(con, QUERY);
  } catch (Exception ex)
  {
   ex.printStackTrace();
  }
 }

 public DBObjectGroup getGroupForObject(DBObject obj)
 {
  return getGroupKeeper().getGroup(DBObject.INDEX_FIELD, new String[] {this.parents[0], this.parents[1], obj.getName()});
 }

 public int getGroupType()
 {
  return DBObject.TABLE_INDEX;
 }

 public int getParentsCount()
 {
  return 2;
 }

 public DBObjectGroup getParentGroup()
 {
  return getGroupKeeper().getGroup(DBObject.TABLE_OBJECTS, this.parents);
 }

 public String getParentShortName()
 {
  // Shown instead of the table name, which the default would return as the last parent.
  return "INDEXES";
 }

 public boolean isFullTextEnable()
 {
  return true;
 }

 public String getFullText(int index)
 {
  return (new StringBuffer().append(parents[1]).append(".").append(getObjectAt(index).getName())).toString();
 }

 public boolean isTypeTextEnable()
 {
  return false;
 }


}
