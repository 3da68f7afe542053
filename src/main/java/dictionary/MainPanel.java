/*
 * Swing panel for browsing a hierarchy of database object groups: a bookmark combo and a search
 * field on top, the current group's entries in a list with an optional description pane, and
 * buttons that paste the selected entry's text into the previously active window. setGroup loads a
 * DBObjectGroup from the connection once, fills the list model from it and restores its saved row.
 * Enter, double-click, Escape and the Up header button move down or up the hierarchy through the
 * group's own navigation methods. Typing anywhere is routed to the search field, whose every edit
 * jumps the list to the closest entry; the allowClear and allowSelection flags stop that jump and
 * the list's clearing of the field from triggering each other. setConnection must come before the
 * first setGroup of an unloaded group, since the load reads from it.
 */
package dictionary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MainPanel extends JPanel {
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel searchPanel = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel pnBookmark = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel pnFilter = new JPanel();
  BorderLayout borderLayout3 = new BorderLayout();
  JComboBox cbBookmark = new JComboBox();
  JPanel pnBMButtons = new JPanel();
  GridLayout gridLayout2 = new GridLayout();
  JButton btPlus = new JButton();
  JButton btMinus = new JButton();
  JTextField tfFilter = new UpperCaseField();
  JToggleButton tbFiltr = new JToggleButton();
  JPanel pnListEndText = new JPanel();
  JScrollPane spList = new JScrollPane();
  JList lbList = new JList();
  JPanel pnButtons = new JPanel();
  JButton btPaste = new JButton();
  JButton bnFullPaste = new JButton();
  JButton bnType = new JButton();
  JToggleButton tbShowDesc = new JToggleButton();
  JScrollPane spDescription = new JScrollPane();
  JTextArea taDescription = new JTextArea();
  JButton btUp = new JButton();

  /**
   * The group the list currently shows; its indexes line up with the list model's rows, which is
   * why list indexes are passed straight to getText, getObjectAt and the other group methods.
   */
  DBObjectGroup group;
  DefaultComboBoxModel cbBookmarkModel = new DefaultComboBoxModel();
  DefaultListModel lbListModel = new DefaultListModel();
  BookmarkGroup bookmarkGroup;

  private GroupKeeper groupKeeper;
  private Connection connection;
  /**
   * allowClear is false while setSelection moves the list, so the resulting selection event does
   * not wipe the search text being typed.
   */
  private boolean allowClear = true;
  /**
   * allowSelection is false while lbList_valueChanged clears the search field, so the resulting
   * document events do not jump the list to the entry closest to an empty string.
   */
  private boolean allowSelection = true;

  public MainPanel(GroupKeeper newGroupKeeper) {
    groupKeeper = newGroupKeeper;
    try {
      jbInit();

      // All three document events re-run the search, so every insertion or deletion moves the list
      // to the closest match.
      DocumentListener myListener = new DocumentListener(){
        public void insertUpdate(DocumentEvent e) {
          setSelection(tfFilter.getText());
        }
        public void removeUpdate(DocumentEvent e) {
          setSelection(tfFilter.getText());
        }
        public void changedUpdate(DocumentEvent e) {
          setSelection(tfFilter.getText());
        }
      };
      tfFilter.getDocument().addDocumentListener(myListener);
      // The key listener walk comes after jbInit, because it only reaches components already added
      // to the panel.
      setupKeyTypedListener();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void setupKeyTypedListener() {
    KeyListener kl = new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        handleKeyPressed(e);
      }
      public void keyTyped(KeyEvent e) {
        handleKeyTyped(e);
      }
    };
    // Starting from the panel itself reaches every nested button, toggle, combo and the list.
    setupComponent(this, kl);
  }

  int depth = 0;
  BorderLayout borderLayout4 = new BorderLayout();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Walks the component tree recursively. Only buttons, toggles, combos and the list get the key
   * listener, so typing while one of them has focus is redirected. depth counts the levels walked and
   * stops descending past 50 levels.
   */
  void setupComponent(Container comp, KeyListener kl) {
    depth++;
    if ( depth > 50 ) {
      return;
    }
    Component[] comps = comp.getComponents();
    int compCount = comps.length;
    if ( compCount > 0 ) {
      for (int i = 0; i < compCount; i++) {
        Component child = comps[i];
        if ( child instanceof JButton || child instanceof JToggleButton || child instanceof JComboBox || child instanceof JList ) {
          child.addKeyListener(kl);
        }
        // Every child is walked, not only the matched kinds, because the matched components sit
        // inside nested panels.
        setupComponent((Container)child, kl);
      }
    }
    depth--;
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    searchPanel.setLayout(gridLayout1);
    gridLayout1.setRows(2);
    gridLayout1.setColumns(1);
    pnBookmark.setLayout(borderLayout2);
    pnFilter.setLayout(borderLayout3);
    pnBMButtons.setLayout(gridLayout2);
    gridLayout2.setColumns(2);
    btPlus.setPreferredSize(new Dimension(23, 22));
    btPlus.setToolTipText("Add the bookmark");
    btPlus.setMargin(new Insets(2, 5, 2, 5));
    btPlus.setText("+");
    btPlus.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btPlus_actionPerformed(e);
      }
    });
    btMinus.setMaximumSize(new Dimension(20, 27));
    btMinus.setMinimumSize(new Dimension(20, 27));
    btMinus.setPreferredSize(new Dimension(23, 22));
    btMinus.setToolTipText("Remove the bookmark");
    btMinus.setMargin(new Insets(2, 5, 2, 5));
    btMinus.setText("-");
    btMinus.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btMinus_actionPerformed(e);
      }
    });
    cbBookmark.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 12));
    cbBookmark.setPreferredSize(new Dimension(23, 22));
    cbBookmark.setToolTipText("Go to a bookmark");
    cbBookmark.setModel(cbBookmarkModel);
    cbBookmark.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        cbBookmark_actionPerformed(e);
      }
    });
    tbFiltr.setMargin(new Insets(2, 5, 2, 5));
    tbFiltr.setPreferredSize(new Dimension(23, 22));
    tbFiltr.setText("F");
    tbFiltr.setToolTipText("Setup/remove the filter");
    tbFiltr.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tbFiltr_actionPerformed(e);
      }
    });
    tfFilter.setPreferredSize(new Dimension(41, 22));
    tfFilter.setToolTipText("Filter and searcher");
    pnButtons.setLayout(gridBagLayout1);
    btPaste.setPreferredSize(new Dimension(35, 27));
    btPaste.setToolTipText("Paste the short name");
    btPaste.setMargin(new Insets(2, 5, 2, 5));
    btPaste.setText("a");
    btPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btPaste_actionPerformed(e);
      }
    });
    bnFullPaste.setPreferredSize(new Dimension(35, 27));
    bnFullPaste.setToolTipText("Paste the full name");
    bnFullPaste.setMargin(new Insets(2, 5, 2, 5));
    bnFullPaste.setText("a.b");
    bnFullPaste.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bnFullPaste_actionPerformed(e);
      }
    });
    bnType.setPreferredSize(new Dimension(35, 27));
    bnType.setToolTipText("Paste the \"name%type\"");
    bnType.setMargin(new Insets(2, 5, 2, 5));
    bnType.setText("%");
    bnType.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        bnType_actionPerformed(e);
      }
    });
    btUp.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 12));
    btUp.setPreferredSize(new Dimension(23, 22));
    btUp.setToolTipText("Paste the short name");
    btUp.setMargin(new Insets(2, 5, 2, 5));
    btUp.setText("Up");
    btUp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btUp_actionPerformed(e);
      }
    });
    tbShowDesc.setPreferredSize(new Dimension(35, 27));
    tbShowDesc.setMargin(new Insets(2, 5, 2, 5));
    tbShowDesc.setText("Pr");
    tbShowDesc.setToolTipText("Show properties");
    tbShowDesc.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        tbShowDesc_actionPerformed(e);
      }
    });
    lbList.setFont(new Font("Monospaced", Font.PLAIN, 12));
    lbList.setModel(lbListModel);
    lbList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lbList_valueChanged(e);
      }
    });
    lbList.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        lbList_mouseClicked(e);
      }
    });
    lbList.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        lbList_keyPressed(e);
      }
    });
    taDescription.setText("");
    taDescription.setEditable(false);
    spDescription.setVisible(false);
    this.add(searchPanel,  BorderLayout.NORTH);
    searchPanel.add(pnBookmark, null);
    pnBookmark.add(cbBookmark,  BorderLayout.CENTER);
    pnBookmark.add(pnBMButtons, BorderLayout.EAST);
    pnBMButtons.add(btPlus, null);
    pnBMButtons.add(btMinus, null);
    searchPanel.add(pnFilter, null);
    pnFilter.add(tfFilter, BorderLayout.CENTER);
    pnFilter.add(tbFiltr, BorderLayout.EAST);
    this.add(pnListEndText,  BorderLayout.CENTER);
    this.add(pnButtons,  BorderLayout.EAST);
    pnListEndText.setLayout(new VerticalColaborationLayout());
    pnListEndText.add(spList, BorderLayout.NORTH);
    pnListEndText.add(spDescription, BorderLayout.SOUTH);
    pnButtons.add(btPaste, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    pnButtons.add(bnFullPaste, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    pnButtons.add(bnType, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    pnButtons.add(tbShowDesc, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    spList.getViewport().add(lbList, null);
    spDescription.getViewport().add(taDescription, null);
    spList.setColumnHeaderView(btUp);
  }

  public void setGroup(DBObjectGroup group) {
    setGroup(group, null);
  }

  /**
   * A null group is ignored, so opening an entry without a child group, or going up from the top,
   * leaves the current view unchanged.
   */
  public void setGroup(DBObjectGroup group, String position) {
    if (group != null) {
      this.group = group;
      fillListFromDB();
      // The position is looked up only after the list is filled; its return value is dropped, and
      // the row shown comes from group.selectedObj.
      if (position != null) {
        group.getClosest(position);
      }
      bnFullPaste.setEnabled(group.isFullTextEnable());
      bnType.setEnabled(group.isTypeTextEnable());
      setSelectionByIndex(group.selectedObj);
      // The Up button in the list header shows the parent's name.
      btUp.setText(group.getParentName());
    }
  }

  public DBObjectGroup getGroup() {
    return group;
  }

  void fillList() {
    group.fillList(lbListModel);
  }

  void fillListFromDB() {
    // A group is read from the database only once; afterwards the list is refilled from what it
    // already holds. getClosest("") sets a starting position right after the load.
    if (!group.isLoaded()) {
      group.loadGroupFromDB(connection);
      group.getClosest("");
    }
    fillList();
  }

  void cbBookmark_actionPerformed(ActionEvent e) {
    // The focus test ignores action events the combo fires while it is not focused, such as when
    // fillBookmarkGroupCombo refills its model after a button click.
    if (cbBookmark.hasFocus()) {
      Bookmark selObj = (Bookmark) cbBookmarkModel.getSelectedItem();
      DBObjectGroup newGroup = groupKeeper.getGroup(selObj);
      // If the bookmark maps to no group, the view stays where it is, but the bookmark still
      // becomes the current one.
      if (newGroup != null) {
        setGroup(newGroup, selObj.getName());
      }
      bookmarkGroup.setCurrentBookmark(selObj);
      fillBookmarkGroupCombo();
    }
  }

  void btPlus_actionPerformed(ActionEvent e) {
    // Only a click that focused the button counts. An entry is needed, because the bookmark is
    // keyed by the group and the selected entry as the list shows it, which getClosest finds.
    if (btPlus.hasFocus() && bookmarkGroup != null) {
      DBObject obj = getSelectedObject();
      if (obj != null) {
        Bookmark bm = new Bookmark(group, obj.toString());
        bookmarkGroup.add(bm);
        fillBookmarkGroupCombo();
      }
    }
  }

  void btMinus_actionPerformed(ActionEvent e) {
    // getIndexOf gives the selected bookmark's position in the combo model, which is used as the
    // index removed from the bookmark group.
    if (btMinus.hasFocus() && bookmarkGroup != null) {
      Object selObj = cbBookmarkModel.getSelectedItem();
      int index = cbBookmarkModel.getIndexOf(selObj);
      bookmarkGroup.remove(index);
      fillBookmarkGroupCombo();
    }
  }

  void tfFilter_actionPerformed(ActionEvent e) {
  }

  void tbFiltr_actionPerformed(ActionEvent e) {
    // Turning the toggle on fixes the current field text as the filter; turning it off clears the
    // filter with an empty string. Either way, the list is rebuilt from the group.
    if (tbFiltr.isSelected()) {
      group.setFiltr(tfFilter.getText());
    }
    else {
      group.setFiltr("");
    }
    fillList();
  }

  void btPaste_actionPerformed(ActionEvent e) {
    // hasFocus limits the action to clicks that focused the button, and isSelectionValid keeps the
    // index inside the group.
    if (btPaste.hasFocus() && isSelectionValid()) {
      putToClipboard(group.getText(getSelectedIndex()));
    }
  }

  void bnFullPaste_actionPerformed(ActionEvent e) {
    if (bnFullPaste.hasFocus() && isSelectionValid()) {
      putToClipboard(group.getFullText(getSelectedIndex()));
    }
  }

  void bnType_actionPerformed(ActionEvent e) {
    if (bnType.hasFocus() && isSelectionValid()) {
      putToClipboard(group.getTypeText(getSelectedIndex()));
    }
  }

  void tbShowDesc_actionPerformed(ActionEvent e) {
    // After the pane is shown or hidden, validate lays the panel out again so the list shrinks or
    // grows. The selection is then re-centred for the new viewport height.
    if ( tbShowDesc.hasFocus() ) {
      if ( tbShowDesc.isSelected() ) {
        spDescription.setVisible(true);
      }
      else {
        spDescription.setVisible(false);
      }
      this.validate();
      setSelectionByIndex(lbList.getSelectedIndex());
    }
  }

  int getSelectedIndex() {
    return lbList.getSelectedIndex();
  }

  DBObject getSelectedObject() {
    DBObject res = null;
    if (isSelectionValid()) {
      res = group.getObjectAt(getSelectedIndex());
    }
    return res;
  }

  /**
   * No selection gives -1, which fails the lower bound; a row at or past group.getSize() fails the
   * upper one.
   */
  private boolean isSelectionValid() {
    int ind = getSelectedIndex();
    boolean res = false;
    if (ind >= 0 && ind < group.getSize()) {
      res = true;
    }
    return res;
  }

  void setSelection(String text) {
    if ( allowSelection ) {
      allowClear = false;
      try {
        // getClosest finds the row nearest the text. The row is stored back in group.selectedObj,
        // so it survives leaving and re-entering the group.
        int selRow = group.getClosest(text);
        setSelectionByIndex(selRow);
        group.selectedObj = selRow;
      }
      finally {
        allowClear = true;
      }
    }
  }

  void setSelectionByIndex(int selRow) {
    lbList.setSelectedIndex(selRow);
    Rectangle cellBounds = lbList.getCellBounds(selRow, selRow);
    JViewport vp = spList.getViewport();
    Rectangle vpBounds = vp.getViewRect();
    // Scrolls only when the cell is not fully visible, and then centres it: a cell at y=200 and 16
    // high in a 100-high viewport gives newY = 200 - 50 + 8 = 158. Row 0 or a negative result pins
    // the view to the top, and index -1 has no cell bounds, so nothing scrolls.
    if (cellBounds != null && !(vpBounds.contains(cellBounds))) {
      int newY = (int) (cellBounds.getY() - vpBounds.getHeight() / 2 + cellBounds.getHeight() /
                        2);
      if (newY < 0 || selRow == 0) {
        newY = 0;
      }
      vp.setViewPosition(new Point(0, newY));
    }
    lbList.repaint();
  }

  void putToClipboard(String text) {
    Clipboard clipboard = getToolkit().getSystemClipboard();
    StringSelection contents = new StringSelection(text);
    // The selection object is passed as its own clipboard owner.
    clipboard.setContents(contents, contents);
    try {
      // The Robot switches to the previous window, pastes there and switches back. If a Robot
      // cannot be created, the error is printed and the text is left only on the clipboard.
      Robot robot = new Robot();
      //Simulates a Alt+Tab keypress
      robot.keyPress(KeyEvent.VK_ALT);
      robot.keyPress(KeyEvent.VK_TAB);
      robot.keyRelease(KeyEvent.VK_TAB);
      robot.keyRelease(KeyEvent.VK_ALT);

      //Simulate a ctrl-v keypress
      robot.keyPress(KeyEvent.VK_CONTROL);
      robot.keyPress(KeyEvent.VK_V);
      robot.keyRelease(KeyEvent.VK_V);
      robot.keyRelease(KeyEvent.VK_CONTROL);

      //Simulates a Alt+Tab keypress
      robot.keyPress(KeyEvent.VK_ALT);
      robot.keyPress(KeyEvent.VK_TAB);
      robot.keyRelease(KeyEvent.VK_TAB);
      robot.keyRelease(KeyEvent.VK_ALT);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void lbList_keyPressed(KeyEvent e) {
    // Enter opens the selected entry's group; Escape goes to the parent group.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
      setGroup(group.getGroupForObjectAt(getSelectedIndex()));
    }
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      goUp();
    }
  }

  void goUp() {
    // The parent's short name is passed as the position, so the list lands on the entry that was
    // just left.
    setGroup(group.getParentGroup(), group.getParentShortName());
  }

  void lbList_mouseClicked(MouseEvent e) {
    // A double-click opens the group like Enter does, but only on a valid row.
    if (e.getClickCount() == 2 && isSelectionValid()) {
      setGroup(group.getGroupForObjectAt(getSelectedIndex()));
    }
  }

  void fillBookmarkGroupCombo() {
    bookmarkGroup.fillCombo(cbBookmarkModel);
  }

  void setBookmarkGroup(BookmarkGroup bg) {
    bookmarkGroup = bg;
  }

  void setConnection(Connection con) {
    connection = con;
  }

  void lbList_valueChanged(ListSelectionEvent e) {
    // The description follows the selection, and caret position 0 scrolls it back to the top.
    DBObject obj = (DBObject) lbList.getSelectedValue();
    if ( obj != null ) {
      taDescription.setText(obj.getDesc());
      taDescription.setCaretPosition(0);
    }
    // A selection the user makes, rather than one made by setSelection, clears the search text
    // unless the filter toggle is holding it.
    if ( allowClear ) {
      allowSelection = false;
      try {
        if ( !tbFiltr.isSelected() ) {
          tfFilter.setText("");
        }
      }
      finally {
        allowSelection = true;
      }
    }
  }

  void handleKeyPressed(KeyEvent e) {
    if ( e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
      // Escape on any other wired component acts as Escape on the list and moves focus there. When
      // the list has focus, its own listener already handles Escape, so skipping it here avoids
      // going up twice.
      if ( !lbList.hasFocus() ) {
        lbList_keyPressed(e);
        lbList.grabFocus();
      }
    }
  }

  void handleKeyTyped(KeyEvent e) {
    char c = e.getKeyChar();
    // Letters, digits and backspace are replayed into the search field, and focus then returns to
    // the list, so typing searches without leaving the list.
    if ( Character.isLetterOrDigit(c) || c == '\b' ) {
      tfFilter.grabFocus();
      tfFilter.dispatchEvent(e);
      lbList.grabFocus();
    }
  }

  void btUp_actionPerformed(ActionEvent e) {
    if ( btUp.hasFocus() ) {
      goUp();
    }
  }
}
