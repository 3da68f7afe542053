/*
 * Tests MainPanel alone, without a database, showing HR's scheme-object categories. The tests
 * check that the filter field upper-cases its input, that the search selects the closest or a
 * shown entry, and how the list and description share the height.
 */
package dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

public class MainPanelTest {
  MainPanel panel;

  @Before
  public void showSchemeObjects() {
    GroupKeeper keeper = new GroupKeeper();
    panel = new MainPanel(keeper);
    panel.setGroup(keeper.getGroup(DBObject.SCHEME_OBJECTS, new String[] {"HR"}));
  }

  @Test
  public void typingLowerCaseSelectsTheClosestEntry() {
    // Selection starts at PACKAGES; typing "t" is stored as "T" and moves the selection to the
    // closest entry, TABLES.
    assertEquals("PACKAGES", panel.lbList.getSelectedValue().toString());
    panel.tfFilter.setText("t");
    assertEquals("T", panel.tfFilter.getText());
    assertEquals("TABLES", panel.lbList.getSelectedValue().toString());
  }

  @Test
  public void searchInAFilteredListSelectsAShownEntry() throws Exception {
    panel.tfFilter.setText("t");
    // With the filter toggle on, one entry remains, so typing "a" searches within that list and
    // selects index 0.
    panel.tbFiltr.doClick();
    assertEquals(1, panel.lbListModel.getSize());
    panel.tfFilter.getDocument().insertString(1, "a", null);
    assertEquals(0, panel.lbList.getSelectedIndex());
    assertEquals("TABLES", panel.lbList.getSelectedValue().toString());
  }

  @Test
  public void descriptionSharesTheHeightOnlyWhenShown() {
    // The list alone takes all 301 pixels. With the description also visible, each gets 301 / 2 =
    // 150, and the description, as the last, gets the leftover 301 - 150 = 151, starting at y 150.
    panel.pnListEndText.setSize(200, 301);
    panel.pnListEndText.doLayout();
    assertEquals(301, panel.spList.getHeight());
    assertEquals(200, panel.spList.getWidth());

    panel.spDescription.setVisible(true);
    panel.pnListEndText.doLayout();
    assertEquals(150, panel.spList.getHeight());
    assertEquals(150, panel.spDescription.getY());
    assertEquals(151, panel.spDescription.getHeight());
    assertEquals(200, panel.spDescription.getWidth());
  }
}
