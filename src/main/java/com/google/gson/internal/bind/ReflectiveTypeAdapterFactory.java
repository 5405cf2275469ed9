/*
 * Turns a class into an object adapter: create asks constructorConstructor for a way to build
 * instances, and getBoundFields collects one bound field per kept field. Each field's generic type
 * is resolved against the requested type. Its JSON name comes from the annotation or the naming
 * policy, and its adapter is fixed when the field is bound.
 */
package com.google.gson.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds object adapters by reflection: the class and each superclass up to Object add their
 * non-excluded fields, keyed by JSON name.
 */
public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructorConstructor;
    /**
     * Used for a field's JSON name only when the field has no serialized-name annotation.
     */
    private final FieldNamingStrategy fieldNamingPolicy;
    /**
     * Consulted once per direction, so a field may be kept for writing but not for reading, or the
     * reverse.
     */
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor,
                               FieldNamingStrategy fieldNamingPolicy,
                               Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.excluder = excluder;
    }

    /**
     * Returns a type adapter for {@code field} with {@code type}.
     */
    TypeAdapter<?> getFieldAdapter(Gson gson, Field field, TypeToken<?> type) {
         // An annotation adapter takes precedence; when it yields null, the context's adapter for
         // the type is used.
         JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);

         TypeAdapter<?> adapter;
         if(annotation != null) {
              adapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(this.constructorConstructor, gson, type, annotation);
              if(adapter != null) {
                   return adapter;
              }
         }

         adapter = gson.getAdapter(type);
         return adapter;
    }

    private BoundField createBoundField(
            final Gson context,
            final Field field,
            final String name,
            final TypeToken<?> fieldType,
            boolean serialize,
            boolean deserialize) {
        // Kept so a JSON null read into a primitive field leaves the field unchanged.
        final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());
        // Construction calls getFieldAdapter, so binding a class looks up every field adapter up
        // front.
        return new ReflectiveTypeAdapterFactory$1(
                this,
                name,
                serialize,
                deserialize,
                context,
                field,
                fieldType,
                isPrimitive);
    }

    static String getFieldName(FieldNamingStrategy policy, Field field) {
        SerializedName serializedName = field.getAnnotation(SerializedName.class);
        // The serialized-name annotation, when present, overrides the naming policy.
        return serializedName == null ? policy.translateName(field) : serializedName.value();
    }

    private String getFieldName(Field field) {
        return getFieldName(fieldNamingPolicy, field);
    }

    private Map<String, BoundField> getBoundFields(
            Gson context, TypeToken<?> type, Class<?> raw) {
        // A LinkedHashMap keeps fields in the order they were found.
        Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // Interfaces yield an empty map, so no fields are bound.
        if (raw.isInterface()) {
            return result;
        }

        final Type declaredType = type.getType();
        // Subclass fields go in first, so iteration order runs from the concrete class upward.
        while (raw != Object.class) {
            for (Field field : raw.getDeclaredFields()) {
                // excludeField returns true when the field is kept, so these flags mean include
                // for writing and include for reading.
                boolean serialize = excludeField(field, true);
                boolean deserialize = excludeField(field, false);
                // Fields excluded in both directions are skipped and never made accessible.
                if (!serialize && !deserialize) {
                    continue;
                }
                // Needed so Field.get and Field.set in the bound field can reach private fields.
                field.setAccessible(true);
                // Type variables are resolved against the requested type; with
                // TypeToken<Box<String>> and a field declared as T in Box<T>, the field's type
                // becomes String.
                final Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
                BoundField boundField = createBoundField(context, field, getFieldName(field),
                        TypeToken.get(fieldType), serialize, deserialize);
                BoundField previous = result.put(boundField.name, boundField);
                // Two fields with one JSON name, such as a superclass field and a subclass field,
                // throw rather than overwrite each other.
                if (previous != null) {
                    throw new IllegalArgumentException(declaredType
                            + " declares multiple JSON fields named " + previous.name);
                }
            }
            // The generic superclass is resolved against the current type so type arguments carry
            // upward: for class IntBox extends Box<Integer>, Box's T fields are bound as Integer.
            final Type superclass = raw.getGenericSuperclass();
            type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, superclass));
            raw = type.getRawType();
        }
        return result;
    }

    /**
     * Returns true when the field is kept, not when it is excluded: both its declared class and
     * the field itself must pass the excluder for that direction.
     */
    public boolean excludeField(Field f, boolean serialize) {
        return excludeField(f, serialize, excluder);
    }

    /**
     * Same rule with the excluder passed in; serialize true checks writing, false checks reading.
     */
    static boolean excludeField(Field f, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson context, final TypeToken<T> type) {
        Class<? super T> raw = type.getRawType();
        // Primitive classes fail this check, so they get null.
        if (Object.class.isAssignableFrom(raw)) {// only support objects
            // Both the constructor and the bound-field map are built here, once for this requested
            // type, and handed to the Adapter.
            ObjectConstructor constructor = constructorConstructor.get(type);
            return new Adapter<T>(constructor, getBoundFields(context, type, raw));
        }
        return null;
    }
}
