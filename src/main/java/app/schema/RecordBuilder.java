/*
 * FlatBuffers table writer that fills all nine slots, used in the order startObject, add methods,
 * endObject. kind and weight are offsets to objects finished before startObject. revision and
 * duration are struct offsets narrowed from long, and each struct must be written immediately
 * before its own add call. addShort keeps only the low 16 bits, so 70000 is stored as 4464.
 */
package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Table;

@SuppressWarnings("unused")
public abstract class RecordBuilder extends Table {

        public static void addRevision(FlatBufferBuilder builder, long revision) { builder.addStruct(3, (int) revision, 0); }
        public static void addKind(FlatBufferBuilder builder, int kind) { builder.addOffset(0, kind, 0); }
        public static void addWeight(FlatBufferBuilder builder, int weight) { builder.addOffset(4, weight, 0); }
        public static void addDuration(FlatBufferBuilder builder, long duration) { builder.addStruct(8, (int) duration, 0); }
        public static void addRank(FlatBufferBuilder builder, int rank) { builder.addInt(1, rank, 0); }
        public static void addScore(FlatBufferBuilder builder, int score) { builder.addInt(7, score, 0); }
        public static void addIndex(FlatBufferBuilder builder, int index) { builder.addInt(5, index, 0); }
        public static void addShort(FlatBufferBuilder builder, int sh) { builder.addShort(2, (short) sh, 0); }
        public static void addLength(FlatBufferBuilder builder, int length) { builder.addInt(6, length, 0); }
        public static int endObject(FlatBufferBuilder builder) { return builder.endTable(); }
        public static void startObject(FlatBufferBuilder builder) { builder.startTable(9); }

}
