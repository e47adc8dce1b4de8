/*
 * FlatBuffers table writer with nine slots, of which slots 0 to 5 and 7 are written here. Call
 * startObject, then the add methods, then endObject, which returns the table offset. The offset
 * fields (count, limit, status) must refer to objects finished before startObject, and fields
 * equal to their 0 default are omitted unless the builder forces defaults.
 */
package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Table;

@SuppressWarnings("unused")
public abstract class EntryBuilder extends Table {

        public static void addPriority(FlatBufferBuilder builder, int priority) { builder.addInt(3, priority, 0); }
        public static void addCount(FlatBufferBuilder builder, int count) { builder.addOffset(4, count, 0); }
        public static void addLimit(FlatBufferBuilder builder, int limit) { builder.addOffset(5, limit, 0); }
        public static void addStatus(FlatBufferBuilder builder, int status) { builder.addOffset(7, status, 0); }
        public static void addCreatedAt(FlatBufferBuilder builder, long createdAt) { builder.addLong(0, createdAt, 0L); }
        public static void addType(FlatBufferBuilder builder, int type) { builder.addInt(1, type, 0); }
        public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.addLong(2, timestamp, 0L); }
        public static int endObject(FlatBufferBuilder builder) { return builder.endTable(); }
        public static void startObject(FlatBufferBuilder builder) { builder.startTable(9); }

}
