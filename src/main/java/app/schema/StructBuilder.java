/*
 * createLongPair writes a 16-byte, 8-aligned struct with int a (narrowed from long) at byte 0, 4
 * padding bytes, and long b at byte 8, then returns its offset.
 */
package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Struct;

@SuppressWarnings("unused")
public abstract class StructBuilder extends Struct {

        public static int createLongPair(FlatBufferBuilder builder, long a, long b) {
            builder.prep(8, 16);
            builder.putLong(b);
            builder.pad(4);
            builder.putInt((int) a);
            return builder.offset();
        }

}
