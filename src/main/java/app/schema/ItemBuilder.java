/*
 * FlatBuffers table writer with seven slots, of which 0 to 5 are written here, used in the order
 * startObject, add methods, endObject. flags and offset must be offsets to objects built before
 * startObject. addTotal narrows the long to an int and uses it as a struct offset, so the struct
 * must be written immediately before that call.
 */
package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Table;

@SuppressWarnings("unused")
public abstract class ItemBuilder extends Table {

        public static void addTotal(FlatBufferBuilder builder, long total) { builder.addStruct(5, (int) total, 0); }
        public static void addFlags(FlatBufferBuilder builder, int flags) { builder.addOffset(0, flags, 0); }
        public static void addOffset(FlatBufferBuilder builder, int offset) { builder.addOffset(3, offset, 0); }
        public static void addCode(FlatBufferBuilder builder, int code) { builder.addInt(1, code, 0); }
        public static void addSize(FlatBufferBuilder builder, int size) { builder.addInt(2, size, 0); }
        public static void addLevel(FlatBufferBuilder builder, int level) { builder.addInt(4, level, 0); }
        public static int endObject(FlatBufferBuilder builder) { return builder.endTable(); }
        public static void startObject(FlatBufferBuilder builder) { builder.startTable(7); }

}
