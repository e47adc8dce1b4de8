/*
 * Builds a one-field FlatBuffers table through EntryBuilder, finishes it, and reads the long back
 * through a subclass that uses the generated table accessors, so a value wider than an int must
 * come back unchanged.
 */
package app.schema;

import static org.junit.Assert.assertEquals;

import io.objectbox.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

import org.junit.Test;

public class EntryBuilderTest {

    /** Reads the entry's first field (createdAt) back from a finished buffer. */
    private static class Entry extends EntryBuilder {
        long createdAt(ByteBuffer buffer) {
            // A finished buffer begins with a four-byte offset to the root table, counted from the
            // buffer's position, so adding the position gives the table's absolute start that
            // __reset needs.
            __reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
            // __offset(4) looks up the first field's slot in the table's vtable, and the long is
            // read at that distance from the table start.
            return bb.getLong(bb_pos + __offset(4));
        }
    }

    @Test
    public void aCreationTimeIsWrittenWhole() {
        FlatBufferBuilder builder = new FlatBufferBuilder();
        EntryBuilder.startObject(builder);
        EntryBuilder.addCreatedAt(builder, 1765000000000L);
        builder.finish(EntryBuilder.endObject(builder));

        assertEquals(1765000000000L, new Entry().createdAt(builder.dataBuffer()));
    }
}
