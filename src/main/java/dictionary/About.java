/*
 * Builds a modal dialog with a centred label and an OK button below it. The constructor calls
 * jbInit to lay out the content pane. Pressing OK only hides the dialog, so the same instance can
 * be shown again.
 */
package dictionary;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Modal dialog with the program's name; OK hides it so that Frame1 can show it again.
 */
public class About extends JDialog
{
 BorderLayout borderLayout1 = new BorderLayout();
 JLabel lbName = new JLabel();
 JPanel pnButtons = new JPanel();
 JButton btOK = new JButton();

 public About(Frame frame, String title, boolean modal)
 {
  super(frame, title, modal);
  try
   {
    // An exception thrown while building the components is printed, and the dialog is still
    // created, possibly with some parts missing.
    jbInit();
   }
  catch (Exception ex)
   {
    ex.printStackTrace();
   }
 }

 private void jbInit() throws Exception
 {
  this.getContentPane().setLayout(borderLayout1);
  lbName.setHorizontalAlignment(SwingConstants.CENTER);
  lbName.setText("Oracle dictionary viewer");
  btOK.setText("OK");
  btOK.addActionListener(new ActionListener() {

   public void actionPerformed(ActionEvent e)
   {
    btOK_actionPerformed(e);
   }
  });
  this.getContentPane().add(lbName, BorderLayout.CENTER);
  this.getContentPane().add(pnButtons, BorderLayout.SOUTH);
  pnButtons.add(btOK, null);
 }

 void btOK_actionPerformed(ActionEvent e)
 {
  // Hiding rather than disposing keeps the components, so a later setVisible(true) on this
  // instance shows it again.
  setVisible(false);
 }
}
