/*
 * Holds one named dictionary entry read from a query row, plus a description built from the row's
 * non-empty columns. The constants are group type codes that GroupKeeper switches on to create the
 * matching group class. Objects compare and sort by toString, which is the name here but which
 * subclasses can override. The selected flag records whether the current filter keeps the object.
 */
package dictionary;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DBObject implements Comparable
{
 public static final int SCHEME = 1;
 public static final int TABLE = 2;
 public static final int TABLE_COLUMN = 3;
 public static final int TABLE_INDEX = 4;
 public static final int SCHEME_OBJECTS = 5;
 public static final int TABLE_OBJECTS = 6;
 public static final int INDEX_FIELD = 7;
 private String name;
 private String desc;
 /**
  * Starts true so that a freshly loaded object is shown until a filter excludes it.
  */
 boolean selected = true;

 /**
  * Shared by every instance and subclass, so each use must hold its lock and reset its length
  * first.
  */
 protected static StringBuffer buffer = new StringBuffer();

 public DBObject(String name, String desc)
 {
  this.name = name;
  this.desc = desc;
 }

 public DBObject(ResultSet rs, ResultSetMetaData metaData, String colName) throws SQLException
 {
  name = getNameFromResultset(rs, colName);
  desc = getDescriptionFromResultset(rs, metaData);
 }

 public String getName()
 {
  return name;
 }

 public String getDesc()
 {
  return desc;
 }

 public String toString()
 {
  return name;
 }

 public int compareTo(Object o)
 {
  return toString().compareTo(o.toString());
 }

 protected String getNameFromResultset(ResultSet rs, String nameColumn) throws SQLException
 {
  String res = null;
  // A null column name reads the first column of the row.
  if (nameColumn == null)
   res = rs.getString(1);
  else res = rs.getString(nameColumn);
  return res;
 }

 // Builds "COLUMN: value" lines for every non-empty column of the current row
 protected String getDescriptionFromResultset(ResultSet res, ResultSetMetaData metaData) throws SQLException
 {
  synchronized (buffer)
  {
   buffer.setLength(0);
   for (int i = 1; i <= metaData.getColumnCount(); i++)
    {
     String name = metaData.getColumnName(i);
     String val = res.getString(i);
     if ((val != null) && (val.length() > 0))
     {
      buffer.append(name);
      buffer.append(": ");
      buffer.append(val);
      buffer.append("\n");
     }
    }
   return buffer.toString();
  }
 }
}
