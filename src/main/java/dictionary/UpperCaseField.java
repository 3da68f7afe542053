package dictionary;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field that stores what is typed in upper case, as dictionary names are, because the
 * filter and the search match case-sensitively.
 */
public class UpperCaseField extends JTextField {

  protected Document createDefaultModel() {
    return new PlainDocument() {
      public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        super.insertString(offs, str == null ? null : str.toUpperCase(), a);
      }
    };
  }
}
