package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Table;

@SuppressWarnings("unused")
public abstract class EntryBuilder extends Table {

        public static void addPriority(FlatBufferBuilder builder, int priority) { builder.j(3, priority, 0); }
        public static void addCount(FlatBufferBuilder builder, int count) { builder.m(4, count, 0); }
        public static void addLimit(FlatBufferBuilder builder, int limit) { builder.m(5, limit, 0); }
        public static void addStatus(FlatBufferBuilder builder, int status) { builder.m(7, status, 0); }
        /**
         * The (int) cast keeps only the low 32 bits of createdAt: 4294967297L is written as 1.
         */
        public static void addCreatedAt(FlatBufferBuilder builder, long createdAt) { builder.f(0, (int) createdAt, 0); }
        public static void addType(FlatBufferBuilder builder, int type) { builder.j(1, type, 0); }
        /**
         * timestamp, unlike createdAt, is passed as a full long.
         */
        public static void addTimestamp(FlatBufferBuilder builder, long timestamp) { builder.g(2, timestamp, 0L); }
        public static int endObject(FlatBufferBuilder builder) { return builder.p(); }
        public static void startObject(FlatBufferBuilder builder) { builder.I(9); }

}
