/*
 * Keeps up to MAX_CONNECTIONS descriptors, most recent first, the live current connection, and the
 * DBChooser dialog used to pick or enter one. init tries the first saved descriptor and opens the
 * dialog if that fails; the dialog's OK handler calls addConnection and then setCurrentConnection.
 * Switching connections closes the previous one and asks the frame to rebuild its panel. The saved
 * record holds the descriptors followed by the dialog's window settings.
 */
package dictionary;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Connection;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;

public class Connections implements Storable
{
    /**
     * Index 0 is the connection used most recently.
     */
    private final LinkedList connections = new LinkedList();
    public final static int MAX_CONNECTIONS = 10;
    public final static int PROTOCOL_VERSION = 1;
    private DBChooser dbChooser;
    Connection currentConnection = null;
    ConnectionDescriptor currentConnectionDescriptor = null;
    Frame1 frame;

    public Connections(Frame1 frame)
    {
        this.frame = frame;
        // The list field is initialised before this line runs, so the dialog's constructor can
        // fill its combo from it, empty at that point.
        dbChooser = new DBChooser(frame, "Connection selection", true, this);
    }

    public int size()
    {
        return connections.size();
    }

    public ConnectionDescriptor getConnectionAt(int index)
    {
        ConnectionDescriptor res = null;
        if (index >= 0 && index < size())
        {
            res = (ConnectionDescriptor) connections.get(index);
        }
        return res;
    }

    /**
     * A new descriptor goes to the front and the eleventh entry is dropped. For one equal by
     * string and user, the stored object is kept, gets the new name and password, moves to the
     * front and is returned, so callers must use the returned object rather than the argument.
     */
    public ConnectionDescriptor addConnection(ConnectionDescriptor cd)
    {
        ConnectionDescriptor res = null;
        if (!connections.contains(cd))
        {
            connections.add(0, cd);
            while (size() > MAX_CONNECTIONS)
                connections.remove(MAX_CONNECTIONS);
            res = cd;
        }
        else //connection is already in list
        {
            ConnectionDescriptor oldCD = (ConnectionDescriptor)connections.remove(
                    connections.indexOf(cd));
            oldCD.edit(cd);
            connections.add(0, oldCD);
            res = oldCD;
        }
        return res;
    }

    public void fillCombo(DefaultComboBoxModel cbm)
    {
        cbm.removeAllElements();
        for (int i = 0; i < size(); i++)
            cbm.addElement(getConnectionAt(i));
    }

    /**
     * Moves the selected descriptor to the front, rebuilds the model in the new order and selects
     * it again.
     */
    public void processSelection(DefaultComboBoxModel cbm)
    {
        if (cbm.getSize() > 0 && cbm.getSelectedItem() != null)
        {
            ConnectionDescriptor cd = (ConnectionDescriptor) cbm.
                getSelectedItem();
            addConnection(cd);
            fillCombo(cbm);
            cbm.setSelectedItem(cd);
        }
    }

    public Connection getCurrentConnection()
    {
        return currentConnection;
    }

    public ConnectionDescriptor getCurrentConnectionDescriptor()
    {
        return currentConnectionDescriptor;
    }

    /**
     * Connect
     * @param cd ConnectionDescriptor
     * @return boolean
     */
    boolean setCurrentConnection(ConnectionDescriptor cd)
    {
        boolean res = false;

        // The dialog fields show this descriptor even when the connection attempt fails.
        dbChooser.setFields(cd);
        Connection newCon = cd.getConnection();
        if (newCon != null)
        {
            // Reselecting the same descriptor can return the same cached connection, which must
            // not be closed. A closed connection left in the old descriptor is reopened by its
            // getConnection, which checks isClosed.
            if (currentConnection != null && currentConnection != newCon)
            {
                try
                {
                    System.out.println("Close connection " + currentConnection);
                    currentConnection.close();
                }
                catch (Exception e)
                {
                }
            }
            currentConnection = newCon;
            currentConnectionDescriptor = cd;
            frame.setupPanel();
            res = true;
        }
        else
        {
            // The descriptor's getReason gives the message of the failed attempt; false is
            // returned and the current connection stays as it was.
            Frame1.alert("Warning", "Can't get connection! \nException: " + cd.getReason());
        }
        return res;
    }

    /**
     * Only the first, most recent, descriptor is tried; the dialog opens when the list is empty or
     * that attempt fails.
     */
    void init()
    {
        boolean connAvailable = false;
        if (size() > 0)
        {
            if (setCurrentConnection(getConnectionAt(0)))
                connAvailable = true;
        }
        if (!connAvailable)
            dbChooser.setVisible(true);
    }

    void setupDBChooser(int x, int y, int w, int h)
    {
        dbChooser.validate();
        dbChooser.setLocation(x, y);
        dbChooser.setSize(w, h);
    }

    void selectConnection()
    {
        dbChooser.setVisible(true);
    }

    /**
     * Replaces the list with the stored descriptors and refreshes the dialog's combo before the
     * dialog's window settings are read, matching the order writeTo uses.
     */
    public void readFrom(DataInput in) throws IOException
    {
        int protoVer = in.readInt();
        if (protoVer == PROTOCOL_VERSION)
        {
            connections.clear();
            int count = in.readInt();
            for (int i = 0; i < count; i++)
            {
                ConnectionDescriptor cd = new ConnectionDescriptor();
                cd.readFrom(in);
                connections.add(cd);
            }
            dbChooser.fillCombo();
            Frame1.readFrameSettings(dbChooser, in);
        }
        else
            throw new IOException("Unknown protocol version");
    }

    /**
     * The current connection is not stored; on the next start init tries index 0, which
     * addConnection keeps as the most recent.
     */
    public void writeTo(DataOutput out) throws IOException
    {
        out.writeInt(PROTOCOL_VERSION);
        out.writeInt(size());
        for (int i = 0; i < size(); i++)
        {
            getConnectionAt(i).writeTo(out);
        }
        Frame1.writeFrameSettings(dbChooser, out);
    }
}
