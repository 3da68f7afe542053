/*
 * Describes one database object by its group type, the chain of parent names above it and its own
 * name, and keeps a dotted full name that toString returns for display. A bookmark is built either
 * from a DBObjectGroup plus a name, or from a stream, where readFrom reads the fields in the same
 * order writeTo writes them.
 */
package dictionary;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class Bookmark implements Storable
{
    private String fullName;
    private String name;
    private String[] parents;
    private int groupType;

    public final static String DELIMITER = ".";
    public final static int PROTOCOL_VERSION = 1;

    public Bookmark(DBObjectGroup group, String name)
    {
        this.name = name;
        groupType = group.getGroupType();
        // The parents array is copied, so later changes to the group's array do not alter this
        // bookmark.
        parents = new String[group.parents.length];
        System.arraycopy(group.parents, 0, parents, 0, parents.length);
                         StringBuffer sb = new StringBuffer();
        // Only the first getParentsCount() parents go into the display name; e.g. parents
        // {"SCOTT","EMP"} with a count of 2 and name "ID" give "SCOTT.EMP.ID".
        for (int i = 0; i < group.getParentsCount(); i++)
            sb.append(parents[i] + DELIMITER);
        sb.append(name);
        fullName = sb.toString();
    }

    public Bookmark(DataInput in) throws IOException
    {
        readFrom(in);
    }

    public int getGroupType()
    {
        return groupType;
    }

    public String getName()
    {
        return name;
    }

    public String[] getParents()
    {
        return parents;
    }

    /**
     * Matches on name, group type and parents compared element by element; fullName is not
     * compared. BookmarkGroup's indexOf lookups depend on this.
     */
    public boolean equals(Object obj)
    {
        boolean res = false;
        if (obj instanceof Bookmark)
        {
            Bookmark bm = (Bookmark) obj;
            if (name.equals(bm.name) && (groupType == bm.groupType) &&
                Arrays.equals(parents, bm.parents)
                )
                res = true;
        }
        return res;
    }

    public String toString()
    {
        return fullName;
    }

    public void readFrom(DataInput in) throws IOException
    {
        // A version mismatch throws before any field is overwritten.
        int ver = in.readInt();
        if (ver != PROTOCOL_VERSION)
            throw new IOException("Wrong protocol version");
        fullName = in.readUTF();
        name = in.readUTF();
        // The parent count is stored as a single byte, matching writeByte in writeTo.
        int count = in.readByte();
        parents = new String[count];
        for (int i = 0; i < count; i++)
            parents[i] = in.readUTF();
        groupType = in.readInt();
    }

    public void writeTo(DataOutput out) throws IOException
    {
        out.writeInt(PROTOCOL_VERSION);
        out.writeUTF(fullName);
        out.writeUTF(name);
        out.writeByte(parents.length);
        for (int i = 0; i < parents.length; i++)
            out.writeUTF(parents[i]);
        out.writeInt(groupType);
    }

}
