package com.google.a.b.a;

import java.io.IOException;
import java.lang.reflect.Field;

class r extends t {
    final com.google.a.j b;
    final Field c;
    final com.google.a.c.a d;
    final boolean e;
    final com.google.a.ae<?> a;
    final q f;

    @SuppressWarnings("unchecked")
    r(q factory, String name, boolean serialize, boolean deserialize,
                               com.google.a.j context, Field field, com.google.a.c.a fieldType, boolean isPrimitive) {
        super(name,serialize,deserialize);
        this.b=context;
        this.c=field;
        this.d=fieldType;
        this.e=isPrimitive;
        this.f=factory;
        this.a=factory.a(b, field, fieldType);
    }

    @Override
    void a(com.google.a.d.a reader, Object value)
            throws IllegalAccessException {
        com.google.a.ae<?> ae = a;
        Object fieldValue = ae.b(reader);
        if (fieldValue != null || !e) {
            c.set(value, fieldValue);
        }
    }

    @Override
    void a(com.google.a.d.d writer, Object value) throws IOException, IllegalAccessException {
        Object fieldValue = c.get(value);
        new y(b, a, d.b())
                .a(writer, fieldValue);
    }

    @Override
    public boolean a(Object value) throws IllegalAccessException {
        return h && c.get(value) != value;
    }
}
