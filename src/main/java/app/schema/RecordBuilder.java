package app.schema;

import io.objectbox.flatbuffers.FlatBufferBuilder;
import io.objectbox.flatbuffers.Table;

@SuppressWarnings("unused")
public abstract class RecordBuilder extends Table {

        /**
         * revision and duration (below) are narrowed with (int), keeping only their low 32 bits.
         */
        public static void addRevision(FlatBufferBuilder builder, long revision) { builder.f(3, (int) revision, 0); }
        public static void addKind(FlatBufferBuilder builder, int kind) { builder.m(0, kind, 0); }
        public static void addWeight(FlatBufferBuilder builder, int weight) { builder.m(4, weight, 0); }
        public static void addDuration(FlatBufferBuilder builder, long duration) { builder.f(8, (int) duration, 0); }
        public static void addRank(FlatBufferBuilder builder, int rank) { builder.j(1, rank, 0); }
        public static void addScore(FlatBufferBuilder builder, int score) { builder.j(7, score, 0); }
        public static void addIndex(FlatBufferBuilder builder, int index) { builder.j(5, index, 0); }
        /**
         * The (short) cast wraps values outside -32768..32767: 40000 is written as -25536.
         */
        public static void addShort(FlatBufferBuilder builder, int sh) { builder.k(2, (short) sh, 0); }
        public static void addLength(FlatBufferBuilder builder, int length) { builder.j(6, length, 0); }
        public static int endObject(FlatBufferBuilder builder) { return builder.p(); }
        public static void startObject(FlatBufferBuilder builder) { builder.I(9); }

}
