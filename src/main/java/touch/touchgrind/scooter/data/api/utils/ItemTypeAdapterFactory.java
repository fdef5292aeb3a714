/*
 * A Gson factory that wraps the default adapter of any type it is asked for. Reading first parses
 * the JSON into a tree and lifts out the contents of a top-level "data" or "error" member. The
 * default adapter then reads what is left. Writing is passed straight through, so serialized
 * output has no wrapper.
 */
package touch.touchgrind.scooter.data.api.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {


  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would pick
    // without it, and create does not recurse into itself.
    final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
    final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

    // Because of nullSafe, a JSON null reads as null and a null value writes as null without
    // reaching read or write below.
    return new TypeAdapter<T>() {

      @Override
      public void write(JsonWriter out, T value) throws IOException {
        delegate.write(out, value);
      }

      @Override
      public T read(JsonReader in) throws IOException {
        JsonElement tree = elementAdapter.read(in);
        // Unwrap the "data" or "error" envelope before delegating
        if (tree.isJsonObject()) {
          JsonObject o = tree.getAsJsonObject();
          // If both keys are present, "data" wins. An object with neither key, such as {"id":1},
          // reaches the delegate whole, and so does any non-object element.
          if (o.has("data")) {
            tree = o.get("data");
          } else if (o.has("error")) {
            tree = o.get("error");
          }
        }
        return delegate.fromJsonTree(tree);
      }

    }.nullSafe();
  }
}
