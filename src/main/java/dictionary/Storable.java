/*
 * Contract for objects that save and restore their own state through binary data streams.
 */
package dictionary;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Storable {
    public void readFrom(DataInput in) throws IOException;
    public void writeTo(DataOutput out) throws IOException;
}
