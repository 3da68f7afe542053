/*
 * Modal dialog where the user picks a recent connection from a combo box or types a connection
 * string, user, password and display name. Picking a combo entry copies its values into the text
 * fields. OK validates the fields, registers a descriptor with Connections and tries to connect,
 * hiding the dialog only when that succeeds. The combo model is refilled from Connections and
 * selects the current descriptor.
 */
package dictionary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DBChooser extends JDialog
    {
        BorderLayout borderLayout1 = new BorderLayout();
        JPanel plMain = new JPanel();
        JPanel plButtons = new JPanel();
        JButton bnOK = new JButton();
        JButton bnCancell = new JButton();
        FlowLayout flowLayout1 = new FlowLayout();
        GridBagLayout gridBagLayout1 = new GridBagLayout();
        JComboBox jComboBox1 = new JComboBox();
        JLabel jLabel1 = new JLabel();
        JTextField tfConString = new JTextField();
        JLabel jLabel2 = new JLabel();
        JTextField tfUserName = new JTextField();
        JLabel jLabel3 = new JLabel();
        JPasswordField tfPassword = new JPasswordField();
        JLabel jLabel4 = new JLabel();
        JTextField tfConName = new JTextField();
        JPanel jPanel1 = new JPanel();
        /**
         * Holds the ConnectionDescriptor objects themselves, so the selected item can be cast back
         * and its fields read.
         */
        DefaultComboBoxModel cbConnectionsModel = new DefaultComboBoxModel();
        private Connections connections;

        /**
         * An exception from jbInit is printed and the dialog is still filled. Filling after jbInit
         * lets a current descriptor's values replace the default texts jbInit puts in the fields.
         */
        public DBChooser(Frame frame, String title, boolean modal, Connections conns)
        {
            super(frame, title, modal);
            connections = conns;
            try
            {
                jbInit();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            fillCombo();
        }

        /**
         * Creates the dialog with no owner frame and an empty title.
         */
        public DBChooser(Connections conns)
        {
            this(null, "", true, conns);
        }

        /**
         * Builds the layout and wires each button, the combo and the user name field to the
         * handler methods below.
         */
        private void jbInit() throws Exception
        {
            this.getContentPane().setLayout(borderLayout1);
            bnOK.setHorizontalTextPosition(SwingConstants.CENTER);
            bnOK.setText("OK");
            bnOK.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    bnOK_actionPerformed(e);
                }
            });
            bnCancell.setText("Cancel");
            bnCancell.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    bnCancell_actionPerformed(e);
                }
            });
            plButtons.setLayout(flowLayout1);
            flowLayout1.setHgap(15);
            plMain.setLayout(gridBagLayout1);
            // Model changes made by fillCombo can also select an item and fire this listener, so
            // the fields follow whatever the model selects.
            jComboBox1.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        jComboBox1_actionPerformed(e);
                    }
                });
            jLabel1.setText(" Connection string: ");
            // Sample values shown until fillCombo or a combo selection replaces them.
            tfConString.setText("jdbc:oracle:thin:@127.0.0.1:1521:ORCL");
            jLabel2.setHorizontalTextPosition(SwingConstants.LEADING);
            jLabel2.setText(" User name: ");
            tfUserName.setText("schema");
            tfUserName.addActionListener(new java.awt.event.ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        tfUserName_actionPerformed(e);
                    }
                });
            jLabel3.setText(" Password: ");
            tfPassword.setText("");
            jLabel4.setText(" Connection name: ");
            tfConName.setToolTipText("This name will be shown in the combobox");
            tfConName.setText("My schema");
            jComboBox1.setToolTipText("Recent connections");
            jComboBox1.setModel(cbConnectionsModel);
            this.setModal(true);
            this.getContentPane().add(plButtons, BorderLayout.SOUTH);
            plButtons.add(bnOK, null);
            plButtons.add(bnCancell, null);
            this.getContentPane().add(plMain, BorderLayout.NORTH);
            // The combo spans all three grid columns of row 0; each later row puts a label in
            // column 0 and its field in column 2.
            plMain.add(jComboBox1,
                       new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 4));
            plMain.add(jLabel1,
                       new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(tfConString,
                       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(jLabel2,
                       new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(tfUserName,
                       new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(jLabel3,
                       new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(tfPassword,
                       new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(jLabel4,
                       new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.EAST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
            plMain.add(tfConName,
                       new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0
                                              , GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 0, 0, 0), 0, 0));
            // The empty centre panel takes the extra height, so the form stays at the top and the
            // buttons at the bottom.
            this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        }

        void jComboBox1_actionPerformed(ActionEvent e)
        {
            ConnectionDescriptor cd =
                (ConnectionDescriptor) cbConnectionsModel.getSelectedItem();
            // The selection is null while the model is empty, and the fields are then left
            // unchanged.
            if (cd != null)
                setFields(cd);
        }

        void tfUserName_actionPerformed(ActionEvent e)
        {

        }

        /**
         * Reads all four fields; the password comes from the char array of the password field.
         */
        void bnOK_actionPerformed(ActionEvent e)
        {
            final String conStr = tfConString.getText();
            final String userName = tfUserName.getText();
            final String passw = new String(tfPassword.getPassword());
            final String conName = tfConName.getText();
            // Only the connection string and display name are required; the user name and password
            // may be empty.
            if (conStr.length() == 0 || conName.length() == 0)
            {
                JOptionPane.showMessageDialog(this,
                                              "The connection string or the connection name can't be empty",
                                              "Alert", JOptionPane.ERROR_MESSAGE);
            }
            else
            {
                // The descriptor is added to the list before the connection attempt, so it stays
                // in the list even if connecting fails. The object returned may be an existing
                // stored descriptor with an updated name and password.
                ConnectionDescriptor newCon = connections.addConnection(new ConnectionDescriptor(conStr, userName, passw, conName));
                if (!connections.setCurrentConnection(newCon))
                {
                    JOptionPane.showMessageDialog(this,
                                                  "Can't establish connection", "Alert",
                        JOptionPane.ERROR_MESSAGE);
                }
                else
                {
                    // Refilling shows the new or moved entry first and selected before the dialog
                    // hides.
                    fillCombo();
                    setVisible(false);
                }
            }

        }

        /**
         * With no current descriptor, the model is still refilled but the text fields keep their
         * content.
         */
        void fillCombo()
        {
            connections.fillCombo(cbConnectionsModel);
            final ConnectionDescriptor cd = connections.getCurrentConnectionDescriptor();
            if (cd != null)
            {
              cbConnectionsModel.setSelectedItem(cd);
              setFields(cd);
            }
        }

        /**
         * Copies every field of the descriptor into the form, overwriting whatever the user typed.
         */
        void setFields(ConnectionDescriptor cd)
        {
            tfConString.setText(cd.getConnectionString());
            tfUserName.setText(cd.getUser());
            tfPassword.setText(cd.getPassword());
            tfConName.setText(cd.getConnectionName());
        }

        /**
         * Hides the dialog without adding a descriptor or changing the current connection.
         */
        void bnCancell_actionPerformed(ActionEvent e)
        {
            setVisible(false);
        }
    }
