/*
 * Drives the program end to end through a real Frame1. A BeforeClass step fills an in-memory H2
 * database, in Oracle mode, with an HR schema and writes a settings file that points the frame at
 * it. Each test first resets the panel to the scheme list, then acts on it with key events and
 * selections run on the event dispatch thread. The frame and panel are static and shared by all
 * tests, so tests that add bookmarks remove them in finally blocks.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dictionary.io.SecureInputStream;
import dictionary.io.SecureOutputStream;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs through Frame1 as the program starts it: settings.dat in the working folder points it at
 * an in-memory H2 database opened with the stub dictionary script.
 */
public class DictionaryTest {
  /**
   * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection, so the
   * frame's own connection sees the same tables. H2 runs INIT on each connection it opens, and the
   * script path is resolved from the working folder.
   */
  static final String URL = "jdbc:h2:mem:dict;MODE=Oracle;DB_CLOSE_DELAY=-1;"
      + "INIT=RUNSCRIPT FROM '../stubs/oracle-dictionary.sql'";
  static Frame1 frame;
  static MainPanel panel;

  @BeforeClass
  public static void startOnTestDatabase() throws Exception {
    Statement st = DriverManager.getConnection(URL, "sa", "").createStatement();
    st.execute("CREATE SCHEMA HR");
    st.execute("CREATE TABLE HR.EMP(ID INT PRIMARY KEY, NAME VARCHAR(20) NOT NULL, DEPT INT)");
    st.execute("CREATE INDEX HR.EMP_IX ON HR.EMP(NAME, DEPT)");
    // WIDE's index lists its columns in reverse, J first, so position order differs from name
    // order, and there are ten of them, so positions need two digits.
    st.execute("CREATE TABLE HR.WIDE(A INT, B INT, C INT, D INT, E INT, F INT, G INT, H INT, I INT, J INT)");
    st.execute("CREATE INDEX HR.WIDE_IX ON HR.WIDE(J, I, H, G, F, E, D, C, B, A)");

    // The file follows the layout the settings use. First come the frame's version and bounds,
    // then the Connections version, a count of one descriptor with that descriptor, and finally
    // the chooser dialog's bounds.
    SecureOutputStream sos = new SecureOutputStream(Frame1.FILE_NAME);
    DataOutputStream out = sos.getDataOutputStream();
    out.writeInt(Frame1.PROTOCOL_VERSION);
    writeBounds(out, 10, 20, 500, 400);
    out.writeInt(Connections.PROTOCOL_VERSION);
    out.writeInt(1);
    new ConnectionDescriptor(URL, "sa", "", "Test").writeTo(out);
    writeBounds(out, 30, 40, 350, 250);
    sos.save();

    // Built once for all tests, and only after sos.save(), so that it starts from the file just
    // written.
    frame = new Frame1();
    panel = frame.panel;
  }

  /**
   * Writes x, y, width and height as four ints, in the order the settings layout above expects.
   */
  static void writeBounds(DataOutputStream out, int x, int y, int w, int h) throws IOException {
    out.writeInt(x);
    out.writeInt(y);
    out.writeInt(w);
    out.writeInt(h);
  }

  /** Runs a step on the event dispatch thread, as a user's click or key would. */
  static void onEdt(Runnable step) throws Throwable {
    try {
      // invokeAndWait blocks until the step finishes. Rethrowing the cause lets an assertion that
      // fails inside the step fail the test with its own message.
      SwingUtilities.invokeAndWait(step);
    } catch (InvocationTargetException ex) {
      throw ex.getCause();
    }
  }

  @Before
  public void showSchemes() throws Throwable {
    // Every test starts from the list of schemes, whatever group the previous test left open.
    onEdt(() -> frame.setupPanel());
  }

