/*
 * Holds the settings of one database login (connection string, user, password and display name),
 * opens and caches a JDBC connection from them, and owns the bookmark groups used with that login.
 * The live connection and the last failure message are transient; readFrom and writeTo store the
 * settings followed by every group in one versioned record. Equality uses only the connection
 * string and user, which lets Connections find an existing entry and update it in place.
 */
package dictionary;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.LinkedList;

public class ConnectionDescriptor implements Storable
{
    private String connectionString;
    private String user;
    private String password;
    private String connectionName;
    public final static int PROTOCOL_VERSION = 1;

    /**
     * Cached connection reused by getConnection until it is closed; reason holds the message of
     * the last failed attempt.
     */
    private transient Connection con = null;
    private transient String reason;

    private LinkedList bookmarkGroups = new LinkedList();
    /**
     * Index into bookmarkGroups, -1 while no group has been chosen.
     */
    private int currentBookmarkGroup = -1;


    public ConnectionDescriptor()
    {
    }


    public ConnectionDescriptor(String connectionString,
                                String user, String password, String connectionName)
    {
        setConnectionString(connectionString);
        setUser(user);
        setPassword(password);
        setConnectionName(connectionName);
    }

    public String getConnectionString()
    {
        return connectionString;
    }

    public void setConnectionString(String connectionString)
    {
        this.connectionString = connectionString;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getConnectionName()
    {
        return connectionName;
    }

    public void setConnectionName(String connectionName)
    {
        this.connectionName = connectionName;
    }

    public String getReason()
    {
        return reason;
    }

    /**
     * Opens a new connection only when none is cached or the cached one is closed, loading the
     * Oracle driver class by name first. On any failure the message goes into reason and null is
     * returned, so callers check for null and then call getReason.
     */
    public Connection getConnection()
    {
        try
        {
            if (con == null || con.isClosed())
            {
                Class.forName("oracle.jdbc.driver.OracleDriver");
                con =
                    DriverManager.getConnection(getConnectionString(),
                    getUser(), getPassword());
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reason = ex.getMessage();
            con = null;
        }
        return con;
    }


    /**
     * Errors from closing are ignored; the field is cleared either way, so the next getConnection
     * opens a fresh connection.
     */
    public void close()
    {
        if (con != null)
        {
            try
            {
                con.close();
            }
            catch (Exception e)
            {
            }
            finally
            {
                con = null;
            }
        }
    }

    public String toString()
    {
        return connectionName;
    }

    /**
     * A group whose name is already present is not added again; the first group added becomes
     * current when none is.
     */
    public void add(BookmarkGroup bm)
    {
        if (!bookmarkGroups.contains(bm))
            bookmarkGroups.add(bm);
        if (currentBookmarkGroup == -1)
            currentBookmarkGroup = 0;
    }

    /**
     * currentBookmarkGroup is left unchanged; if it then points past the end,
     * getCurrentBookmarkGroup falls back to the "Default" group.
     */
    public void remove(int index)
    {
        if (index >= 0 && index < size())
            bookmarkGroups.remove(index);
    }

    public int size()
    {
        return bookmarkGroups.size();

    }

    public BookmarkGroup getBookmarkGroupAt(int index)
    {
        BookmarkGroup res = null;
        if (index >= 0 && index < size())
        {
            res = (BookmarkGroup) bookmarkGroups.get(index);
        }
        return res;
    }

    /**
     * Never returns null: when no valid group is selected, the group named "Default" is selected,
     * or created and selected.
     */
    public BookmarkGroup getCurrentBookmarkGroup()
    {
        BookmarkGroup res = null;
        if (currentBookmarkGroup < 0)
            res = setCurrentBookmarkGroup("Default");
        else
        {
            res = getBookmarkGroupAt(currentBookmarkGroup);
            if (res == null)
                res = setCurrentBookmarkGroup("Default");
        }
        return res;
    }

    /**
     * Example: with groups ["Default","Work"], the name "Work" selects index 1; the name "New"
     * appends a new group and selects index 2.
     */
    public BookmarkGroup setCurrentBookmarkGroup(String name)
    {
        BookmarkGroup res = null;
        for (int i=0; i<size(); i++)
        {
            BookmarkGroup bg = getBookmarkGroupAt(i);
            if (bg.getName().equals(name))
            {
                currentBookmarkGroup = i;
                res = bg;
                break;
            }
        }
        if (res == null) //Create group
        {
            res = new BookmarkGroup(name);
            add(res);
            // The search above found no group with this name, so add appended it and the new group
            // is the last element.
            currentBookmarkGroup = size() - 1;
        }
        return res;
    }

    /**
     * Copies only the display name and password; the connection string and user are the equality
     * keys and so already match.
     */
    void edit(ConnectionDescriptor another)
    {
        connectionName = another.connectionName;
        password = another.password;
    }

    /**
     * The version check comes first, so an unknown version throws before any field changes. An
     * existing current group index is kept; only a negative one becomes 0 once a group is read.
     */
    public void readFrom(DataInput in) throws IOException
    {
        int protoVer = in.readInt();
        if (protoVer == PROTOCOL_VERSION)
        {
            connectionString = in.readUTF();
            user = in.readUTF();
            password = in.readUTF();
            connectionName = in.readUTF();
            int count = in.readInt();
            bookmarkGroups.clear();
            for (int i = 0; i < count; i++)
            {
                BookmarkGroup gr = new BookmarkGroup("");
                gr.readFrom(in);
                bookmarkGroups.add(gr);
                if (currentBookmarkGroup < 0)
                    currentBookmarkGroup = 0;
            }
        }
        else
            throw new IOException("Unknown protocol version");
    }

    /**
     * writeUTF rejects null, so all four strings must be set before writing. The current group
     * index is not stored; after reading, the first group is current.
     */
    public void writeTo(DataOutput out) throws IOException
    {
        out.writeInt(PROTOCOL_VERSION);
        out.writeUTF(connectionString);
        out.writeUTF(user);
        out.writeUTF(password);
        out.writeUTF(connectionName);
        out.writeInt(bookmarkGroups.size());
        for (int i=0; i<bookmarkGroups.size(); i++)
        {
            BookmarkGroup gr = (BookmarkGroup) bookmarkGroups.get(i);
            gr.writeTo(out);
        }
    }

    public boolean equals(Object obj)
    {
        boolean res = false;
        if (obj instanceof ConnectionDescriptor)
        {
            ConnectionDescriptor cd = (ConnectionDescriptor) obj;
            res = connectionString.equals(cd.connectionString) &&
                user.equals(cd.user);
        }
        return res;
    }

}
