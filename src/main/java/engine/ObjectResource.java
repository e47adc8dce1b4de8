/*
 * Glide Resource wrapping one non-null object: the constructor rejects null through Preconditions,
 * and get returns the object. Its class is the resource class, recycling does nothing, and its
 * size always reports 1.
 */
package engine;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class ObjectResource implements Resource {

    public final Object value;

    public ObjectResource(Object obj) {
        value = Preconditions.checkNotNull(obj);
    }

    @Override
    public final Object get() {
        return value;
    }

    @Override
    public Class getResourceClass() {
        return value.getClass();
    }

    @Override
    public void recycle() {

    }

    @Override
    public final int getSize() {
        return 1;
    }

}
