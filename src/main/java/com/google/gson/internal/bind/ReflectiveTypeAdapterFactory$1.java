/*
 * Binds one reflected field to JSON: the constructor resolves the field's adapter once, read
 * stores a decoded value into the field, and write emits the field's current value. The factory
 * creates one of these per kept field, and the serialize and deserialize flags passed to the
 * superclass choose which directions apply.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

class ReflectiveTypeAdapterFactory$1 extends ReflectiveTypeAdapterFactory.BoundField {
    final Gson context;
    final Field field;
    final TypeToken fieldType;
    final boolean isPrimitive;
    final TypeAdapter<?> typeAdapter;
    final ReflectiveTypeAdapterFactory factory;

    @SuppressWarnings("unchecked")
    ReflectiveTypeAdapterFactory$1(ReflectiveTypeAdapterFactory factory, String name, boolean serialize, boolean deserialize,
                               Gson context, Field field, TypeToken fieldType, boolean isPrimitive) {
        super(name,serialize,deserialize);
        this.context=context;
        this.field=field;
        this.fieldType=fieldType;
        this.isPrimitive=isPrimitive;
        this.factory=factory;
        // Resolved once here, so every read and write of this field reuses the same adapter.
        this.typeAdapter=factory.getFieldAdapter(context, field, fieldType);
    }

    @Override
    void read(JsonReader reader, Object value)
            throws IllegalAccessException {
        Object fieldValue = typeAdapter.read(reader);
        // Field.set throws for null on a primitive field, hence the guard; reference fields do
        // take null.
        if (fieldValue != null || !isPrimitive) {
            field.set(value, fieldValue);
        }
    }

    @Override
    void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = field.get(value);
        // The wrapper gets both the declared adapter and the declared type, so a value whose
        // runtime class differs can be written with that class's adapter.
        new TypeAdapterRuntimeTypeWrapper(context, typeAdapter, fieldType.getType())
                .write(writer, fieldValue);
    }

    @Override
    public boolean writeField(Object value) throws IllegalAccessException {
        // A field holding the owning object itself is not written, so a direct self-reference does
        // not recurse.
        return serialized && field.get(value) != value;
    }
}
