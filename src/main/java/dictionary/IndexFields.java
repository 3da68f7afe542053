/*
 * Lists the columns of one index; its parents are owner, table and index name, bound in that order
 * to the query placeholders. Its objects are IndexField, so the list sorts by position. It is a
 * leaf: no object opens a child group, and its parent is the index list of the same table.
 */
package dictionary;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class IndexFields extends DBObjectGroup
{
 final String QUERY = "SELECT * from ALL_IND_COLUMNS WHERE TABLE_OWNER = ? AND TABLE_NAME = ?  AND INDEX_NAME = ? ORDER BY COLUMN_NAME";
 final String NAME = "COLUMN_NAME";

 public IndexFields(String[] parents)
 {
  super(parents);
 }

 public void loadFromDB(Connection con)
 {
  try {
   // The displayed order comes from sorting on the position-prefixed toString, not from the ORDER
   // BY of QUERY.
   setNameColumn(NAME);
   simpleLoad(con, QUERY);
  } catch (Exception ex)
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
  return DBObject.INDEX_FIELD;
 }

 public int getParentsCount()
 {
  // Must match the three placeholders of QUERY.
  return 3;
 }

 public DBObjectGroup getParentGroup()
 {
  DBObjectGroup res = getGroupKeeper().getGroup(DBObject.TABLE_INDEX, new String[] {this.parents[0], this.parents[1]});
  // Marks the current index in the parent list; a parent that is not yet loaded has an empty list
  // and gets -1.
  res.getClosest(parents[2]);
  return res;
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
  return true;
 }

 protected DBObject createDBObject(ResultSet rs, ResultSetMetaData metaData, String colName) throws SQLException
 {
  return new IndexField(rs, metaData, colName);
 }
}