  /** A key pressed in the list, which has the focus then. */
  static void key(int code) throws Throwable {
    // Calls the list's key handler directly with a synthetic KEY_PRESSED event, so the list needs
    // no real focus.
    onEdt(() -> panel.lbList_keyPressed(
        new KeyEvent(panel.lbList, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
  }

  static void select(String entry) throws Throwable {
    onEdt(() -> {
      // If the text occurs more than once, the last match wins. An absent entry fails the
      // assertion before the selection changes.
      int index = -1;
      for (int i = 0; i < panel.lbListModel.getSize(); i++) {
        if (panel.lbListModel.get(i).toString().equals(entry)) {
          index = i;
        }
      }
      assertTrue(entry + " is not in " + panel.lbListModel, index >= 0);
      panel.setSelectionByIndex(index);
    });
  }

  /** Selects each entry in turn and opens it with Enter. */
  static void open(String... entries) throws Throwable {
    for (int i = 0; i < entries.length; i++) {
      select(entries[i]);
      key(KeyEvent.VK_ENTER);
    }
  }

  static void assertShown(String parentName, String selected) {
    // The Up button's text is the dotted path of the shown group's parent: for example "HR.EMP"
    // inside a table's columns, and empty at the scheme list.
    assertEquals(parentName, panel.btUp.getText());
    assertEquals(selected, panel.lbList.getSelectedValue().toString());
  }

  @Test
  public void browseDownToIndexColumnsAndBackUp() throws Throwable {
    // Escape returns one level and reselects the entry that was opened; at the scheme list it
    // leaves everything as it is.
    assertShown("", "HR");
    open("HR", "TABLES", "EMP", "COLUMNS");
    assertShown("HR.EMP", "DEPT");
    assertEquals("[DEPT, ID, NAME]", panel.lbListModel.toString());
    key(KeyEvent.VK_ESCAPE);
    assertShown("HR.EMP", "COLUMNS");
    open("INDEXES", "EMP_IX");
    // Index columns carry their position in the index, so NAME, the first indexed column of
    // EMP_IX, is listed as "01 NAME".
    assertShown("HR.EMP.EMP_IX", "01 NAME");
    key(KeyEvent.VK_ESCAPE);
    assertShown("HR.EMP", "EMP_IX");
    key(KeyEvent.VK_ESCAPE);
    assertShown("HR.EMP", "INDEXES");
    key(KeyEvent.VK_ESCAPE);
    assertShown("HR", "EMP");
    key(KeyEvent.VK_ESCAPE);
    assertShown("HR", "TABLES");
    key(KeyEvent.VK_ESCAPE);
    assertShown("", "HR");
    key(KeyEvent.VK_ESCAPE);
    assertShown("", "HR");
  }

  @Test
  public void indexColumnsComeInPositionOrderWithTwoDigits() throws Throwable {
    open("HR", "TABLES", "WIDE", "INDEXES", "WIDE_IX");
    // The list follows index position, J first. Two-digit positions make text order agree with
    // position order, so "10 A" comes after "09 B".
    assertEquals("[01 J, 02 I, 03 H, 04 G, 05 F, 06 E, 07 D, 08 C, 09 B, 10 A]",
                 panel.lbListModel.toString());
  }

  /**
   * Checks the short name and the full name, and, when the type button is expected, the full name
   * with "%type" appended. The full-paste button should be enabled only when the full name
   * differs. For example, ("NAME", "NAME", "EMP.NAME", true) expects bnFullPaste enabled and the
   * type text "EMP.NAME%type".
   */
  static void assertPasteTexts(String entry, String shortName, String fullName, boolean typeEnabled)
      throws Throwable {
    select(entry);
    DBObjectGroup group = panel.getGroup();
    int index = panel.getSelectedIndex();
    assertEquals(shortName, group.getText(index));
    assertEquals(fullName, group.getFullText(index));
    assertEquals(!fullName.equals(shortName), panel.bnFullPaste.isEnabled());
    assertEquals(typeEnabled, panel.bnType.isEnabled());
    if (typeEnabled) {
      assertEquals(fullName + "%type", group.getTypeText(index));
    }
  }

  @Test
  public void pasteTextsAndTheButtonsEachGroupEnables() throws Throwable {
    // Schemes and categories paste as themselves, a table is qualified by its scheme, and a column
    // or index by its table; an index column's "02 " prefix is dropped.
    assertPasteTexts("HR", "HR", "HR", false);
    open("HR");
    assertPasteTexts("TABLES", "TABLES", "TABLES", false);
    open("TABLES");
    assertPasteTexts("EMP", "EMP", "HR.EMP", false);
    open("EMP", "COLUMNS");
    assertPasteTexts("NAME", "NAME", "EMP.NAME", true);
    key(KeyEvent.VK_ESCAPE);
    open("INDEXES");
    assertPasteTexts("EMP_IX", "EMP_IX", "EMP.EMP_IX", false);
    open("EMP_IX");
    assertPasteTexts("02 DEPT", "DEPT", "EMP.DEPT", true);
  }

  @Test
  public void propertiesHoldTheRowsNonEmptyColumns() throws Throwable {
    open("HR", "TABLES", "EMP", "COLUMNS");
    select("NAME");
    // For EMP.NAME, H2 reports the type as CHARACTER VARYING, NULLABLE is N because of NOT NULL,
    // and COLUMN_ID is 2 as the second column; each value is shown as "NAME: value" on its own
    // line.
    assertEquals("OWNER: HR\nTABLE_NAME: EMP\nCOLUMN_NAME: NAME\nDATA_TYPE: CHARACTER VARYING\n"
                 + "NULLABLE: N\nCOLUMN_ID: 2\n", panel.taDescription.getText());
  }

  /** Runs action on its own thread and answers the modal message it shows; returns the message. */
  static String answerMessage(Runnable action, String title) throws Exception {
    // The action runs on its own thread because the modal message would block it. The loop polls
    // up to 100 times, 100 ms apart, for a showing dialog with the given title.
    Thread thread = new Thread(action);
    thread.start();
    for (int i = 0; i < 100; i++) {
      Window[] windows = Window.getWindows();
      for (int j = 0; j < windows.length; j++) {
        if (windows[j] instanceof Dialog && windows[j].isShowing()
            && title.equals(((Dialog) windows[j]).getTitle())) {
          // Expects the dialog's content to be the JOptionPane itself. Setting the pane's value
          // closes the dialog as an OK press would, which lets the action thread finish.
          JOptionPane pane = (JOptionPane) ((JDialog) windows[j]).getContentPane().getComponent(0);
          pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
          thread.join(10000);
          assertFalse(thread.isAlive());
          return String.valueOf(pane.getMessage());
        }
      }
      Thread.sleep(100);
    }
    fail("no message titled " + title);
    // Never reached after fail, but the method must still return a value.
    return null;
  }

  @Test
  public void aFailedConnectionIsNotTakenAndAnEmptyOneIsRefused() throws Exception {
    Connections connections = new Connections(frame);
    ConnectionDescriptor bad =
        new ConnectionDescriptor("jdbc:h2:mem:none;IFEXISTS=TRUE", "sa", "", "Bad");
    // IFEXISTS=TRUE makes the connection fail because that database does not exist. The warning
    // ends with the reason stored on the descriptor, and no connection becomes current.
    String message = answerMessage(() -> connections.setCurrentConnection(bad), "Warning");
    assertTrue(bad.getReason().length() > 0);
    assertTrue(message, message.endsWith(bad.getReason()));
    assertNull(connections.getCurrentConnection());
    assertNull(connections.getCurrentConnectionDescriptor());

    DBChooser chooser = new DBChooser(frame, "Connection selection", true, connections);
    chooser.tfConString.setText(URL);
    chooser.tfConName.setText("");
    // OK with a connection string but no name, and then with a name but no string, each raises an
    // alert and adds nothing.
    answerMessage(() -> chooser.bnOK_actionPerformed(null), "Alert");
    chooser.tfConString.setText("");
    chooser.tfConName.setText("Named");
    answerMessage(() -> chooser.bnOK_actionPerformed(null), "Alert");
    assertEquals(0, connections.size());
    assertNull(connections.getCurrentConnection());
  }

  @Test
  public void bookmarksKeepTheNewestTwentyOnce() {
    BookmarkGroup group = new BookmarkGroup("B");
    DBObjectGroup tables = new GroupKeeper().getGroup(DBObject.TABLE, new String[] {"HR"});
    // 22 bookmarks leave the newest 20, newest first: T21 at index 0 and T2 at index 19, so T0 and
    // T1 are dropped.
    for (int i = 0; i < 22; i++) {
      group.add(new Bookmark(tables, "T" + i));
    }
    assertEquals(BookmarkGroup.MAX_BOOKMARK_COUNT, group.size());
    assertEquals("HR.T21", group.getBookmarkAt(0).toString());
    assertEquals("HR.T2", group.getBookmarkAt(19).toString());
    // Re-adding T9 moves it to the front instead of adding a duplicate, so the size stays 20.
    group.add(new Bookmark(tables, "T9"));
    assertEquals(20, group.size());
    assertEquals("HR.T9", group.getBookmarkAt(0).toString());
    assertEquals("HR.T21", group.getBookmarkAt(1).toString());
    group.remove(0);
    assertEquals(19, group.size());
    // After the first bookmark is removed, the new first one is current; once the group is empty,
    // none is.
    assertEquals(group.getBookmarkAt(0), group.getCurrentBookmark());
    while (group.size() > 0) {
      group.remove(0);
    }
    assertNull(group.getCurrentBookmark());

    ConnectionDescriptor cd = new ConnectionDescriptor(URL, "u", "", "C");
    cd.add(group);
    // Asking for an unknown group name makes a group named "Other" current and returns that same
    // object.
    BookmarkGroup other = cd.setCurrentBookmarkGroup("Other");
    assertSame(other, cd.getCurrentBookmarkGroup());
  }

  static void focus(Component comp) throws Throwable {
    onEdt(() -> {
      // Focus is requested on the event dispatch thread and then awaited for up to five seconds,
      // since focus changes arrive asynchronously. The frame is brought to the front first so that
      // it can hold focus.
      frame.toFront();
      comp.requestFocus();
    });
    for (int i = 0; i < 50 && !comp.hasFocus(); i++) {
      Thread.sleep(100);
    }
    assertTrue(comp.hasFocus());
  }

  @Test
  public void goingToABookmarkOpensItsGroupAtItsObject() throws Throwable {
    open("HR", "TABLES", "EMP", "INDEXES", "EMP_IX");
    select("01 NAME");
    focus(panel.btPlus);
    onEdt(() -> panel.btPlus.doClick());
    // The new bookmark is read from position 0, where the newest one goes.
    Bookmark bookmark = panel.bookmarkGroup.getBookmarkAt(0);
    try {
      key(KeyEvent.VK_ESCAPE);
      key(KeyEvent.VK_ESCAPE);
      assertShown("HR.EMP", "INDEXES");
      focus(panel.cbBookmark);
      // Choosing the bookmark reopens the index's column group and reselects its entry, although
      // the panel had moved two levels up.
      onEdt(() -> panel.cbBookmark.setSelectedItem(bookmark));
      assertShown("HR.EMP.EMP_IX", "01 NAME");
    } finally {
      // Removing the bookmark in finally keeps the shared bookmark group empty for the other
      // tests.
      panel.bookmarkGroup.remove(0);
    }
  }

  @Test
  public void settingsAreSavedAndRestoredAndAnotherFormatIsRefused() throws Exception {
    // The connection chooser is taken as the frame's first owned window.
    DBChooser chooser = (DBChooser) frame.getOwnedWindows()[0];
    frame.setBounds(15, 25, 450, 350);
    chooser.setBounds(35, 45, 320, 220);
    panel.bookmarkGroup.add(new Bookmark(panel.getGroup(), "HR"));
    Frame1 again = null;
    try {
      SecureOutputStream sos = new SecureOutputStream(Frame1.FILE_NAME);
      // Replaces the settings from setup with the current state, which a second Frame1 then reads
      // back: the bounds of the frame and chooser, the one connection, and the bookmark added
      // above.
      frame.writeTo(sos.getDataOutputStream());
      sos.save();
      again = new Frame1();
      assertEquals(new Rectangle(15, 25, 450, 350), again.getBounds());
      DBChooser chooserAgain = (DBChooser) again.getOwnedWindows()[0];
      assertEquals(new Rectangle(35, 45, 320, 220), chooserAgain.getBounds());
      assertEquals(1, chooserAgain.cbConnectionsModel.getSize());
      assertEquals(URL, chooserAgain.tfConString.getText());
      assertEquals("Test", chooserAgain.tfConName.getText());
      assertEquals(1, again.panel.cbBookmarkModel.getSize());
      assertEquals("HR", again.panel.cbBookmarkModel.getElementAt(0).toString());
      assertEquals("HR", again.panel.lbList.getSelectedValue().toString());
    } finally {
      if (again != null) {
        again.dispose();
      }
      panel.bookmarkGroup.remove(0);
    }

    // A file of plain text is refused by the SecureInputStream constructor before anything else is
    // read.
    FileOutputStream other = new FileOutputStream("other.dat");
    other.write("not the settings".getBytes());
    other.close();
    try {
      new SecureInputStream("other.dat");
      fail("another format was read");
    } catch (IOException ex) {
      assertEquals("Unknown file format", ex.getMessage());
    }
  }
}
