/*
 * Main window: it builds a single panel under a menu bar, restores its position, size and
 * connection list from a settings file, and writes them back when closed. The settings format is a
 * version int, four ints for location and size, then the connections' own data, so readFrom and
 * writeTo must stay in step. If the file cannot be read, the window is centered and the connection
 * chooser opens instead. Once a connection is open, setupPanel points the panel at the current
 * bookmark's group or at the schema list.
 */
package dictionary;

import dictionary.io.SecureInputStream;
import dictionary.io.SecureOutputStream;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Connection;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Frame1 extends JFrame implements Storable
{
 JPanel contentPane;
 JMenuBar menu = new JMenuBar();
 GridLayout gridLayout1 = new GridLayout();
 MainPanel panel;
 /**
  * Shared with the panel, so both resolve groups from one cache.
  */
 private GroupKeeper groupKeeper = new GroupKeeper();
 private Connections connections = new Connections(this);
 public static final int PROTOCOL_VERSION = 1;
 public static final String FILE_NAME = "settings.dat";

 JMenuItem miConns = new JMenuItem();
 JMenuItem miAbout = new JMenuItem();

 About about;

 public Frame1()
 {
  enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  try
   {
    // Runs before the settings are read, so the restored size replaces the default 400 by 300.
    jbInit();
   }
  catch (Exception e)
   {
    e.printStackTrace();
   }

  SecureInputStream sis = null;
  try
   {
    sis = new SecureInputStream(FILE_NAME);
    readFrom(sis.getDataInputStream());
   }
  catch (Exception ex)
   {
    // No usable settings: center the frame and ask for a connection
    this.validate();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    if (frameSize.height > screenSize.height) {
     frameSize.height = screenSize.height;
    } if (frameSize.width > screenSize.width) {
     frameSize.width = screenSize.width;
    }
    // Example: a 400 by 300 frame on a 1280 by 1024 screen is placed at 440, 362.
    this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

    if ((sis != null) && (sis.getDataInputStream() != null))
     try
     {
      sis.getDataInputStream().close();
     } catch (Exception ex1) {ex1.printStackTrace();}

    connections.setupDBChooser((int)getLocation().getX(), (int)getLocation().getY(), 300, 200);

   }

  // Runs after the settings are applied, so the dialog is centered over the restored frame
  // position.
  setAbout();

  this.setVisible(true);

  firstStep();
 }

 private void setAbout()
 {
  int WIDTH = 400;
  int HEIGHT = 300;

  // Centers the 400 by 300 dialog on the frame as placed now; e.g. a 600 by 500 frame at 100, 100
  // puts it at 200, 200.
  Dimension frameSize = this.getSize();

  about = new About(this, "Oracle dictionary viewer.", true);
  about.validate();
  about.setLocation((int)(getLocation().getX()+(frameSize.width - WIDTH) / 2),
                    (int)(getLocation().getY()+(frameSize.height - HEIGHT) / 2));
  about.setSize(WIDTH, HEIGHT);

 }

 private void firstStep()
 {
  connections.init();
 }

 void setupPanel()
 {
  // Does nothing until a connection is open.
  if (this.connections.getCurrentConnection() != null)
   {
    // Empties the cache so that groups loaded earlier are not reused for this connection.
    groupKeeper.clear();
    BookmarkGroup currBMG = connections.getCurrentConnectionDescriptor().getCurrentBookmarkGroup();
    Bookmark currBM = currBMG.getCurrentBookmark();
    DBObjectGroup group = null;
    // Without a current bookmark, the panel starts at the schema list, which has no parents.
    if (currBM == null) {
     group = groupKeeper.getGroup(DBObject.SCHEME, new String[0]);
    } else {
     group = groupKeeper.getGroup(currBM);
    }

    panel.setBookmarkGroup(currBMG);
    panel.setConnection(connections.getCurrentConnection());
    panel.setGroup(group);
    panel.fillBookmarkGroupCombo();
   }
 }

 private void jbInit() throws Exception
 {
  contentPane = (JPanel) this.getContentPane();
  contentPane.setLayout(gridLayout1);
  this.setJMenuBar(menu);
  this.setSize(new Dimension(400, 300));
  this.setTitle("Oracle dictionary viewer");
  gridLayout1.setColumns(1);
  miConns.setText("Connections");
  miConns.addActionListener(new ActionListener() {

   public void actionPerformed(ActionEvent e)
   {
    miConns_actionPerformed(e);
   }
  });

  miAbout.setRequestFocusEnabled(false);
  miAbout.setText("About");
  miAbout.addActionListener(new ActionListener() {

   public void actionPerformed(ActionEvent e)
   {
    miAbout_actionPerformed(e);
   }
  });

  menu.add(miConns);
  menu.add(miAbout);

  panel = new MainPanel(groupKeeper);
  contentPane.add(panel, null);
 }


 protected void processWindowEvent(WindowEvent e)
 {
  super.processWindowEvent(e);
  // On closing, the connection is closed, the settings are saved and the process exits; a failed
  // save is only printed.
  if (e.getID() == WindowEvent.WINDOW_CLOSING)
   {
    Connection curCon = connections.getCurrentConnection();
    if (curCon != null)
     try
     {
      curCon.close();
     } catch (Exception ex) {}

    SecureOutputStream secureOutStream = null;
    try
     {
      secureOutStream = new SecureOutputStream(FILE_NAME);
      writeTo(secureOutStream.getDataOutputStream());
      secureOutStream.save();
     } catch (Exception ex)
     {
      ex.printStackTrace();
     }

    System.exit(0);
   }
 }

 static void alert(String title, String mess)
 {
  JOptionPane.showMessageDialog(null, mess, title, JOptionPane.ERROR_MESSAGE);
 }

 public void readFrom(DataInput in) throws IOException
 {
  // Any other version makes the constructor fall back to the centered layout and the connection
  // chooser.
  int version = in.readInt();
  switch (version)
   {
    case PROTOCOL_VERSION: readFrameSettings(this, in);
     connections.readFrom(in);
     break;
    default: throw new IOException("Wrong protocol version");
   }

 }

 public static void readFrameSettings(Component fr, DataInput in) throws IOException
 {
  int x = in.readInt();
  int y = in.readInt();
  int width = in.readInt();
  int height = in.readInt();
  fr.validate();
  fr.setLocation(x, y);
  fr.setSize(width, height);
  // The saved values are clamped against the current screen size.
  checkSize(fr);
 }

 // Keeps the component on screen and no larger than the screen
 public static void checkSize(Component fr)
 {
  Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  int x = (int)fr.getLocation().getX();
  int y = (int)fr.getLocation().getY();
  int width = (int)fr.getSize().getWidth();
  int height = (int)fr.getSize().getHeight();
  boolean locationChanged = false;
  boolean sizeChanged = false;
  // Only an x or y beyond the screen edge is moved, to 10 pixels inside it; e.g. y 900 on a
  // 768-high screen becomes 758. Negative coordinates are left alone.
  if (screenSize.height < y)
   {
    y = screenSize.height - 10;
    locationChanged = true;
   }
  if (screenSize.width < x)
   {
    x = screenSize.width - 10;
    locationChanged = true;
   }
  if (width > screenSize.width)
   {
    width = screenSize.width;
    sizeChanged = true;
   }
  if (height > screenSize.height)
   {
    height = screenSize.height;
    sizeChanged = true;
   }
  // Setters are called only for values that changed.
  if (locationChanged)
   fr.setLocation(x, y);
  if (sizeChanged)
   fr.setSize(width, height);
 }


 public void writeTo(DataOutput out) throws IOException
 {
  // Must write the same fields in the same order that readFrom reads them.
  out.writeInt(PROTOCOL_VERSION);
  writeFrameSettings(this, out);
  connections.writeTo(out);
 }

 public static void writeFrameSettings(Component fr, DataOutput out) throws IOException
 {
  out.writeInt((int)fr.getLocation().getX());
  out.writeInt((int)fr.getLocation().getY());
  out.writeInt(fr.getWidth());
  out.writeInt(fr.getHeight());
 }



 void miConns_actionPerformed(ActionEvent e)
 {
  connections.selectConnection();
 }

 void miAbout_actionPerformed(ActionEvent e)
 {
  about.setVisible(true);
 }
}
