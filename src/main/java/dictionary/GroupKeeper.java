/*
 * Caches up to MAX_STORED_GROUPS groups, keyed by type and parent names, so that returning to a
 * list reuses its group. The search is linear in insertion order. The oldest group is dropped once
 * the limit is passed, and a cache hit does not change its place.
 */
package dictionary;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public class GroupKeeper
{
  private LinkedList groups = new LinkedList();

  public DBObjectGroup getGroup(Bookmark bm)
  {
   return getGroup(bm.getGroupType(), bm.getParents());
  }

  // Returns a cached group or creates one, keeping at most MAX_STORED_GROUPS
  public DBObjectGroup getGroup(int type, String[] parents)
  {
   Iterator iter = groups.iterator();
   DBObjectGroup res = null;
   while (iter.hasNext())
   {
    DBObjectGroup group = (DBObjectGroup)iter.next();
    // Arrays.equals compares the names element by element, so a fresh array holding the same names
    // finds the cached group.
    if ((group.getGroupType() == type) && (Arrays.equals(group.parents, parents)))
    {
     res = group;
     break;
    }
   }
   if (res == null)
   {
    switch (type) {
     case DBObject.SCHEME: {
      res = new Schemes(parents);
      break;
     }
     case DBObject.TABLE: {
      res = new Tables(parents);
      break;
     }
     case DBObject.TABLE_COLUMN: {
      res = new Columns(parents);
      break;
     }
     case DBObject.TABLE_INDEX: {
      res = new Indexes(parents);
      break;
     }
     case DBObject.SCHEME_OBJECTS: {
      res = new SchemeObjects(parents);
      break;
     }
     case DBObject.TABLE_OBJECTS: {
      res = new TableObjects(parents);
      break;
     }
     case DBObject.INDEX_FIELD: {
      res = new IndexFields(parents);
      break;
     }
     default: {System.out.println("ERROR UNKNOWN TYPE");break;}
    }
    groups.add(res);
    // Removes the first-added group; e.g. the 21st new group evicts the first one created.
    if (groups.size() > MAX_STORED_GROUPS)
     groups.remove(0);
   }
   // Set on every return, so any group handed out can navigate through this cache.
   res.setGroupKeeper(this);
   return res;
  }

  void clear()
  {
   groups.clear();
  }


  private int currentBookmarkGroup = -1;

  public static final int MAX_STORED_GROUPS = 20;

  public static final int PROTOCOL_VERSION = 1;

}
