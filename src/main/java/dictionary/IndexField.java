/*
 * An index column entry whose sort key puts its position in the index before its name, so sorted
 * lists show the columns in index order.
 */
package dictionary;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class IndexField extends DBObject
{
 private int columnPosition=0;
 private String toString;

 public static final String COLUMN_POSITION = "COLUMN_POSITION";

 public IndexField(ResultSet rs, ResultSetMetaData metaData, String colName) throws SQLException
 {
  super(rs, metaData, colName);
  synchronized (buffer)
  {
   buffer.setLength(0);

   columnPosition = rs.getInt(COLUMN_POSITION);

   // Two-digit position prefix so the fields sort by position
   buffer.append(columnPosition);
   // Pads one-digit positions: position 3 of column ID gives "03 ID", while position 12 gives "12
   // ID".
   if (buffer.length() < 2)
    buffer.insert(0, "0");

   buffer.append(" ");
   buffer.append(getName());
   toString = buffer.toString();
  }
 }

 public int getPosition()
 {
  return columnPosition;
 }

 public String toString()
 {
  return toString;
 }




}
