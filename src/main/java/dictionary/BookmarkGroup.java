/*
 * Keeps a named list of at most MAX_BOOKMARK_COUNT bookmarks, most recent first, plus a current
 * bookmark, and copies them into a Swing combo box model. add is the single step that reorders,
 * trims and sets the current bookmark; remove, setCurrentBookmark and readFrom all go through it.
 * The group is stored as a version number, its name and its bookmarks.
 */
package dictionary;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.DefaultComboBoxModel;

public class BookmarkGroup implements Storable
{
    /**
     * Index 0 always holds the bookmark most recently added or selected.
     */
    private LinkedList bookmarks = new LinkedList();
    private String name;
    public final static int PROTOCOL_VERSION = 1;
    public final static int MAX_BOOKMARK_COUNT = 20;
    private Bookmark currentBookmark;
    /**
     * Set only while fillCombo runs, so a nested call made from model change listeners is ignored.
     */
    private transient boolean inFillFlag = false;

    public BookmarkGroup(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Examples: a bookmark not in the list (index -1) is inserted at the front and the oldest
     * entries beyond 20 are dropped; one at index 3 is removed and reinserted at 0; one already at
     * index 0 leaves the list unchanged. In every case it becomes current.
     */
    public void add(Bookmark bm)
    {
        int index = bookmarks.indexOf(bm);
        if (index > 0)
        {
            bookmarks.remove(index); //move to begin of list
        }
        // After the removal above, index 0 is the only case where the bookmark already sits at the
        // front.
        if (index != 0) //we do not have the bookmark in list now
        {
            bookmarks.add(0, bm);
            while (bookmarks.size() > MAX_BOOKMARK_COUNT)
                bookmarks.removeLast();
        }
        currentBookmark = bm;
    }

    /**
     * An out-of-range index removes nothing, but the first bookmark still becomes current, or
     * current becomes null when the list is empty.
     */
    public void remove(int index)
    {
        if (index >= 0 && index < size())
            bookmarks.remove(index);
        if (bookmarks.size() > 0)
        {
            // Adding the bookmark already at index 0 leaves the list as it is and only sets it
            // current.
            add(getBookmarkAt(0)); //set first bookmark as current
        }
        else
            currentBookmark = null;
    }

    public int size()
    {
        return bookmarks.size();

    }

    public Bookmark getBookmarkAt(int index)
    {
        Bookmark res = null;
        if (index >= 0 && index < size())
        {
            res = (Bookmark) bookmarks.get(index);
        }
        return res;
    }

    /**
     * Groups are equal by name alone, so ConnectionDescriptor.add treats two groups with the same
     * name as duplicates.
     */
    public boolean equals(Object obj)
    {
        boolean res = false;
        if (obj instanceof BookmarkGroup)
        {
            BookmarkGroup bm = (BookmarkGroup) obj;
            if (name.equals(bm.name))
                res = true;
        }
        return res;
    }

    public void fillCombo(DefaultComboBoxModel cbBookmarkModel)
    {
        if (!inFillFlag)
        {
            inFillFlag = true;
            try
            {
                cbBookmarkModel.removeAllElements();
                for (int i = 0; i < size(); i++)
                {
                    Bookmark bm = getBookmarkAt(i);
                    cbBookmarkModel.addElement(bm);
                }
                // The current bookmark is selected after filling, so the combo shows it rather
                // than whatever the model picked while elements were added.
                if (currentBookmark != null)
                    cbBookmarkModel.setSelectedItem(currentBookmark);
            }
            finally
            {
                inFillFlag = false;
            }
        }
    }

    Bookmark getCurrentBookmark()
    {
        return currentBookmark;
    }

    void setCurrentBookmark(Bookmark bm)
    {
        add(bm);
    }

    /**
     * Replaces the whole list with the stored bookmarks, and the first one becomes current; with
     * zero stored bookmarks currentBookmark keeps its previous value.
     */
    public void readFrom(DataInput in) throws IOException
    {
        int ver = in.readInt();
        if (ver != PROTOCOL_VERSION)
            throw new IOException("Wrong protocol version");
        name = in.readUTF();
        int count = in.readInt();
        bookmarks.clear();
        for (int i = 0; i < count; i++)
        {
            Bookmark bm = new Bookmark(in);
            bookmarks.add(bm);
        }
        if (count > 0)
            setCurrentBookmark(getBookmarkAt(0));
    }

    /**
     * The current bookmark is not written; readFrom restores the first bookmark as current, which
     * add keeps at the front.
     */
    public void writeTo(DataOutput out) throws IOException
    {
        out.writeInt(PROTOCOL_VERSION);
        out.writeUTF(name);
        out.writeInt(bookmarks.size());
        for (int i = 0; i < bookmarks.size(); i++)
        {
            getBookmarkAt(i).writeTo(out);
        }

    }

}
