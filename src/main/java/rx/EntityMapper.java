package rx;

import com.belnoria.lightgofactory.data.api.entity.Response;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps the data of a response to another type, keeping its code, message and paging.
 */
public abstract class EntityMapper<A, B> implements Function<Response<A>, Response<B>> {

    @Override
    public Response<B> apply(Response<A> response) {
        Response<B> mapped = response.copy();
        mapped.setData(map(response.getData()));
        return mapped;
    }

    public abstract B map(A data);
}
