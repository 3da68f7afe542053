package dictionary;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components top to bottom at full width and shares the height equally between
 * them, so a single visible component fills the container. The constraints given to add() are not
 * needed: the order of adding is the order from the top.
 */
public class VerticalColaborationLayout implements LayoutManager {

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension res = new Dimension(0, 0);
    Component[] comps = parent.getComponents();
    for (int i = 0; i < comps.length; i++) {
      if (comps[i].isVisible()) {
        Dimension d = comps[i].getPreferredSize();
        res.width = Math.max(res.width, d.width);
        res.height += d.height;
      }
    }
    res.width += insets.left + insets.right;
    res.height += insets.top + insets.bottom;
    return res;
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets insets = parent.getInsets();
    int width = parent.getWidth() - insets.left - insets.right;
    int height = parent.getHeight() - insets.top - insets.bottom;
    Component[] comps = parent.getComponents();
    int visible = 0;
    for (int i = 0; i < comps.length; i++) {
      if (comps[i].isVisible()) {
        visible++;
      }
    }
    int share = (visible > 0) ? height / visible : 0;
    int y = insets.top;
    for (int i = 0; i < comps.length; i++) {
      if (comps[i].isVisible()) {
        // The last visible component also takes what the division leaves over.
        int h = (--visible == 0) ? insets.top + height - y : share;
        comps[i].setBounds(insets.left, y, width, h);
        y += h;
      }
    }
  }
}
