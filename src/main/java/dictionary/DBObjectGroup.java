/*
 * Keeps a list of database objects of one kind under a fixed chain of parent names, along with the
 * subset that passes a text filter. A subclass supplies the type and the query. loadGroupFromDB
 * clears both lists and lets the subclass fill them, usually through simpleLoad, which binds the
 * parent names and builds objects via createDBObject. It then sorts both lists. Indexes used by
 * getObjectAt, getText and fillList refer to the filtered list, and navigation to other groups
 * goes through the GroupKeeper set on the group.
 */
package dictionary;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;

public abstract class DBObjectGroup
{
 private static final int ORACLE_CURSOR = -10;

 protected int type;

 /**
  * Parent names ordered from the outermost, e.g. owner then table; together with the type they
  * identify the group in GroupKeeper.
  */
 String[] parents;

 Vector allObj = new Vector();
 Vector selObj = new Vector();

 String filtr;

 /**
  * Index in the filtered list chosen by the last getClosest call.
  */
 int selectedObj;

 boolean loaded = false;

 private GroupKeeper keeper;

 /**
  * Column read as each object's name; null means the first column.
  */
 private String nameColumn = null;

 public DBObjectGroup(String[] parents)
 {
  type = getGroupType();
  this.parents = new String[parents.length];
  // Copied so that later changes to the caller's array do not alter the key GroupKeeper matches
  // on.
  System.arraycopy(parents, 0, this.parents, 0, parents.length);
 }

 /**
  * Both lists are sorted after loading. Query order is therefore lost, and getClosest relies on
  * selObj being sorted.
  */
 public final void loadGroupFromDB(Connection con)
 {
  allObj.removeAllElements();
  selObj.removeAllElements();
  loadFromDB(con);
  Collections.sort(allObj);
  Collections.sort(selObj);
  loaded = true;
 }

 protected abstract void loadFromDB(Connection con);

 public abstract int getGroupType();

 public abstract int getParentsCount();

 public boolean isLoaded()
 {
  return loaded;
 }

 void addObj(DBObject obj)
 {
  allObj.add(obj);
  if (obj.selected)
   selObj.add(obj);
 }

 public final void setFiltr(String filtr)
 {
  this.filtr = filtr;

  selObj.removeAllElements();
  // A null or empty filter shows everything again. Matching is a case-sensitive substring test, so
  // "EMP" keeps both "EMPLOYEES" and "DEPT_EMP". Because allObj is walked in order, selObj stays
  // sorted after loading.
  if ((filtr == null) || (filtr.length() == 0))
   for (int i = 0; i < allObj.size(); i++) {
     DBObject obj = (DBObject)allObj.get(i);
     obj.selected = true;
     selObj.add(obj);
    }
  else for (int i = 0; i < allObj.size(); i++) {
        DBObject obj = (DBObject)allObj.get(i);
        if (obj.toString().indexOf(filtr) != -1)
         {
          obj.selected = true;
          selObj.add(obj);
         }
        else obj.selected = false;
       }
 }


 /**
  * Returns an index into the shown, filtered selObj. It is the first name at or after the given
  * one, or the last index if none is; an empty list gives -1.
  */
 public final int getClosest(String name)
 {
  // Example: with sorted names A, C, E, the name B gives 1, while Z matches nothing and keeps the
  // default 2.
  int res = selObj.size() - 1;
  for (int i = 0; i < selObj.size(); i++)
   {
    DBObject obj = (DBObject)selObj.get(i);
    if (obj.toString().compareTo(name) >= 0)
    {
     res = i;
     break;
    }
   }
  selectedObj = res;
  return res;
 }


 public int getSize()
 {
  return selObj.size();
 }

 public final DBObject getObjectAt(int index)
 {
  DBObject res = null;
  if ((index >= 0) && (index < selObj.size()))
   res = (DBObject)selObj.get(index);
  return res;
 }

 public final DBObjectGroup getGroupForObjectAt(int index)
 {
  DBObject obj = getObjectAt(index);
  DBObjectGroup res = null;
  if (obj != null)
   res = getGroupForObject(obj);
  return res;
 }

 public abstract DBObjectGroup getGroupForObject(DBObject obj);

 public DBObjectGroup getParentGroup()
 {
  return null;
 }

 public String getParentShortName()
 {
  String res = null;
  // With no parents the result stays null.
  if (getParentsCount() > 0)
  res = parents[getParentsCount() - 1];
  return res;
 }

 public String getText(int index)
 {
  DBObject obj = getObjectAt(index);
  String res = "";
  if (obj != null)
   res = obj.getName();
  return res;
 }

 public boolean isFullTextEnable()
 {
  return false;
 }

 public String getFullText(int index)
 {
  return getObjectAt(index).getName();
 }

 public boolean isTypeTextEnable()
 {
  return false;
 }

 public String getTypeText(int index)
 {
  return getFullText(index)+"%type";
 }

           
 public String getParentName()
 {
  StringBuffer sb = new StringBuffer();
  // Joins the parent names with dots, so owner and table give "OWNER.TABLE"; no parents give an
  // empty string.
  for (int i = 0; i < getParentsCount(); i++)
   {
    if (i > 0)
     sb.append(".");
    sb.append(parents[i]);
   }
  return sb.toString();
 }

 // Runs the query with the parent names bound as parameters and fills the group
 protected void simpleLoad(Connection con, String query) throws Exception
 {
  PreparedStatement statement = null;
  ResultSet res = null;
  try
   {
    statement = con.prepareStatement(query);

    // Placeholder i gets parents[i-1], so the query must have exactly getParentsCount()
    // parameters, in parent order.
    for (int i = 1; i < (1 + getParentsCount()); i++)
     statement.setString(i, parents[i - 1]);

    res = statement.executeQuery();
    ResultSetMetaData metaData = res.getMetaData();

    allObj.removeAllElements();
    selObj.removeAllElements();

    while (res.next())
    {
     addObj(createDBObject(res, metaData, nameColumn));
    }

 } finally {
  // Close errors are ignored, so a failure closing the result set still lets the statement close.
  if (res != null)
   try
   {
    res.close();
   } catch (Exception ex) {}
  if (statement != null)
   try
   {
    statement.close();
   } catch (Exception ex) {}
 }
}

protected DBObject createDBObject(ResultSet rs, ResultSetMetaData metaData, String colName) throws SQLException
{
 return new DBObject(rs, metaData, colName);
}

protected void setNameColumn(String name)
{
 this.nameColumn = name;

}

protected void fillList(DefaultListModel mod)
{
 mod.removeAllElements();

 for (int i = 0; i < selObj.size(); i++)
  {
   // Fills from the filtered list only.
   mod.addElement(getObjectAt(i));
  }
}

final void setGroupKeeper(GroupKeeper newKeeper)
{
 this.keeper = newKeeper;
}

final GroupKeeper getGroupKeeper()
{
 return keeper;
}


}
