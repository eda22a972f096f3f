/*
 * Lets a subclass reshape the JSON of one class while Gson's own adapter still does the mapping.
 * create wraps that adapter so that reading goes stream, tree, fromServerJson, object, and writing
 * goes object, tree, toServerJson, stream. Both hooks return nothing, so they must change the tree
 * they are given in place.
 */
package com.mirotra.customer.core.common.network.misc;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A Gson factory for one class whose JSON the server writes differently: Gson's own adapter does
 * the work, and the subclass rewrites the JSON tree on the way in (fromServerJson) and out
 * (toServerJson).
 */
public abstract class CustomizedTypeAdapterFactory<C> implements TypeAdapterFactory {

    private final Class<C> customizedClass;

    public CustomizedTypeAdapterFactory(Class<C> customizedClass) {
        this.customizedClass = customizedClass;
    }

    protected abstract void fromServerJson(JsonElement serverJson);

    protected abstract void toServerJson(C src, JsonElement serverJson);

    @Override
    @SuppressWarnings("unchecked")
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Only the exact class matches, not its subclasses; returning null lets Gson ask its other
        // factories.
        if (type.getRawType() != customizedClass) {
            return null;
        }
        // The delegate skips this factory, so it does not wrap itself again.
        TypeAdapter<C> delegate = gson.getDelegateAdapter(this, (TypeToken<C>) type);
        TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
        return (TypeAdapter<T>) new TypeAdapter<C>() {
            @Override
            public void write(JsonWriter out, C value) throws IOException {
                JsonElement tree = delegate.toJsonTree(value);
                toServerJson(value, tree);
                elementAdapter.write(out, tree);
            }

            @Override
            public C read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                // The tree must be reshaped before the delegate maps it.
                fromServerJson(tree);
                return delegate.fromJsonTree(tree);
            }
        };
    }
}
